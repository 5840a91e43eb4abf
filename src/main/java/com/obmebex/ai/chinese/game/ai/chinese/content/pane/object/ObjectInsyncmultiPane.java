/*
 * Runs a multi-round drag-and-drop pane. Each object asset is one round, and the site assets are
 * split evenly between the rounds. At start only the first round's entities are registered and
 * slid in. A drop inside an unused drawbook box increments `round`, plays a star effect and the
 * box's click animation, then either ends the pane after the last round or swaps the previous
 * round's entities out and the next round's in. `slotValues` marks each box once it has taken a
 * drop, so a box accepts only one; `round` selects which entities are current.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.object;

import aurelienribon.tweenengine.Tween;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.Slot;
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
import e.f.c.a.wrap.RunnableAction;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import engine.framework.app.core.game.logic.naming.NameBuilder;
import engine.framework.app.core.game.logic.naming.PatternMatcher;
import app.animation.tween.TweenFactory;
import app.tween.accessors.EntityAccessor;
import engine.framework.util.text.format.StringFormatter;

import java.util.ArrayList;
import java.util.List;

@AutoTestConfig(configurationClass = ObjectInsyncmultiPane.class, delay = 3f)
@TestClass(type = TestDataClassType.draggable)
public class ObjectInsyncmultiPane extends BaseAiChineseContentPane {

    /**
     * Number of asset names matching `object_[0-9]+`, set in `getExtraAssets`. It is both the
     * number of rounds and the number of boxes scanned in `findBbIndex`.
     */
    private int totalRound;
    /**
     * Rounds completed so far. It also picks the name prefix of the current round's entities.
     */
    private int round;

    public ObjectInsyncmultiPane(String[] arguments, JadeAssetInfo[] assets, BasePaneWorld world) {
        super(arguments, assets, world);
    }

    @Override
    protected JadeAssetInfo[] getExtraAssets() {
        List<JadeAssetInfo> infos = new ArrayList<>();
        totalRound = PatternMatcher.count(world.getAssetManager().getAssetNames(), "object_[0-9]+");
        int siteNum = PatternMatcher.count(world.getAssetManager().getAssetNames(), "site_[0-9]+");
        // Sites per round, found by integer division; 6 sites over 3 objects gives 2 per round.
        // The division throws `ArithmeticException` when there are no object assets.
        int countOfEachRound = siteNum / totalRound;
        for (int i = 0; i < totalRound; ++i) {
            // Each round's object gets slot 0 under its round index.
            String entityName = NameBuilder.build("create_actor", i, 0);
            String code = StringFormatter.format("entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s,data=%s",
                    entityName, "object_offset_" + (i + 1), "object_" + (i + 1), "object_" + (i + 1));
            infos.add(new JadeAssetInfo(entityName, "VALUE", code));
        }
        for (int i = 0; i < siteNum; ++i) {
            // Site i goes to round i / countOfEachRound with slot i % countOfEachRound + 1. With 2
            // per round, `site_4` (i = 3) is round 1, slot 2.
            String entityName = NameBuilder.build("create_actor", i / countOfEachRound, i % countOfEachRound + 1);
            String code = StringFormatter.format("entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s,data=%s",
                    entityName, "site_offset_" + (i + 1), "site_" + (i + 1), "site_" + (i + 1));
            infos.add(new JadeAssetInfo(entityName, "VALUE", code));
        }
        // The generated descriptions are appended after the parent class's extra assets.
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

    /**
     * Base name of the instruction voices. Later rounds append `_` and the round number; after the
     * first correct drop, `round` is 1 and `_2` is played.
     */
    private String instructionName;

    @Override
    public void onStart() {
        super.onStart();
        ActionSequence actionSequence = new ActionSequence();

        instructionName = getBookId() + "_interaction";
        if (getParameterArray("instruction") != null) {
            instructionName = getParameterArray("instruction")[0];
        }
        actionSequence.add(createCommandAction("audio:type=music_sequence,identifier=[voice_instruction:?],operation=[async]", instructionName));

        SpineAnimationEntity drawbook = (SpineAnimationEntity) getBookPaneEntity("drawbook");

        actionSequence.add(new ActionCallback() {
            @Override
            protected void execute(ActionList actionList) {
                // At start `round` is 0, so only the first round's entities are registered with
                // the world, have their state recorded and touch disabled, and tween in from one
                // scene height off. All boards tween in the same way.
                List<Entity> entities = EntityUtil.filterEntitiesByName(getEntities(), StringFormatter.format("create_actor_%d", (char) (round + 'a')));
                world.registerEntities(entities.toArray(new Entity[0]));
                for (Entity entity : entities) {
                    ((BaseTouchEntity) entity).recordOriginState();
                    actionList.add(ActionFactory.disableTouch(entity));
                    actionList.add(new TweenAction(world.getResolver(), Tween.from(entity, EntityAccessor.Y, 0.3f).target(entity.getY() + world.getSceneHeight())));
                }
                List<Entity> boards = EntityUtil.filterEntitiesByName(getEntities(), "board");
                actionList.add(ActionFactory.disableTouch(boards.toArray(new Entity[0])));
                for (Entity entity : boards) {
                    actionList.add(new TweenAction(world.getResolver(), Tween.from(entity, EntityAccessor.Y, 0.3f).target(entity.getY() + world.getSceneHeight())));
                }
            }
        });

        if (drawbook.hasAnimation("in_prepare")) {
            actionSequence.add(ActionFactory.playAnimation(drawbook, "in_prepare", false));
        }
        // After the entry tweens and the optional `in_prepare` animation, every create_actor
        // records its state again, including entities of later rounds.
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
        super.onTouchCancel(entity);
        ActionSequence actionSequence = new ActionSequence();
        final SpineAnimationEntity drawbook = (SpineAnimationEntity) getBookPaneEntity("drawbook");
        // A result of -1 means the drop found no free box under the touch, or the entity is a
        // site.
        final int bbIndex = findBbIndex(entity, drawbook);
        if (bbIndex != -1) {
            // The pane is hidden at once and `round` advances before any queued action runs. The
            // round test and the entity swap below therefore use the new value.
            EntityUtil.hidePane(this);
            ++round;
            actionSequence.add(new ActionCallback() {
                @Override
                protected void execute(ActionList actionList) {
                    // An optional third game argument names an asset action to play first.
                    if (gameArguments.length >= 3 && gameArguments[2] != null) {
                        actionList.add(findAssetInfo(gameArguments[2]));
                    }
                    // The star placeholder is moved to the dropped entity and raised one z-order
                    // above it before the `star` effect plays on it.
                    actionList.add(ActionFactory.moveTo(getEntityByName("star_placeholder"), entity.getPosition()));
                    actionList.add(ActionFactory.setZOrder(entity.getZOrder() + 1, getEntityByName("star_placeholder")));
                    actionList.add(new RunnableAction(new Runnable() {
                        @Override
                        public void run() {
                            ActionFactory.playEffect(ObjectInsyncmultiPane.this, "star", "star_placeholder", new String[]{"effect"}, null).play();
                        }
                    }));
                    actionList.add(groupAssetValues("button_boing"));
                    actionList.add(ActionFactory.enableTouch(entity));
                    actionList.add(new ActionCallback() {
                        @Override
                        protected void execute(ActionList actionList) {
                            // An optional `voice` parameter plays before the box's click
                            // animation; box 2 plays `in_click2`.
                            if (hasParameter("voice")) {
                                actionList.add(findAssetInfo(getParameterArray("voice")[0]));
                            }
                            actionList.add(ActionFactory.playAnimation(drawbook, "in_click" + bbIndex, false));
                        }
                    });
                }
            });

            // After the last round, boards and drag entities slide away over 0.4 s, the finish
            // voice and optional `in_finish` animation play, and then `finish` is called.
            if (round >= totalRound) {
                actionSequence.add(new ActionCallback() {
                    @Override
                    protected void execute(ActionList actionList) {
                        List<Entity> boardEntities = EntityUtil.filterEntitiesByName(getEntities(), "board");
                        List<Entity> createActorEntities = EntityUtil.filterEntitiesByName(getEntities(), "create_actor");
                        for (Entity entity : boardEntities) {
                            actionList.add(new TweenAction(world.getResolver(), Tween.to(entity, EntityAccessor.Y, 0.4f).target(entity.getY() + world.getSceneHeight())));
                        }
                        for (Entity entity : createActorEntities) {
                            actionList.add(new TweenAction(world.getResolver(), Tween.to(entity, EntityAccessor.Y, 0.4f).target(entity.getY() + world.getSceneHeight())));
                        }
                    }
                });
                actionSequence.add(new ActionCallback() {
                    @Override
                    protected void execute(ActionList actionList) {
                        actionList.add(explanationAudio(gameArguments[0], "finish", null));
                        if (drawbook.hasAnimation("in_finish")) {
                            actionList.add(ActionFactory.playAnimation(drawbook, "in_finish", false));
                        }
                    }
                });
                actionSequence.add(new SimpleAction() {
                    @Override
                    public void run() {
                        ObjectInsyncmultiPane.this.finish();
                    }
                });
            } else {
                // Every scene except book18_scene3 plays the next round's instruction voice.
                if (!gameArguments[0].equals("object_insyncmulti_book18_scene3")) {
                    actionSequence.add(createCommandAction("audio:type=music_sequence,identifier=[voice_instruction:?],operation=[async]", instructionName + "_" + (round + 1)));
                }
                // The old list holds the round just finished (round - 1), and the new list holds
                // the round that starts now. New entities are registered right away, before any
                // queued action runs.
                final List<Entity> oldEntities = EntityUtil.filterEntitiesByName(getEntities(), StringFormatter.format("create_actor_%d", (char) (round - 1 + 'a')));
                final List<Entity> newEntities = EntityUtil.filterEntitiesByName(getEntities(), StringFormatter.format("create_actor_%d", (char) (round + 'a')));
                world.registerEntities(newEntities.toArray(new Entity[0]));
                actionSequence.add(new ActionCallback() {
                    @Override
                    protected void execute(ActionList actionList) {
                        // Inside this callback `removeFromScene` is called while the list is being
                        // built, so it runs before the queued 0.2 s shrink tweens play.
                        for (Entity entity : oldEntities) {
                            actionList.add(new TweenAction(world.getResolver(), Tween.to(entity, EntityAccessor.SCALE, 0.2f).target(0f)));
                            entity.removeFromScene();
                        }
                    }
                });
                actionSequence.add(groupAssetValues("object_appear"));
                actionSequence.add(new ActionCallback() {
                    @Override
                    protected void execute(ActionList actionList) {
                        // Each new entity records its state, has touch disabled, and grows from
                        // scale 0 to its own scale over 0.2 s.
                        for (Entity entity : newEntities) {
                            ((BaseTouchEntity) entity).recordOriginState();
                            actionList.add(ActionFactory.disableTouch(entity));
                            actionList.add(new TweenAction(world.getResolver(), Tween.from(entity, EntityAccessor.SCALE, 0.2f).target(0f)));
                        }
                    }
                });
                // The pane hidden at the start of the drop is shown again once the next round is
                // in place.
                actionSequence.add(new RunnableAction(new Runnable() {
                    @Override
                    public void run() {
                        EntityUtil.showPane(ObjectInsyncmultiPane.this);
                    }
                }));
            }
        } else {
            // Wrong drop: an async prompt and a wobble play, then the drag is reverted by script
            // and the entity moves to its origin position.
            actionSequence.add(explanationAudioAsync(gameArguments[0], "wrong", null));
            actionSequence.add(new TweenAction(world.getResolver(), TweenFactory.wobble(entity)));
            actionSequence.add(createCommandAction("tween:operation=drag_revert,name=?,duration=0.15", stripPanePrefix(entity.getName())));
            actionSequence.add(ActionFactory.moveTo(entity, ((BaseDraggableSpineEntity) entity).getOriginPosition()));
        }
        actionSequence.start();
    }

    @Override
    public void create() {
        super.create();
        List<Entity> entities = getEntities();
        // Each create_actor is shifted by `board_(i+1)` in list order, or by `board` when that
        // name is absent. All rounds are shifted here, not only the first.
        List<Entity> createActor = EntityUtil.filterEntitiesByName(entities, StringFormatter.format("create_actor"));
        for (int i = 0; i < createActor.size(); ++i) {
            Entity entity = createActor.get(i);
            Vector2 d1 = getEntityByName("board_" + (i + 1)) != null ? getEntityByName("board_" + (i + 1)).getPosition().cpy() : getEntityByName("board").getPosition().cpy();
            EntityUtil.setEntityPosition(entity, EntityUtil.getEntityPositionCopy(entity).cpy().add(d1));
        }
    }

    /** Marks on the drawbook's boxes: 1 once a box has taken its drop. */
    private final java.util.Map<Slot, Object> slotValues = new java.util.HashMap<>();

    /**
     * Sites never match. Otherwise `in_bb1` to `in_bb(totalRound)` are scanned, and the first box
     * that is not yet marked and contains the touch point is marked and its number returned. A
     * second drop into `in_bb2` skips it and can only match another free box, or return -1. The
     * object's own number is not compared with the box, so any object may fill any free box.
     */
    private int findBbIndex(BaseTouchEntity entity, SpineAnimationEntity drawbook) {
        String entityName = (String) entity.getData();
        if (entityName.contains("site")) {
            return -1;
        }
        for (int i = 1; i <= totalRound; ++i) {
            Slot bb = drawbook.findBb("in_bb" + i);
            // 已经合过的框不再放进去
            if ((slotValues.get(bb) == null || !slotValues.get(bb).equals(1)) &&
                    drawbook.containsPoint(bb, entity.getTouchPosition().x, entity.getTouchPosition().y)) {
                slotValues.put(bb, 1);  // 设置为1代表已经被合过
                return i;
            }
        }
        return -1;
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
