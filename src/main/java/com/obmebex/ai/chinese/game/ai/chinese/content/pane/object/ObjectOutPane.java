/*
 * Runs a drag-and-drop round in which each generated "create_select" item must be dropped onto a
 * "box_spine" box whose pane parameter lists that item's data value. getExtraAssets adds one
 * draggable item per matched "pos" asset key, and onStart plays the intro before activating input.
 * onTouchDown hides the item's drawn slots on the "drawbook" spine and shows the item.
 * onTouchCancel either turns a match into a box drop animation or reverts the item and restores
 * those slots. Entity tags carry shared state: a box's tag holds its voice id, and a matched
 * item's tag holds its drop entity, which the closing slide-out reads.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.object;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataClassType;
import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataPositionType;
import com.obmebex.ai.chinese.game.ai.chinese.content.animation.IdleAnimator;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.gdx.animation.AnimationFrame;
import com.obmebex.gdx.animation.LightSpineAnimation;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.ContainerEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.util.ArrayUtils;
import com.obmebex.lib.gdx.core.GameSettings;
import com.obmebex.lib.gdx.core.LaunchType;

import app.autotest.config.AutoTestConfig;
import app.autotest.position.DestinationPosition;
import app.autotest.position.SourcePosition;
import app.autotest.position.TestClass;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.action.group.ActionGroup;
import edu.framework.app.core.game.command.action.factory.ActionListBuilder;
import ext.framework.app.base.game.util.action.impl.AudioSequenceAction;
import e.f.c.a.wrap.RunnableAction;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import app.animation.tween.TweenFactory;
import app.tween.accessors.EntityAccessor;
import engine.framework.app.core.game.logic.query.filter.CountFilter;
import com.obmebex.gdx.game.EntityFilter;
import engine.framework.app.core.game.logic.query.filter.EntityQuery;
import engine.framework.app.core.game.logic.query.filter.NameFilter;
import engine.framework.app.core.game.logic.query.filter.TouchFilter;
import engine.framework.app.core.game.logic.naming.NameBuilder;
import engine.framework.app.core.game.logic.naming.PatternMatcher;
import engine.framework.util.text.format.StringFormatter;

import aurelienribon.tweenengine.Tween;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 对象出现
 */
@AutoTestConfig(configurationClass = ObjectOutPane.class, delay = 2)
@TestClass(type = TestDataClassType.draggable)
public class ObjectOutPane extends BaseAiChineseContentPane {

    /**
     * Optional pane parameter; when present, its first value is parsed as the number of items that
     * must pass getFirstChoices before the round locks, and it also switches drop animations to
     * numbered names.
     */
    private static final String PARAMETER_COUNT = "count";

    public ObjectOutPane(String[] gameArguments, JadeAssetInfo[] baseAssetInfos, BasePaneWorld world) {
        super(gameArguments, baseAssetInfos, world);
    }

    /**
     * Probes the drawbook for slots "object<data>_1", "object<data>_2", … and stops at the first
     * missing one, so gaps end the list. For data "3" with slots object3_1 and object3_2 present,
     * the result is both names; if object3_1 is missing, the list is empty.
     */
    private List<String> listObjectNames(String entityName) {
        List<String> answerList = new ArrayList<>();
        SpineAnimationEntity drawBook = (SpineAnimationEntity) getBookPaneEntity("drawbook");

        int index = 1;
        while (true) {
            String objectAnimationName = "object" + entityName + "_" + index;
            if (drawBook.findSlot(objectAnimationName) != null) {
                answerList.add(objectAnimationName);
            } else {
                break;
            }
            index++;
        }

        return answerList;
    }

    /**
     * Returns the "create_select" entities that also pass CountFilter(1); isLocked compares this
     * list's size against the count parameter, and the numbered drop animation name is built from
     * it.
     */
    final List<Entity> getFirstChoices() {
        List<EntityFilter> filters = new ArrayList<>();
        filters.add(new NameFilter("create_select"));
        filters.add(new CountFilter(1));

        return EntityUtil.filterEntitiesByAll(getEntities(), filters);
    }

