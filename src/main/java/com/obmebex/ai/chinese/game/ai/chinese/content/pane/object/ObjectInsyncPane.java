/*
 * Runs a drag-and-drop matching pane. It generates one drag entity per object asset and per site
 * asset, slides them and the boards in, and checks each released entity against a box on the
 * drawbook animation. A correct object drop increments `count`, plays a sound and a click
 * animation, and once `count` reaches `total` plays the finish voice and animation, slides
 * everything away and calls `finish`. A site entity, or an object released outside its box, gets a
 * wrong prompt, a wobble and a move back to where it started. `getExtraAssets` sets `total`, which
 * the drop handler later compares against.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.object;

import aurelienribon.tweenengine.Tween;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataClassType;
import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataPositionType;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseDraggableSpineEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.util.ArrayUtils;
import com.obmebex.lib.gdx.core.GameSettings;
import com.obmebex.lib.gdx.core.LaunchType;

import app.autotest.position.DestinationPosition;
import app.autotest.position.SourcePosition;
import app.autotest.position.TestClass;
import app.autotest.config.AutoTestConfig;
import app.layout.PaneLayoutUtil;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import app.common.engine.core.pane.logic.action.base.SimpleAction;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.action.group.ActionGroup;
import e.f.c.a.wrap.RunnableAction;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import engine.framework.app.core.game.logic.naming.NameBuilder;
import engine.framework.app.core.game.logic.naming.PatternMatcher;
import app.animation.tween.TweenFactory;
import app.tween.accessors.EntityAccessor;
import engine.framework.util.text.format.StringFormatter;

import java.util.ArrayList;
import java.util.List;

@AutoTestConfig(configurationClass = ObjectInsyncPane.class, delay = 3f)
@TestClass(type = TestDataClassType.draggable)
public class ObjectInsyncPane extends BaseAiChineseContentPane {

    /**
     * Number of correct object drops so far. It is also the index of the TV placeholder to hide,
     * and it is compared with `total` to decide when the pane ends.
     */
    private int count;
    /**
     * Number of asset names that match `object_[1-9]+`, set in `getExtraAssets`; it is the number
     * of correct drops needed to finish.
     */
    private int total;

    public ObjectInsyncPane(String[] arguments, JadeAssetInfo[] assets, BasePaneWorld world) {
        super(arguments, assets, world);
    }

    @Override
    protected JadeAssetInfo[] getExtraAssets() {
        List<JadeAssetInfo> infos = new ArrayList<>();
        // The object count fixes how the generated entity indices are split: objects take indices
        // 0 to total-1, and sites follow them.
        total = PatternMatcher.count(world.getAssetManager().getAssetNames(), "object_[1-9]+");
        int siteNum = PatternMatcher.count(world.getAssetManager().getAssetNames(), "site_[1-9]+");
        // Object i becomes a drag entity built from `object_(i+1)` and placed at
        // `object_offset_(i+1)`. Its data is also set to `object_(i+1)`, and the drop handler
        // later reads that string to pick the box and the animation.
        for (int i = 0; i < total; ++i) {
            String entityName = NameBuilder.build("create_actor", i);
            String code = StringFormatter.format("entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s,data=%s",
                    entityName, "object_offset_" + (i + 1), "object_" + (i + 1), "object_" + (i + 1));
            infos.add(new JadeAssetInfo(entityName, "VALUE", code));
        }
        for (int i = 0; i < siteNum; ++i) {
            // Site indices start after the objects so names do not collide; with 3 objects,
            // `site_1` is built as create_actor index 3.
            String entityName = NameBuilder.build("create_actor", total + i);
            String code = StringFormatter.format("entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s,data=%s",
                    entityName, "site_offset_" + (i + 1), "site_" + (i + 1), "site_" + (i + 1));
            infos.add(new JadeAssetInfo(entityName, "VALUE", code));
        }
        // The generated descriptions are appended after the parent class's extra assets, so both
        // sets are created.
        return ArrayUtils.concat(new JadeAssetInfo[][]{super.getExtraAssets(), infos.toArray(new JadeAssetInfo[0])});
    }

    /**
     * Returns all the bb placeholder positions in the drawbook asset.
     *
     * @return A list of positions related to the drawbook.
     */
    @DestinationPosition(type = TestDataPositionType.vectorList)
    @SuppressWarnings("unused")
    public List<Vector2> getInBbPositions() {
        // Gives the auto-test the positions of the drawbook's `in_bb` boxes as drop destinations.
        SpineAnimationEntity drawbook = (SpineAnimationEntity) getBookPaneEntity("drawbook");
        return PaneLayoutUtil.getBoundingBoxPositions(drawbook, "in_bb");
    }

    @Override
    public void onStart() {
        super.onStart();

        ActionSequence actionSequence = new ActionSequence();

        // The default instruction voice is the book id plus `_interaction`; the first value of an
        // `instruction` parameter replaces it.
        String voiceName = getBookId() + "_interaction";
        if (getParameterArray("instruction") != null) {
            voiceName = getParameterArray("instruction")[0];
        }
        // The voice is started asynchronously, so the entry animations below run while it plays.
        actionSequence.add(createScriptAction("audio:type=music_sequence,identifier=[voice_instruction:?],operation=[async]", voiceName));

        SpineAnimationEntity drawbook = (SpineAnimationEntity) getBookPaneEntity("drawbook");

        // The callback builds its actions when the sequence reaches it, so each entity's Y is read
        // then. Each entity and board has touch disabled and tweens over 0.3 s from one scene
        // height off its Y back to where it stands.
        actionSequence.add(new ActionCallback() {
            @Override
            protected void execute(ActionList actionList) {
                for (Entity entity : EntityUtil.filterEntitiesByName(getEntities(), "create_actor")) {
                    actionList.add(ActionFactory.disableTouch(entity));
                    actionList.add(new TweenAction(world.getResolver(), Tween.from(entity, EntityAccessor.Y, 0.3f).target(entity.getY() + world.getSceneHeight())));
                }
                List<Entity> boardEntities = EntityUtil.filterEntitiesByName(getEntities(), "board");
                actionList.add(ActionFactory.disableTouch(boardEntities.toArray(new Entity[0])));
                for (Entity entity : boardEntities) {
                    actionList.add(new TweenAction(world.getResolver(), Tween.from(entity, EntityAccessor.Y, 0.3f).target(entity.getY() + world.getSceneHeight())));
                }
            }
        });

        if (drawbook.hasAnimation("in_prepare")) {
            actionSequence.add(ActionFactory.playAnimation(drawbook, "in_prepare", false));
        }
        // Runs after the entry tweens and the optional `in_prepare` animation. This way each drag
        // entity records its settled state, not the offset start of the tween.
        actionSequence.add(new RunnableAction(new Runnable() {
            @Override
            public void run() {
                for (Entity entity : EntityUtil.filterEntitiesByName(getEntities(), "create_actor")) {
                    ((BaseTouchEntity) entity).recordOriginState();
                }
            }
        }));

        actionSequence.start();
    }

    @Override
    public void onTouchCancel(BaseTouchEntity entity) {
        // Every release is judged here. The decision is made immediately, and the resulting
        // actions are queued into one sequence.
        super.onTouchCancel(entity);
        ActionSequence actionSequence = new ActionSequence();
        SpineAnimationEntity drawbook = (SpineAnimationEntity) getBookPaneEntity("drawbook");
        // Picks the drawbook box this entity should land in; see `findInBbName`.
        final String bbName = findInBbName(entity, drawbook);
        // A drop counts only if the touch point lies inside the chosen box and the entity's data
        // does not contain `site`. Site entities therefore always take the wrong branch.
        if (drawbook.containsPoint(bbName, entity.getTouchPosition().x, entity.getTouchPosition().y) && !((String) entity.getData()).contains("site")) {
            if (GameSettings.launchType == LaunchType.TV) {
                // On TV launches the placeholder with the current count is hidden before the
                // increment. The first correct drop hides index 0.
                getEntityByName(NameBuilder.build("create_tvim_placeholder", count)).setVisible(false);
            }
            // The count is raised before the checks below, so the book47_scene2 prompts and the
            // finish test see the new value.
            ++count;
            actionSequence.add(groupAssetValues("button_boing"));
            actionSequence.add(ActionFactory.disableTouch(entity));
            actionSequence.add(new ActionCallback() {
                @Override
                protected void execute(ActionList actionList) {
                    // In book1_scene3 the number after `object_` picks the voice; `object_2` plays
                    // `right2` after the `paper_stick` sound.
                    if (getBookId().equals("book1_scene3")) {
                        String index = ((String) entity.getData()).substring("object_".length());
                        actionList.add(groupAssetValues("paper_stick"));
                        actionList.add(createVoiceAction(gameArguments[0], "right" + index, null));
                    }
                    actionList.add(new ActionGroup() {
                        @Override
                        protected void execute(ActionSequence sequence) {
                            sequence.add(createSoundAction("chi"));
                            // The click animation takes the text after the last underscore of the
                            // data; `object_3` plays `in_click3`. In book47_scene3 the matched box
                            // number is used instead; `in_bb2` gives `in_click2`.
                            String animationName = "in_click" + ((String) entity.getData()).substring(((String) entity.getData()).lastIndexOf("_") + 1);
                            if (gameArguments[0].equals("object_insync_book47_scene3")) {
                                animationName = "in_click" + bbName.replace("in_bb", "");
                            }
                            sequence.add(ActionFactory.playAnimation(drawbook, animationName, false));
                            // The wait is the length of the animation named from the data suffix,
                            // so the next queued step starts after the click plays.
                            sequence.add(ActionFactory.delay(world.getResolver(), drawbook.findAnimation("in_click" + ((String) entity.getData()).substring(((String) entity.getData()).lastIndexOf("_") + 1)).getDuration()));
                        }
                    });
                }
            });
            // In book47_scene2 the first correct drop plays the `next` prompt and the second plays
            // `last`; later drops play neither.
            if (gameArguments[0].equals("object_insync_book47_scene2")) {
                if (count == 1) {
                    actionSequence.add(createPromptVoiceAction(gameArguments[0], "next", null));
                } else if (count == 2) {
                    actionSequence.add(createPromptVoiceAction(gameArguments[0], "last", null));
                }
            }
            // The pane is hidden immediately when the last object lands. The finish voice, the
            // optional `in_finish` animation with its full duration, the slide-out and `finish`
            // are then queued in that order.
            if (count >= total) {
                EntityUtil.hidePane(this);
                actionSequence.add(new ActionCallback() {
                    @Override
                    protected void execute(ActionList actionList) {
                        actionList.add(createVoiceAction(gameArguments[0], "finish", null));
                        if (drawbook.hasAnimation("in_finish")) {
                            actionList.add(ActionFactory.playAnimation(drawbook, "in_finish", false));
                            actionList.add(ActionFactory.delay(world.getResolver(), drawbook.findAnimation("in_finish").getDuration()));
                        }
                    }
                });
                actionSequence.add(new ActionCallback() {
                    @Override
                    protected void execute(ActionList actionList) {
                        List<Entity> boardEntities = EntityUtil.filterEntitiesByName(getEntities(), "board");
                        List<Entity> createActorEntities = EntityUtil.filterEntitiesByName(getEntities(), "create_actor");
                        for (Entity entity : boardEntities) {
                            // Boards and then drag entities tween over 0.4 s to one scene height
                            // off their current Y.
                            actionList.add(new TweenAction(world.getResolver(), Tween.to(entity, EntityAccessor.Y, 0.4f).target(entity.getY() + world.getSceneHeight())));
                        }
                        for (Entity entity : createActorEntities) {
                            actionList.add(new TweenAction(world.getResolver(), Tween.to(entity, EntityAccessor.Y, 0.4f).target(entity.getY() + world.getSceneHeight())));
                        }
                    }
                });
                actionSequence.add(new SimpleAction() {
                    @Override
                    public void execute() {
                        ObjectInsyncPane.this.finish();
                    }
                });
            }
        } else {
            // Wrong drop: a prompt and a wobble play, then the drag is reverted by script using
            // the entity's name without the pane prefix, and the entity moves to its origin
            // position.
            actionSequence.add(createPromptVoiceAction(gameArguments[0], "wrong", null));
            actionSequence.add(new TweenAction(world.getResolver(), TweenFactory.wobble(entity)));
            actionSequence.add(createScriptAction("tween:operation=drag_revert,name=?,duration=0.15", stripPanePrefix(entity.getName())));
            actionSequence.add(ActionFactory.moveTo(entity, ((BaseDraggableSpineEntity) entity).getOriginPosition()));
        }
        actionSequence.start();
    }

    @Override
    public void create() {
        super.create();
        // Generated entity positions are relative to a board. The i-th create_actor in list order
        // is shifted by the position of `board_(i+1)`, or by `board` when that name is absent; for
        // example, the first one is shifted by `board_1`.
        List<Entity> createActor = EntityUtil.filterEntitiesByName(getEntities(), "create_actor");
        for (int i = 0; i < createActor.size(); ++i) {
            Entity entity = createActor.get(i);
            Vector2 d1 = getEntityByName("board_" + (i + 1)) != null ? getEntityByName("board_" + (i + 1)).getPosition().cpy() : getEntityByName("board").getPosition().cpy();
            EntityUtil.setEntityPosition(entity, EntityUtil.getEntityPositionCopy(entity).cpy().add(d1));
        }
    }

    /**
     * The default box is `in_bb1`. An object's number selects its own box when the drawbook has
     * it; `object_4` maps to `in_bb4`, or stays `in_bb1` if `in_bb4` is missing. In book47_scene3
     * the boxes are scanned from `in_bb1` upward until one is missing, and the first box that
     * contains the touch point replaces the choice.
     */
    private String findInBbName(BaseTouchEntity entity, SpineAnimationEntity drawbook) {
        String entityName = (String) entity.getData();
        String bbName = "in_bb1";
        if (entityName.contains("object_")) {
            if (drawbook.findBb("in_bb" + entityName.substring("object_".length())) != null) {
                bbName = "in_bb" + entityName.substring("object_".length());
            }
        }
        if (gameArguments[0].equals("object_insync_book47_scene3")) {
            int i = 1;
            while (drawbook.findBb("in_bb" + i) != null) {
                if (drawbook.containsPoint("in_bb" + i, entity.getTouchPosition().x, entity.getTouchPosition().y)) {
                    bbName = "in_bb" + i;
                    break;
                }
                ++i;
            }
        }
        return bbName;
    }

    /**
     * Tells the auto-test which entities to drag: those whose names use this prefix.
     */
    @SourcePosition(type = TestDataPositionType.entityNamePrefix)
    @SuppressWarnings("unused")
    public String getEntityNamePrefix() {
        return "create_actor";
    }
}
