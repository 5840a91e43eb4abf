/*
 * Lays out the steps that snap a correctly dropped option into place: touch is disabled, the
 * rotation lookup is queued, the option tweens to the target and is scaled, and it is moved onto
 * the target's layer. One scene also re-layers the option under a pointer entity. Panes with a
 * star_placeholder fly a star to the target and play its effect. All state is read from the owning
 * CorrectAnswerSequence.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.wordgame;

import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.gdx.entity.Entity;

import engine.framework.app.core.game.logic.action.base.ActionSequence;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.action.group.ActionGroup;
import ext.framework.app.base.game.util.action.impl.AudioSequenceAction;
import e.f.c.a.wrap.RunnableAction;

class SettleParallelAction extends ActionGroup {

    final CorrectAnswerSequence settleSequence;

    /**
     * The varargs actions go to ActionGroup, and CorrectAnswerSequence passes none.
     */
    SettleParallelAction(CorrectAnswerSequence sequence, AudioSequenceAction... actions) {
        super(actions);
        this.settleSequence = sequence;
    }

    @Override
    protected void buildSequence(ActionSequence sequence) {
        //让选项不可操作
        sequence.add(ActionFactory.disableTouch((Entity) settleSequence.draggedEntity));
        //先转到正确位置
        Entity targetEntity = settleSequence.targetEntity;
        // The rotation is wrapped in a RunnableAction, so its config lookup and tween start when
        // the sequence reaches this step, not while the steps are being built.
        sequence.add(new RunnableAction(new RotateAfterSettleRunnable(this, targetEntity)));
        // The ? slots are filled in order with the name, x and y. The target is the landing
        // entity's position minus the world content offset, so x 500 with offset 40 settles at
        // 460.
        sequence.add(settleSequence.pane.getExtendedAction("tween:operation=drag_settle,name=?,type=xy,duration=0.1f,target=[?,?]",
                new String[]{settleSequence.pane.stripPanePrefix(settleSequence.draggedEntity.getName()),
                        String.valueOf(EntityUtil.getEntityX(settleSequence.targetEntity)
                                - settleSequence.pane.getWorld().getContentOffsetX()),
                        String.valueOf(EntityUtil.getEntityY(settleSequence.targetEntity)
                                - settleSequence.pane.getWorld().getContentOffsetY())
                }));
        // right_scale is parsed as a float, so "1.2" scales the placed option to 1.2. Without it,
        // the option goes back to scale 1.
        if (settleSequence.pane.getValue("right_scale") != null) {
            sequence.add(ActionFactory.scaleTo(settleSequence.draggedEntity, Float.valueOf(settleSequence.pane.getValue("right_scale"))));
        } else {
            sequence.add(ActionFactory.scaleTo(settleSequence.draggedEntity, 1));
        }
        //换层
        sequence.add(ActionFactory.moveToLayer(targetEntity.getLayer(), new Entity[]{settleSequence.draggedEntity}));
        // Only this scene moves the option again, to the layer of the first entity listed under
        // its pointer in finishPointers. A missing pointer property, an empty list or an unknown
        // entity skips that step.
        if (settleSequence.pane.getGameArguments()[0].equals("wordgame_dragmatch_book27_scene72")) {
            String pname = (String) settleSequence.draggedEntity.getProperty("pointer");
            if (pname != null) {
                String[] pointerNames = settleSequence.pane.finishPointers.get(pname);
                if (pointerNames != null && pointerNames.length != 0) {
                    Entity rightPointerEntity = settleSequence.pane.getEntityByName(pointerNames[0]);
                    if (rightPointerEntity != null) {
                        sequence.add(ActionFactory.moveToLayer(rightPointerEntity.getLayer(), new Entity[]{settleSequence.draggedEntity}));
                    }
                }
            }
        }
        // The star steps run only when the pane has a star_placeholder entity. The star asset
        // group goes first, then the placeholder moves to the target's position and the star
        // effect plays on it.
        if (settleSequence.pane.getEntityByName("star_placeholder") != null) {
            sequence.add(settleSequence.pane.groupAssetValues("star"));
            //小星星漂浮过去
            sequence.add(ActionFactory.moveTo(settleSequence.pane.getEntityByName("star_placeholder"),
                    EntityUtil.getEntityPositionCopy(settleSequence.targetEntity)));
            sequence.add(ActionFactory.playEffect(settleSequence.pane, "star", "star_placeholder",
                    new String[]{"effect"}, null));
        }
    }
}
