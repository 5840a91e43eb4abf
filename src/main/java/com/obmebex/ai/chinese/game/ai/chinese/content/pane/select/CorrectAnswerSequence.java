/*
 * Runs the celebration after a correct board choice. buildSteps queues four steps:
 * PlayRightVoiceSteps, the pane's "stamp" asset group, the chosen board's "right" animation, and
 * SlideOtherEntitiesAway. The two step classes read the pane, the chosen entity and the selects
 * list held in this object's fields, so these fields must be set before the steps are built.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.select;

import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;

import engine.framework.app.core.game.logic.action.base.ActionList;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import ext.framework.app.base.game.util.action.impl.AudioSequenceAction;

import java.util.List;

class CorrectAnswerSequence extends ActionCallback {
    final SelectCountPane pane;
    final BaseTouchEntity entity;
    final List selects;

    CorrectAnswerSequence(SelectCountPane pane, AudioSequenceAction[] values, BaseTouchEntity entity, List select) {
        super(values);
        this.pane = pane;
        this.entity = entity;
        this.selects = select;
    }


    /**
     * 这里是执行正确时候的动画
     */
    @Override
    protected void buildSteps(ActionList actions) {
        actions.add(new PlayRightVoiceSteps(this));
        actions.add(pane.groupAssetValues("stamp"));
        actions.add(ActionFactory.playAnimation(this.entity, new String[]{"right"}, null));
        actions.add(new SlideOtherEntitiesAway(this));
    }
}
