/*
 * True while the given RepeatAction reports it is not running right now, checked afresh on every
 * value() call.
 */
package com.obmebex.gdx.condition.adapter;

import app.action.timed.RepeatAction;
import com.obmebex.gdx.condition.Condition;

public class InactiveCondition implements Condition {

    private RepeatAction target;

    public InactiveCondition(RepeatAction target) {
        this.target = target;
    }

    @Override
    public boolean value() {
        return !target.isRunningNow();
    }

}