    private List<Entity> getSecondChoices() {
        List<EntityFilter> filters = new ArrayList<>();
        filters.add(new NameFilter("create_select"));
        filters.add(new CountFilter(2));

        return EntityUtil.filterEntitiesByAll(getEntities(), filters);
    }

    /**
     * Applies only to books whose id starts with "book1". It is true when exactly two entities
     * pass CountFilter(2) and both carry data "6" or "7"; any other size or value gives false.
     */
    private boolean isMatchingPair() {
        String bookId = getBookId();
        if (!bookId.startsWith("book1")) {
            return false;
        }

        List<Entity> secondChoices = getSecondChoices();
        if (secondChoices.size() != 2) {
            return false;
        }

        List<String> validValues = new ArrayList<>();
        validValues.add("6");
        validValues.add("7");

        for (Entity entity : secondChoices) {
            if (!validValues.contains((String) ((BaseTouchEntity) entity).getData())) {
                return false;
            }
        }

        return true;
    }

    @Override
    protected JadeAssetInfo[] getExtraAssets() {
        List<JadeAssetInfo> extraAssets = new ArrayList<>();
        // The number of generated items equals how many asset-data keys PatternMatcher.match
        // returns for "pos"; zero keys adds no items.
        int entityCount = PatternMatcher.match(world.getAssetData().getKeys(), "pos").size();
        for (int i = 0; i < entityCount; i++) {
            String entityName = NameBuilder.build("create_select", i);
            // Placeholder, asset and data use 1-based numbers while the name builder gets the
            // 0-based index: for i = 0 this gives placeholder "object_1_pos", asset_info
            // "object_1" and data "1". These data strings are what the box parameters, feedback
            // branches and "att" atlas lookups compare against.
            String entityPlaceholder = StringFormatter.format("object_%d_pos", i + 1);
            String assetInfo = "object_" + (i + 1);
            String data = String.valueOf((i + 1));

            String jadeValue = StringFormatter.format("entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s,data=%s,voice=[%s]",
                    entityName, entityPlaceholder, assetInfo, data, "none");

            extraAssets.add(new JadeAssetInfo(entityName, "VALUE", jadeValue));
        }

        // The generated items come after the superclass's extra assets in the returned array.
        return ArrayUtils.concat(new JadeAssetInfo[][]{super.getExtraAssets(), extraAssets.toArray(new JadeAssetInfo[0])});
    }

    @Override
    public void onPause() {
        super.onPause();
        // On pause, the "hint" prompt for the current game plays only when isMatchingPair holds.
        if (isMatchingPair()) {
            createPrompt(this.gameArguments[0], "hint", null).execute();
        }
    }

    @Override
    public boolean isLocked() {
        // With the count parameter, the pane locks once getFirstChoices reaches it. For example,
        // with count "3", two passing items give 2 < 3, so it is not locked; three lock it.
        // Without the parameter, every "create_select" entity must pass CountFilter(1).
        if (hasParameter(PARAMETER_COUNT)) {
            int count = Integer.parseInt(getParameterArray(PARAMETER_COUNT)[0]);
            return !(getFirstChoices().size() < count);
        } else {
            List<EntityFilter> filters = new ArrayList<>();
            List<Entity> entities = EntityUtil.filterEntitiesByName(getEntities(), "create_select");

            filters.add(new CountFilter(1));
            return EntityUtil.allMatch(entities, filters);
        }
    }

    @Override
    public void logHint() {
        super.logHint();
        // The hint runs from the first item "create_select_a" to the first box "box_spine_a",
        // using position copies so the hint cannot move the entities.
        setHintPositions(
                EntityUtil.getEntityPositionCopy(getEntityByName("create_select_a")),
                EntityUtil.getEntityPositionCopy(getEntityByName("box_spine_a"))
        );
    }

