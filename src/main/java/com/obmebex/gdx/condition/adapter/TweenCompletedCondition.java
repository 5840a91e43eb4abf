package com.obmebex.gdx.condition.adapter;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.i_2;
import com.obmebex.gdx.condition.Condition;

public class TweenCompletedCondition implements Condition {

    private BaseTween tween;
    private i_2 startId;

    public TweenCompletedCondition(BaseTween tween) {
        this.tween = tween;
        // Snapshot taken once here and compared on every evaluation.
        this.startId = tween.A();
    }

    @Override
    public boolean value() {
        if (!startId.equals(tween.A())) {
            // the tween no longer carries the id it had when this condition was created
            return true;
        }

        // Id unchanged: satisfied once the tween is no longer running.
        return !tween.isRunning();
    }

}
