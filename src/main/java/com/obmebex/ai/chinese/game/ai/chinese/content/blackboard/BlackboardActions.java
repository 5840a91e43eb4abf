/*
 * Builds the enter and exit actions for a pane's blackboard as ActionGroups, and each populate
 * picks one branch based on which named entities the pane holds when it runs. When a
 * "create_blackboard_control" spine entity exists, that entity's "object" bone carries the board.
 * On enter, the board follows the bone through a random in_ animation. On exit, an OffsetFollower
 * on the control entity drags the board and the passed entities through a random out_ animation.
 * Without the control entity, the board is only shown on enter, or tweened up one view height on
 * exit.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.blackboard;

import com.obmebex.ai.chinese.game.ai.chinese.content.animation.OffsetFollower;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseAttachmentEntity;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.util.RandomUtil;

import aurelienribon.tweenengine.Tween;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.action.group.ActionGroup;
import ext.framework.app.base.game.util.action.impl.AudioSequenceAction;
import engine.framework.app.core.game.logic.action.impl.NoOpAction;
import app.action.group.ParallelAction;
import app.tween.accessors.EntityAccessor;
import e.f.c.a.wrap.RunnableAction;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;

public class BlackboardActions {

    /**
     * Spine animation names on the control entity; RandomUtil.pick chooses one each time a group
     * is populated, so the direction can differ between runs.
     */
    private static final String[] IN_DIRECTIONS = new String[]{"in_left", "in_right", "in_top", "in_bottom"};
    private static final String[] OUT_DIRECTIONS = new String[]{"out_left", "out_right", "out_top", "out_bottom"};

    /**
     * Pane whose named entities are looked up in every branch; it is set once through forPane.
     */
    private BaseAiChineseContentPane pane;

    private BlackboardActions(BaseAiChineseContentPane pane) {
        this.pane = pane;
    }

    /**
     * The only way to construct this class; each call returns a new instance bound to the given
     * pane.
     */
    public static BlackboardActions forPane(BaseAiChineseContentPane pane) {
        return new BlackboardActions(pane);
    }

    /**
     * 逻辑：黑板上的元素已添加入场景，我们只需要对黑板上的元素添加入场效果
     */
    public AudioSequenceAction buildEnterAction() {
        // The entity checks sit inside populate, so they read the pane's state when populate runs,
        // not when this method is called.
        return new ActionGroup() {
            @Override
            protected void populate(ActionSequence actionSequence) {
                // create_blackboard_control
                if (pane.getEntityByName("create_blackboard_control") != null) {
                    // This line reads the "blackboard" entity as well, so this branch expects both
                    // entities to exist even though only the control entity is checked. It offsets
                    // the control entity in Y by the board's top-edge Y plus 200.
                    actionSequence.add(ActionFactory.offsetY(pane.getEntityByName("blackboard").getAlignedY(Entity.TOP) + 200, pane.getEntityByName("create_blackboard_control")));
                    // Runs the pane's "object_appear" asset group before the board is attached and
                    // animated.
                    actionSequence.add(pane.groupAssetValues("object_appear"));
                    // Binds the blackboard to the control entity's "object" bone only for the
                    // length of the in_ animation; the matching remove_bone_following on the next
                    // lines ends the binding.
                    actionSequence.add(pane.getExtendedAction("entity_handler:operation=bone_following,name=create_blackboard_control,target=blackboard,bone=object"));
                    actionSequence.add(ActionFactory.playAnimation((SpineAnimationEntity) pane.getEntityByName("create_blackboard_control"), new String[]{RandomUtil.pick(IN_DIRECTIONS)}, null));
                    actionSequence.add(pane.getExtendedAction("entity_handler:operation=remove_bone_following,name=create_blackboard_control,target=blackboard,bone=object"));
                } else if (pane.getEntityByName("blackboard") != null) {
                    // With no control entity, the board is made visible with no motion.
                    actionSequence.add(ActionFactory.show(pane.getEntityByName("blackboard")));
                } else {
                    // With neither entity, the group still holds one action: a NoOpAction.
                    actionSequence.add(new NoOpAction());
                }
            }
        };
    }

    /**
     * @param entities 随着黑板运动的物体
     */
    public AudioSequenceAction buildExitAction(Entity... entities) {
        // A control entity with a hidden blackboard does not take the first branch; it falls
        // through to the plain tween branch.
        return new ActionGroup() {
            @Override
            protected void populate(ActionSequence actionSequence) {
                //边界判断是否存在
                if (pane.getEntityByName("create_blackboard_control") != null && pane.getEntityByName("blackboard") != null && pane.getEntityByName("blackboard").isVisible()) {
                    // The "object_slide_out" asset group runs first, before the follower is
                    // attached.
                    actionSequence.add(pane.groupAssetValues("object_slide_out"));
                    // bindBone动画进行过程中设定
                    actionSequence.add(new RunnableAction(new Runnable() {
                        @Override
                        public void run() {
                            // 给spine绑定顶点跟随器
                            BaseAttachmentEntity blackBoard = (BaseAttachmentEntity) pane.getEntityByName("create_blackboard_control");
                            // The follower is keyed to the "object" bone, and the blackboard plus
                            // every passed entity are registered on it.
                            OffsetFollower slide_out = new OffsetFollower("object");
                            slide_out.addFollower(pane.getEntityByName("blackboard"));
                            for (Entity item : entities) {
                                slide_out.addFollower(item);
                            }
                            // Attached as an update handler of the control entity, so the
                            // followers are moved as that entity updates during the out_
                            // animation.
                            blackBoard.addUpdateHandler(slide_out);
                        }
                    }));
                    // Resets the control entity's animation before playing the out_ direction, so
                    // it does not continue from the earlier in_ animation.
                    actionSequence.add(ActionFactory.resetAnimation((SpineAnimationEntity) pane.getEntityByName("create_blackboard_control")));
                    actionSequence.add(ActionFactory.playAnimation((SpineAnimationEntity) pane.getEntityByName("create_blackboard_control"), new String[]{RandomUtil.pick(OUT_DIRECTIONS)}, null));

                } else if (pane.getEntityByName("blackboard") != null) {
                    // Board present without a control entity: the board and the passed entities
                    // are tweened in parallel.
                    actionSequence.add(new ParallelAction() {
                        @Override
                        protected void populate(ActionList actionList) {
                            // The target is the board's Y read at populate time plus the view
                            // height, reached over 0.5 s. For example, Y 100 with a view height of
                            // 720 gives a target of 820.
                            actionList.add(new TweenAction(pane.getWorld().getGame(), Tween.to(pane.getEntityByName("blackboard"),
                                    EntityAccessor.Y, 0.5f).target(pane.getEntityByName("blackboard").getY() + pane.getWorld().getViewHeight())));
                            if (entities != null) {
                                for (Entity item : entities) {
                                    if (item != null) {
                                        // Passed entities take 0.6 s, 0.1 s longer than the board,
                                        // and null items are skipped.
                                        actionList.add(new TweenAction(pane.getWorld().getGame(), Tween.to(item, EntityAccessor.Y, 0.6f).target(item.getY() + pane.getWorld().getViewHeight())));
                                    }
                                }
                            }
                        }
                    });
                } else if (entities != null) {
                    // No blackboard at all: only the non-null passed entities slide by one view
                    // height.
                    actionSequence.add(new ParallelAction() {
                        @Override
                        protected void populate(ActionList actionList) {
                            for (Entity item : entities) {
                                if (item != null) {
                                    actionList.add(new TweenAction(pane.getWorld().getGame(), Tween.to(item, EntityAccessor.Y, 0.6f).target(item.getY() + pane.getWorld().getViewHeight())));
                                }
                            }
                        }
                    });
                } else {
                    actionSequence.add(new NoOpAction());
                }
            }
        };
    }

}