    @Override
    public void onStart() {
        super.onStart();
        final List<Entity> boxes = EntityUtil.filterEntitiesByName(getEntities(), "box_spine");
        List<Entity> choices = EntityUtil.filterEntitiesByName(getEntities(), "create_select");

        // The steps run in order, so input is only enabled by activate after the audio, slide-in,
        // box tweens, drawbook animation and a 4-second delay.
        ActionSequence sequence = new ActionSequence();
        sequence.add(ActionFactory.prepareAll(choices.toArray(new Entity[0])));
        sequence.add(ActionFactory.prepareAll(boxes.toArray(new Entity[0])));
        // The instruction audio id strips "<gameArguments[1]>_" from gameArguments[0] and appends
        // "_interaction". For example, "object_out_book58_scene6" with "object_out" becomes
        // "book58_scene6_interaction". The id replaces the "?" in the extended action, which plays
        // asynchronously.
        String audioId = this.gameArguments[0].replace(this.gameArguments[1] + "_", "") + "_interaction";
        sequence.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:?],operation=[async]",
                new String[]{audioId}));
        sequence.add(groupAssetValues("object_slide_in_2"));

        sequence.add(new ActionListBuilder() {
            @Override
            protected void fill(ActionList actions) {
                for (Entity entity : boxes) {
                    // Tween.from starts each box one view width below its current Y and animates
                    // it back to its place over 0.3 s.
                    actions.add(new TweenAction(world.getResolver(),
                            Tween.from(entity, EntityAccessor.Y, 0.3f)
                                    .target(entity.getY() + world.getViewWidthPx())));
                }
            }
        });

        // The idle animation is queued only when the drawbook is not already playing; the looping
        // "hint" animation is queued afterwards either way.
        if (!((SpineAnimationEntity) getBookPaneEntity("drawbook")).isPlaying()) {
            sequence.add(ActionFactory.playAnimation((SpineAnimationEntity) getBookPaneEntity("drawbook"), null, "idle"));
        }
        sequence.add(ActionFactory.playAnimation((SpineAnimationEntity) getBookPaneEntity("drawbook"), "hint", true));

        sequence.add(ActionFactory.delay(world.getResolver(), 4));
        sequence.add(ActionFactory.activate(this));
        List<Entity> entities = EntityUtil.filterEntitiesByName(getEntities(), "box_spine");
        // Boxes begin idling only after the pane is activated.
        for (Entity entity : entities) {
            sequence.add(ActionFactory.startIdle(entity));
        }

        sequence.start();
    }

    @Override
    public void onTouchDown(final BaseTouchEntity touched, float x, float y) {
        super.onTouchDown(touched, x, y);
        ActionSequence sequence = new ActionSequence();
        // Hides every drawbook slot drawn for the touched item's data and makes the item itself
        // visible. Items start at alpha 0 from create, so the picture appears to lift off the
        // book; onTouchCancel reverses this on a miss.
        List<String> entityNames = listObjectNames((String) touched.getData());
        for (String name : entityNames) {
            sequence.add(ActionFactory.setSlotAlpha((SpineAnimationEntity) getBookPaneEntity("drawbook"), name, 0));
        }
        sequence.add(ActionFactory.setAlpha((Entity) touched, 1));
        sequence.start();
    }

    @Override
    public void create() {
        super.create();

        for (Entity entity : EntityUtil.filterEntitiesByName(getEntities(), "box_spine")) {
            SpineAnimationEntity spineAnimationEntity = (SpineAnimationEntity) entity;
            // When the box has a "box_front" slot, slots from 0 up to it draw at the background
            // placeholder's depth and slots from it onward draw at the foreground placeholder's
            // depth. The drop entity is given the box-object placeholder's depth.
            int slotIndex = spineAnimationEntity.findSlotIndex("box_front");
            if (slotIndex != -1) {
                AnimationFrame[] frames = {
                        new AnimationFrame(getEntityByName("box_background_placeholder").getZOrder(), 0, slotIndex),
                        new AnimationFrame(getEntityByName("box_foreground_placeholder").getZOrder(), slotIndex)
                };
                spineAnimationEntity.setFrames(frames);
            }

            // The box's tag becomes its "<name>_voice" asset value; onTouchCancel reads it back as
            // the voice id when an item lands in this box.
            entity.setTag(world.getAssetData().getValue(stripPanePrefix(entity.getName()) + "_voice"));
        }

        List<Entity> choices = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
        // Every item starts invisible with status 2; a successful drop sets status 1.
        for (int i = 0; i < choices.size(); i++) {
            Entity child = choices.get(i);
            child.setAlpha(0);
            child.setStatus(2);
        }
    }

    @Override
    public void onTouchCancel(final BaseTouchEntity entity) {
        super.onTouchCancel(entity);
        ActionSequence sequence = new ActionSequence();
        // Idle handlers and the idle action are cleared before either branch, so the released item
        // stops idling whether it matched or not.
        entity.removeHandlersOfType(IdleAnimator.class);
        sequence.add(ActionFactory.stopIdle((Entity) entity));

        final SpineAnimationEntity box = findMatchingBox(entity);
        if (box != null) {
            // The status changes immediately rather than inside the sequence, so the isLocked
            // check below already counts this drop.
            entity.setStatus(1);
            if (GameSettings.launchType == LaunchType.TV) {
                ((Entity) entity.getProperty("tv_placeholder")).setVisible(false);
            }

            sequence.add(new ActionListBuilder(new AudioSequenceAction[0]) {
                @Override
                protected void fill(ActionList actions) {
                    actions.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_zh:?]",
                            new String[]{(String) box.getTag()}));
                    // Replace the dragged item with the box's drop animation
                    actions.add(new ActionGroup() {
                        @Override
                        protected void compose(ActionSequence dropSequence) {
                            SpineAnimationEntity drop = createDropEntity(entity, box);
                            // The drop entity is stored as the item's tag so the closing slide-out
                            // can move it together with the boxes.
                            entity.setTag(drop);
                            // Evaluated when the group composes, which is after the status change
                            // above. With the count parameter and two passing items, this gives
                            // "drop2"; otherwise the animation is plain "drop".
                            String animation = hasParameter(PARAMETER_COUNT) ? ("drop" + getFirstChoices().size()) : "drop";

                            dropSequence.add(ActionFactory.releaseAll(new Entity[]{entity}));
                            dropSequence.add(groupAssetValues("drop_cloth"));
                            dropSequence.add(ActionFactory.playAnimation(drop, new String[]{animation}, null));
                        }
                    });
                }
            });
            // When this drop completes the round, the pane hides and the sequence adds a short
            // delay, the "finish" prompt, the slide-out and the finish call after the drop
            // actions.
            if (isLocked()) {
                EntityUtil.hidePane(this);

                sequence.add(ActionFactory.delay(world.getResolver(), 0.35f));
                sequence.add(createPrompt(this.gameArguments[0], "finish", null));
                sequence.add(new ActionListBuilder() {
                    @Override
                    protected void fill(ActionList actions) {
                        final List<Entity> boxes = EntityUtil.filterEntitiesByName(getEntities(), "box_spine");
                        List<Entity> selects = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
                        // The exit mirrors the intro with Tween.to, moving each box one view width
                        // down over 0.3 s. Items are skipped and only their drop entities move; a
                        // null tag means the item never matched.
                        for (Entity entity : boxes) {
                            actions.add(new TweenAction(world.getResolver(),
                                    Tween.to(entity, EntityAccessor.Y, 0.3f)
                                            .target(entity.getY() + world.getViewWidthPx())));
                        }
                        for (Entity entity : selects) {
                            Entity child = (Entity) entity.getTag();
                            if (child != null) {
                                actions.add(new TweenAction(world.getResolver(),
                                        Tween.to(child, EntityAccessor.Y, 0.3f)
                                                .target(child.getY() + world.getViewWidthPx())));
                            }
                        }
                    }
                });
                sequence.add(new ActionCallback() {
                    @Override
                    public void call() {
                        // Queued last, so finish runs only after the prompt and the exit tweens in
                        // the sequence.
                        ObjectOutPane.this.finish();
                    }
                });
            }
        } else {
            String bookId = getBookId();
            // Book1 feedback is chosen from the item's data; data outside "1" to "7" adds no
            // feedback but still reverts.
            if (bookId.startsWith("book1")) {
                // data 1, 3, 4 -> wrong1
                // data 2, 5 -> wrong2
                // data 6, 7 -> wrong3
                if (entity.getData().equals("1") || entity.getData().equals("3") || entity.getData().equals("4")) {
                    sequence.add(createFeedback(this.gameArguments[0], "wrong1", null));
                } else if (entity.getData().equals("2") || entity.getData().equals("5")) {
                    sequence.add(createFeedback(this.gameArguments[0], "wrong2", null));
                } else if (entity.getData().equals("6") || entity.getData().equals("7")) {
                    sequence.add(createFeedback(this.gameArguments[0], "wrong3", null));
                }
            } else {
                // This one scene passes "wrong" with "object" to createFeedback; every other
                // non-book1 game uses the generic wrong feedback.
                if (this.gameArguments[0].equals("object_out_book58_scene6")) {
                    sequence.add(createFeedback(this.gameArguments[0], "wrong", "object"));
                } else {
                    sequence.add(createWrongFeedback());
                }
            }
            sequence.add(new TweenAction(world.getResolver(), TweenFactory.createTween(entity)));
            // The drag_revert tween uses the unprefixed entity name and takes 0.15 s to return the
            // item.
            sequence.add(getExtendedAction("tween:operation=drag_revert,name=?,duration=0.15",
                    new String[]{stripPanePrefix(entity.getName())}));

            sequence.add(new RunnableAction(new Runnable() {
                @Override
                public void run() {
                    // Moves every item back under the released item's parent container.
                    ContainerEntity container = entity.getParent();
                    for (Entity child : EntityUtil.filterEntitiesByName(getEntities(), "create_select")) {
                        container.addChild(child);
                    }
                }
            }));

            sequence.add(ActionFactory.restore(entity, 0));
            // Restores the item to alpha 0 and shows its drawbook slots again, undoing what
            // onTouchDown did.
            sequence.add(ActionFactory.setAlpha((Entity) entity, 0));
            List<String> entityNames = listObjectNames((String) entity.getData());
            for (String name : entityNames) {
                sequence.add(ActionFactory.setSlotAlpha((SpineAnimationEntity) getBookPaneEntity("drawbook"), name, 1));
            }
            sequence.add(ActionFactory.startIdle((Entity) entity));
        }

        sequence.start();
    }

    /**
     * A box matches when its name passes the "box_spine" filter, it passes the TouchFilter with
     * the item, and the pane parameter named after the unprefixed box name lists the item's data.
     * For example, if "box_spine_a" maps to ["1","3"], item data "3" matches. The first match is
     * returned, or null when none pass.
     */
    private SpineAnimationEntity findMatchingBox(final BaseTouchEntity touched) {
        EntityQuery query = new EntityQuery();
        query.addFilter(new NameFilter("box_spine"));
        query.addFilter(new TouchFilter(touched));
        query.addFilter(new EntityFilter() {
            @Override
            public boolean accept(Entity entity) {
                String entityData = (String) touched.getData();
                String boxName = stripPanePrefix(entity.getName());
                List<String> boxData = Arrays.asList(getParameterArray(boxName));
                return boxData.contains(entityData);
            }
        });
        List<Entity> entities = query.filter(getEntities());
        return entities.isEmpty() ? null : (SpineAnimationEntity) entities.get(0);
    }

    private SpineAnimationEntity createDropEntity(BaseTouchEntity touched, SpineAnimationEntity box) {
        // The drop animation asset is named by swapping "box_spine" for "drop" in the unprefixed
        // box name, for example "box_spine_a" becomes "drop_a". Its "drop" attachment uses region
        // "att<data>" from the "att" atlas, for example "att4".
        String dropName = stripPanePrefix(box.getName()).replace("box_spine", "drop");
        LightSpineAnimation animation = loadAsset(dropName, LightSpineAnimation.class);
        TextureRegion region = getAtlasRegion("att", "att" + String.valueOf(touched.getData()));
        SpineAnimationEntity drop = new SpineAnimationEntity(animation);
        drop.setPosition(box.getPosition());
        // The drop is placed at the box position with the box-object placeholder's depth, then
        // added to the pane.
        drop.setZOrder(getEntityByName("box_object_placeholder").getZOrder());
        drop.setAttachment("drop", "drop", region, true);
        addEntity(drop);
        return drop;
    }

    @SourcePosition(type = TestDataPositionType.entityNamePrefix)
    public String getCreateSelectName_position() {
        return "create_select";
    }

    @DestinationPosition(type = TestDataPositionType.entityNamePrefix)
    public String getBoxSpineName_position() {
        return "box_spine";
    }
}
