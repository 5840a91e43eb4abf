/*
 * Runs a drag-the-word exercise. The pane builds a card and a draggable select entity for each
 * pos_ resource, lays each select over its card, and gives each site one expected word. onStart
 * plays the instruction and the entrance animations, and onTouchCancel picks a site for the
 * draggable, records the placement in the shared placeholder container and chains DropResultAction
 * and CorrectFeedbackAction. Once the container is full, isLocked turns true, which starts the
 * closing stars, the slide-out and finish. The test annotations point the test runner at
 * getSelectableEntities, getSiteEntities and canDropOn.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.drag;

import aurelienribon.tweenengine.Tween;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataClassType;
import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataPositionType;
import com.obmebex.ai.chinese.game.ai.chinese.content.blackboard.BlackboardActions;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseDraggableSpineEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.tv.manager.FocusManager;
import com.obmebex.gdx.tv.manager.FocusTarget;
import com.obmebex.gdx.util.ArrayUtils;
import com.obmebex.gdx.util.ListUtils;
import com.obmebex.gdx.util.RandomUtil;
import com.obmebex.lib.gdx.core.GameSettings;
import com.obmebex.lib.gdx.core.LaunchType;

import app.vocab.cache.ArgumentParser;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import app.common.engine.core.pane.logic.action.base.SimpleAction;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.action.group.ActionGroup;
import ext.framework.app.base.game.util.action.impl.AudioSequenceAction;
import engine.framework.app.core.game.logic.action.impl.NoOpAction;
import e.f.c.a.wrap.RunnableAction;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import ext.framework.app.base.game.util.placeholder.container.PlaceholderContainer;
import ext.framework.app.base.game.util.placeholder.container.SlotStore;
import com.obmebex.gdx.game.EntityFilter;
import engine.framework.app.core.game.logic.query.filter.EntityQuery;
import engine.framework.app.core.game.logic.query.filter.NameFilter;
import engine.framework.app.core.game.logic.query.filter.TouchFilter;
import engine.framework.app.core.game.logic.naming.NameBuilder;
import engine.framework.app.core.game.logic.naming.PatternMatcher;
import app.animation.tween.TweenFactory;
import app.autotest.check.AutoTestCheck;
import app.autotest.config.AutoTestConfig;
import app.autotest.position.DestinationPosition;
import app.autotest.position.SourcePosition;
import app.autotest.position.TestClass;
import app.tween.accessors.EntityAccessor;
import engine.framework.util.text.format.StringFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@AutoTestConfig(configurationClass = DragWordPane.class, delay = 5, interval = 0.5f)
@TestClass(type = TestDataClassType.draggable)
public class DragWordPane extends BaseAiChineseContentPane {

    /**
     * Maps each site to the card placed on it. It is created in create(), so it must exist before
     * isLocked, canDropOn or onTouchCancel run.
     */
    private PlaceholderContainer<Entity, BaseTouchEntity> placeholderContainer;
    /**
     * Expected words from the second game argument, filled in getExtraAssets. create() gives site
     * i the word at index i, so there must be at least as many words as sites.
     */
    private String[] words;

    /**
     * Builds the blackboard enter action in onStart and the exit action at the end of the round.
     */
    private BlackboardActions bearHandRunnable = BlackboardActions.forPane(this);

    public DragWordPane(String[] argument, JadeAssetInfo[] assetInfos, BasePaneWorld world) {
        super(argument, assetInfos, world);
    }

    @Override
    protected JadeAssetInfo[] getExtraAssets() {
        List<JadeAssetInfo> extraAssets = new ArrayList<>();

        // The value parsed from gameArguments[1] is split on commas, so a value a,b gives the
        // words [a, b].
        words = ArgumentParser.getInstance().parse(gameArguments[1]).getValue().split(",");

        String[] wrongChars = PatternMatcher.splitList(world.getResources().getResourceString("wrong_voice"));
        // The literal {2} as the first entry counts as no wrong characters, which makes the
        // resource fallback below apply.
        if (wrongChars[0].equals("{2}")) wrongChars = new String[0];
        String[] wrongNames = new String[wrongChars.length];

        for (int i = 0; i < wrongChars.length; i++) {
            // Each wrong character x becomes the name wrongx.
            wrongNames[i] = "wrong" + wrongChars[i];
        }

        if(wrongNames.length == 0){
            // When no wrong characters are configured, every resource name matching wrong_ plus
            // digits is used instead.
            wrongNames = PatternMatcher.match(world.getResources().getResourceNames(), "wrong_[0-9]+").toArray(new String[0]);
        }

        // One card and one select are created per pos_ resource. dataList and resources must each
        // hold at least this many entries, or get throws IndexOutOfBoundsException.
        int size = PatternMatcher.match(world.getResources().getResourceNames(), "pos_[0-9]+").size();
        // Asset names for the selects: every resource starting with answer, followed by every
        // resource starting with wrong. Select i shows the i-th of these.
        List<String> resources = ListUtils.concat(new List[]{
                PatternMatcher.filterByPrefix(world.getResources().getResourceNames(), "answer"), PatternMatcher.filterByPrefix(world.getResources().getResourceNames(), "wrong")});
        // Data and voice per index come from the words first and then the wrong names. With words
        // [a, b], wrong names [wrong_1] and three pos_ resources, indices 0 to 2 get a, b and
        // wrong_1.
        List<String> dataList = ListUtils.concat(new List[]{Arrays.asList(words), Arrays.asList(wrongNames)});

        for (int i = 0; i < size; i++) {
            String type = "card";
            String name = NameBuilder.build("create_card", i);
            String data = dataList.get(i);
            // Every card uses the card_card placeholder and the card asset; only its name and data
            // vary by index.
            String text = StringFormatter.format("entity_creation:name=%s,class=attachment,placeholder=%s,asset_info=%s,data=%s,voice=%s",
                    new String[]{name, type + "_card", type, data, data});
            extraAssets.add(new JadeAssetInfo(name, "VALUE", text));
        }

        for (int i = 0; i < size; i++) {
            String type = "drag";
            String name = NameBuilder.build("create_select", i);
            // Placeholders are numbered from 1, so select 0 goes to pos_1.
            String placeholder = "pos_" + (i + 1);
            String assetInfo = resources.get(i);
            String data = dataList.get(i);
            String text = StringFormatter.format("entity_creation:name=%s,class=%s,placeholder=%s,asset_info=%s,data=%s,voice=%s",
                    new String[]{name, type, placeholder, assetInfo, data, data});
            extraAssets.add(new JadeAssetInfo(name, "VALUE", text));
        }

        // Assets from the base pane come first, followed by the generated cards and then the
        // selects.
        return com.obmebex.gdx.util.ArrayUtils.concat(new JadeAssetInfo[][]{super.getExtraAssets(), extraAssets.toArray(new JadeAssetInfo[]{})});
    }

    @Override
    public boolean isLocked() {
        // onTouchCancel checks this right after a placement to start the ending.
        // ResetDraggableRunnable also checks it, to hide the last card.
        return placeholderContainer.isFull();
    }

    @DestinationPosition(type = TestDataPositionType.entityList)
    public List<Entity> getSiteEntities() {
        // Each site is added twice, so for sites [s1, s2] the list is [s1, s1, s2, s2].
        List<Entity> siteSprite = new ArrayList<>();
        for (Entity entity : EntityUtil.filterEntitiesByName(getPaneEntities(), "site")) {
            siteSprite.add(entity);
            siteSprite.add(entity);
        }
        return siteSprite;
    }

    @SourcePosition(type = TestDataPositionType.entityList)
    public List<Entity> getSelectableEntities() {
        List<Entity> allSelects = EntityUtil.filterEntitiesByName(getPaneEntities(), "create_select");
        List<Entity> correctSelect = new ArrayList<>();
        for (Entity entity : allSelects) {
            // A select counts as correct unless its word starts with wrong, which every generated
            // wrong name does. These are the sources the test runner drags.
            if (!((String) ((BaseTouchEntity) entity).getWord()).startsWith("wrong")) {
                correctSelect.add(entity);
            }
        }
        return correctSelect;
    }

    @Override
    public void onStart() {
        super.onStart();

        ActionSequence actionSequence = new ActionSequence();
        // The instruction voice plays asynchronously, with the second game argument filling the
        // identifier's placeholder.
        actionSequence.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:drag_word_?],operation=[async]", new String[]{gameArguments[1]}));

        if (getEntityByName("blackboard") != null) {
            actionSequence.add(this.bearHandRunnable.buildEnterAction());
        }

        // Sites and the first comma set (names ending in _1) get the hide action before the
        // objects appear. The ending treats the _2 commas the same way.
        actionSequence.add(ActionFactory.hide(EntityUtil.filterEntitiesByName(getPaneEntities(), "site").toArray(new Entity[0])));
        actionSequence.add(ActionFactory.hide(EntityUtil.filterEntitiesByPane(this, getPaneEntities(), "sign_comma_[0-9]+_1").toArray(new Entity[0])));
        actionSequence.add(createObjectAction("object_appear_2"));

        // With transition_in set to fly, the pairs slide in through SelectCardFlyInAction.
        // Otherwise each select and its card pop in as below.
        if(hasParameter("transition_in") && getParameterArray("transition_in")[0].equals("fly")){
            actionSequence.add(new SelectCardFlyInAction(this));
        }else {
            actionSequence.add(new ActionCallback() {
                @Override
                protected void buildActions(ActionList actionList) {
                    List<Entity> selects = EntityUtil.filterEntitiesByName(getPaneEntities(), "create_select");
                    for (int i = 0; i < selects.size(); i++) {
                        final Entity select = selects.get(i);
                        // The select's entity data is the card attached to it in create().
                        final Entity card = (Entity) select.getEntityData();
                        actionList.add(new ActionGroup() {
                            @Override
                            protected void buildActions(ActionSequence sequence) {
                                // Each pair waits its own random delay from
                                // RandomUtil.randomFloat(0.35f) before appearing.
                                sequence.add(ActionFactory.delay(world.getTweenManager(), RandomUtil.randomFloat(0.35f)));
                                sequence.add(ActionFactory.hide(new Entity[]{select, card}));
                                sequence.add(new ActionCallback() {
                                    @Override
                                    protected void buildActions(ActionList fadeList) {
                                        // Tween.from animates scale from the target 0 back to the
                                        // entity's current scale in 0.2 seconds, so card and
                                        // select grow into view.
                                        fadeList.add(new TweenAction(world.getTweenManager(), Tween.from(card, EntityAccessor.SCALE, 0.2f).target(0.0f)));
                                        fadeList.add(new TweenAction(world.getTweenManager(), Tween.from(select, EntityAccessor.SCALE, 0.2f).target(0.0f)));
                                    }
                                });
                                // Refreshes the select's attributes through the pane handler once
                                // it has grown in.
                                sequence.add(getExtendedAction("entity_attribute:name=?,operation=update", new String[]{stripPanePrefix(select.getName())}));
                            }
                        });
                    }
                }
            });
        }

        actionSequence.start();

        // On TV launches, focus navigation is unlocked here.
        if (GameSettings.launchType == LaunchType.TV) {
            FocusManager focusManager = (FocusManager) world.getComponent(FocusTarget.class);
            focusManager.setLocked(false);
        }
    }

    @AutoTestCheck
    public boolean canDropOn(Entity source, Entity target) {
        BaseTouchEntity word = (BaseTouchEntity) source;
        String drag = word.getVoiceName();
        String drop = (String) target.getEntityData();

        // The result is false only for a card that is already placed and whose slot passes the
        // container's hasSlot check. Every other source and target pair is accepted.
        if (placeholderContainer.isPlaced(word)) {
            if (placeholderContainer.hasSlot(placeholderContainer.getSlotOf(word))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onTouchDown(BaseTouchEntity entity, float worldX, float worldY) {
        super.onTouchDown(entity, worldX, worldY);
        // Picking a card up clears the random tilt set in create().
        entity.setRotation(0);
    }

    @Override
    public void create() {
        super.create();
        // A new container replaces any earlier one each time create() runs, so no earlier
        // placements carry over.
        placeholderContainer = new PlaceholderContainer<>(new SlotStore<>());

        List<Entity> cards = EntityUtil.filterEntitiesByName(getPaneEntities(), "create_card");
        List<Entity> selects = EntityUtil.filterEntitiesByName(getPaneEntities(), "create_select");

        // The selects are disabled at creation only for this one scene argument.
        if(gameArguments[0].equals("drag_word_book30_scene7")){
            world.disableEntities(selects.toArray(new Entity[selects.size()]));
        }

        // Origin state is recorded before the positions, tilt and data below are applied. The
        // returns to origin in onTouchCancel read it.
        for (Entity select : selects) {
            ((BaseDraggableSpineEntity) select).recordOriginState();
        }

        // Each select sits on top of its card with the same random tilt
        for (int i = 0; i < selects.size(); i++) {
            // Pairs are matched by list index, so the card and select counts must agree.
            // getExtraAssets ensures this by creating both from the same size.
            cards.get(i).setPosition(selects.get(i).getPosition());
            selects.get(i).setData(cards.get(i));
            float degrees = RandomUtil.randomBetween(-15.0f, 15.0f);
            cards.get(i).setRotation(degrees);
            selects.get(i).setRotation(degrees);
            ((BaseTouchEntity) selects.get(i)).setAutoWordVoice(false);
        }

        List<Entity> sites = EntityUtil.filterEntitiesByName(getPaneEntities(), "site");
        for (int i = 0; i < sites.size(); i++) {
            // Site i expects words[i], so the site order returned by filterEntitiesByName decides
            // which word belongs where.
            sites.get(i).setData(words[i]);
            // The hit bounds are enlarged by 75 on a single edge.
            sites.get(i).expandHitBounds(75, 0, 0, 0);
            placeholderContainer.addSlot(sites.get(i));

            if (world.isTvComponentPresent()) {
                // On TV layouts, every site is shifted 100 to the left.
                sites.get(i).setOffsetX(-100);
            }
        }
    }

    /**
     * Returns the nearest site to the card among those named site that the card touches and that
     * hold no card. onTouchCancel treats null as meaning no such site.
     */
    private SpriteEntity findEmptySite(final BaseTouchEntity card) {
        EntityQuery entityQuery = new EntityQuery();
        entityQuery.addFilter(new NameFilter("site"));
        entityQuery.addFilter(new TouchFilter(card));
        entityQuery.addFilter(new EntityFilter() {
            @Override
            public boolean accept(Entity entity) {
                return !placeholderContainer.isSlotUsed(entity);
            }
        });

        List<Entity> entities = entityQuery.apply(getPaneEntities());

        return (SpriteEntity) EntityUtil.findNearestEntity(entities, card);
    }

    @Override
    public void onTouchCancel(final BaseTouchEntity draggable) {
        super.onTouchCancel(draggable);

        final ActionSequence restoreAction = new ActionSequence();

        if (GameSettings.launchType == LaunchType.TV) {
            FocusManager focusManager = (FocusManager) world.getComponent(FocusTarget.class);
            focusManager.clearFocus();
            focusManager.refreshFocus();
        }

        // Pick the site to drop on: a free touched site, the current one, or a free one
        SpriteEntity nearestSlot = findEmptySite(draggable);

        // A placed card that touches no free site falls back to its own site.
        if (nearestSlot == null && placeholderContainer.isPlaced(draggable)) {
            nearestSlot = (SpriteEntity) placeholderContainer.getSiteOf(draggable);
        }

        // Otherwise, while the container is not empty, takeFreeSlot supplies a site.
        if (nearestSlot == null && !placeholderContainer.isEmpty()) {
            nearestSlot = (SpriteEntity) placeholderContainer.takeFreeSlot();
        }

        // A card that was already placed is always taken off its site and sent back, whatever site
        // was found above. It turns to its origin rotation and runs a 0.15 second drag_revert
        // tween.
        if (placeholderContainer.isPlaced(draggable)) {
            placeholderContainer.removeCard(draggable);
            restoreAction.add(ActionFactory.rotateTo(draggable, draggable.getOriginRotation()));
            restoreAction.add(getExtendedAction("tween:operation=drag_revert,name=?,duration=0.15", new String[]{stripPanePrefix(draggable.getName())}));
        } else {
            if (nearestSlot == null) {
                // An unplaced card with no site wobbles and turns back to its origin rotation.
                restoreAction.add(new TweenAction(world.getTweenManager(), TweenFactory.wobble(draggable)));
                restoreAction.add(ActionFactory.rotateTo(draggable, draggable.getOriginRotation()));
            } else {
                if (placeholderContainer.isPlaced(draggable)) {
                    placeholderContainer.removeCard(draggable);
                }

                // The placement is recorded now, while the sequence is still being built, so
                // isLocked below and the later actions already see it.
                placeholderContainer.placeCard(nearestSlot, draggable);

                final SpriteEntity target = nearestSlot;

                // DropResultAction moves the card onto the site and then runs the correct
                // feedback.
                restoreAction.add(new DropResultAction(this, new AudioSequenceAction[0], target, draggable));

                if (GameSettings.launchType == LaunchType.TV) {
                    // On TV, when hasSlot is false for the card's slot, the card is removed from
                    // the container after the drop animation and, after a wobble, tweened back to
                    // its origin. Otherwise it is settled in place.
                    if (!placeholderContainer.hasSlot(placeholderContainer.getSlotOf(draggable))) {
                        restoreAction.add(new RunnableAction(new Runnable() {
                            @Override
                            public void run() {
                                placeholderContainer.removeCard(draggable);
                            }
                        }));

                        restoreAction.add(new ActionGroup() {
                            @Override
                            protected void buildActions(ActionSequence actionSequence) {
                                Vector2 originPosition = ((BaseDraggableSpineEntity) draggable).getOriginPosition();
                                actionSequence.add(ActionFactory.delay(world.getTweenManager(), 0.25f));
                                actionSequence.add(new TweenAction(world.getTweenManager(), TweenFactory.wobble(draggable)));
                                actionSequence.add(new TweenAction(world.getTweenManager(), Tween.to(draggable, EntityAccessor.POSITION, 0.5f).target(originPosition.x, originPosition.y)));
                            }
                        });
                    } else {
                        restoreAction.add(ActionFactory.settleEntity(draggable));
                    }

                    restoreAction.add(new RunnableAction(new Runnable() {
                        @Override
                        public void run() {
                            // Focus comes back only when the drop sequence reaches this step.
                            FocusManager focusManager = (FocusManager) world.getComponent(FocusTarget.class);
                            focusManager.enableFocus();
                            focusManager.resetFocus();
                        }
                    }));
                }

                // The card just placed counts here, so the placement that fills the container
                // starts the ending.
                if (isLocked()) {
                    // hidePane runs immediately, not as a step of the sequence.
                    EntityUtil.hidePane(this);

                    if (GameSettings.launchType == LaunchType.TV) {
                        restoreAction.add(new RunnableAction(new Runnable() {
                            @Override
                            public void run() {
                                FocusManager focusManager = (FocusManager) world.getComponent(FocusTarget.class);
                                focusManager.clearFocus();
                                focusManager.setFocusVisible(false);
                                focusManager.refreshFocus();
                            }
                        }));
                    }

                    // The second comma set, names ending in _2, gets the hide action.
                    restoreAction.add(ActionFactory.hide(EntityUtil.filterEntitiesByPane(this, getPaneEntities(), "sign_comma_[0-9]+_2").toArray(new Entity[0])));
                    restoreAction.add(ActionFactory.delay(world.getTweenManager(), 0.6f));
                    restoreAction.add(new ActionCallback() {
                        @Override
                        protected void buildActions(ActionList actionList) {
                            // The full-sentence audio for the second game argument is followed by
                            // one star effect per site. Each effect creates the star object, moves
                            // star_placeholder to the site's centre and plays the effect.
                            actionList.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_zh:?]", new String[]{gameArguments[1]}));
                            actionList.add(new ActionCallback() {
                                @Override
                                protected void buildActions(ActionList actionList) {
                                    for (final Entity site : EntityUtil.filterEntitiesByName(getPaneEntities(), "site")) {
                                        actionList.add(new ActionGroup() {
                                            @Override
                                            protected void buildActions(ActionSequence actionSequence) {
                                                actionSequence.add(createObjectAction("star"));
                                                actionSequence.add(ActionFactory.moveTo(getEntityByName("star_placeholder"), site.getCenterPosition()));
                                                actionSequence.add(ActionFactory.playEffect(DragWordPane.this, "star", "star_placeholder", new String[]{"effect"}, null));
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    });

                    restoreAction.add(ActionFactory.delay(world.getTweenManager(), 0.75f));
                    restoreAction.add(createObjectAction("object_slide_out"));
                    // Selects whose word is not among the expected words slide down, expected ones
                    // slide up, and cards slide down. Sites and all commas slide up, each by the
                    // world's slide distance over 0.5 seconds. When a blackboard exists, wrong
                    // selects and cards are not tweened but are passed to the blackboard exit
                    // action instead.
                    restoreAction.add(new ActionCallback() {
                        @Override
                        protected void buildActions(ActionList actionList) {
                            // 撤场动画
                            List<Entity> select = EntityUtil.filterEntitiesByName(getPaneEntities(), "create_select");
                            List<Entity> site = EntityUtil.filterEntitiesByName(getPaneEntities(), "site");

                            List<Entity> hiddenAnimationEntities = new ArrayList<>();

                            for (Entity s : select) {
                                String word = (String) ((BaseTouchEntity) s).getWord();

                                if (!Arrays.asList(words).contains(word)) {
                                    if (getEntityByName("blackboard") != null) {
                                        hiddenAnimationEntities.add(s);
                                    } else {
                                        actionList.add(new TweenAction(world.getTweenManager(), Tween.to(s, EntityAccessor.Y, 0.5f).target(s.getY() - world.getSlideDistance())));
                                    }
                                } else {
                                    actionList.add(new TweenAction(world.getTweenManager(), Tween.to(s, EntityAccessor.Y, 0.5f).target(s.getY() + world.getSlideDistance())));
                                }
                            }

                            for (Entity c : EntityUtil.filterEntitiesByName(getPaneEntities(), "create_card")) {
                                if (getEntityByName("blackboard") != null) {
                                    hiddenAnimationEntities.add(c);
                                } else {
                                    actionList.add(new TweenAction(world.getTweenManager(), Tween.to(c, EntityAccessor.Y, 0.5f).target(c.getY() - world.getSlideDistance())));
                                }
                            }

                            for (Entity s : site) {
                                actionList.add(new TweenAction(world.getTweenManager(), Tween.to(s, EntityAccessor.Y, 0.5f).target(s.getY() + world.getSlideDistance())));
                            }

                            for (Entity comma : EntityUtil.filterEntitiesByPane(DragWordPane.this, getPaneEntities(), "sign_comma_[0-9]+_[0-9]+")) {
                                actionList.add(new TweenAction(world.getTweenManager(), Tween.to(comma, EntityAccessor.Y, 0.5f).target(comma.getY() + world.getSlideDistance())));
                            }

                            getEntityByName("blackboard");
                            // The exit action is built even without a blackboard, and then it
                            // receives an empty array.
                            actionList.add(bearHandRunnable.buildExitAction(hiddenAnimationEntities.toArray(new Entity[0])));
                        }
                    });

                    restoreAction.add(ActionFactory.delay(world.getTweenManager(), 0.35f));

                    // The pane finishes only after every earlier step of the sequence.
                    restoreAction.add(new SimpleAction() {
                        @Override
                        public void execute() {
                            DragWordPane.this.finish();
                        }
                    });
                } else {

                    // This return path runs only when the container reports empty after the
                    // placement above.
                    if (placeholderContainer.isEmpty()) {
                        // Send every placed card back to its origin
                        restoreAction.add(new ActionCallback() {
                            @Override
                            protected void buildActions(ActionList actionList) {
                                for (Entity slot : placeholderContainer.getSlots()) {
                                    // Each card is removed from the container while the callback
                                    // builds its actions, before any tween runs. Empty slots get a
                                    // NoOpAction.
                                    final BaseTouchEntity card = placeholderContainer.getCardAt(slot);

                                    if (card == null) {
                                        actionList.add(new NoOpAction());
                                    } else {
                                        placeholderContainer.removeCard(card);

                                        actionList.add(new ActionGroup() {
                                            @Override
                                            protected void buildActions(ActionSequence actionSequence) {
                                                Vector2 originPosition = ((BaseDraggableSpineEntity) card).getOriginPosition();
                                                actionSequence.add(ActionFactory.delay(world.getTweenManager(), 0.25f));
                                                actionSequence.add(new TweenAction(world.getTweenManager(), TweenFactory.wobble(card)));
                                                actionSequence.add(new TweenAction(world.getTweenManager(), Tween.to(card, EntityAccessor.POSITION, 0.5f).target(originPosition.x, originPosition.y)));
                                            }
                                        });
                                        actionList.add(ActionFactory.enableTouch(card));
                                    }
                                }
                            }
                        });
                    }
                }
            }
        }

        // Nothing animates until the fully built sequence is started here.
        restoreAction.start();
    }

}
