/*
 * Groups the steps for counting one circle: the pane's "red_circle" asset group, followed by a
 * NumberFeedbackSequence that reads the pane, number and entity kept here. SelectCountPane builds
 * one in makeNumberStep, passing the running count it has just assigned, for example 3 for the
 * third circle counted.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.select;

import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;

import engine.framework.app.core.game.logic.action.base.ActionSequence;
import app.action.group.ActionGroup;
import ext.framework.app.base.game.util.action.impl.AudioSequenceAction;

class NumberTouchSequence extends ActionGroup {
    final SelectCountPane pane;
    final int number;
    final BaseTouchEntity entity;

    NumberTouchSequence(SelectCountPane pane, AudioSequenceAction[] values, int number, BaseTouchEntity entity) {
        super(values);
        this.pane = pane;
        this.number = number;
        this.entity = entity;
    }

    /**
     * 播放触摸数量时的动画和触摸声音
     */
    @Override
    protected void buildSequence(ActionSequence actions) {
        actions.add(pane.groupAssetValues("red_circle"));
        actions.add(new NumberFeedbackSequence(this));
    }
}
