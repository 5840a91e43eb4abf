package com.obmebex.gdx.condition.adapter;

import aurelienribon.tweenengine.BaseTween;
import com.obmebex.gdx.condition.Condition;

public class TweenCompletedCondition implements Condition {

    private BaseTween tween;

    public TweenCompletedCondition(BaseTween tween) {
        this.tween = tween;
    }

    @Override
    public boolean value() {
        // Satisfied once the tween is no longer running: finished, or killed and returned to its
        // pool (which clears its started flag).
        return !(tween.isStarted() && !tween.isFinished());
    }

}
