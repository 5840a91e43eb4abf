/*
 * Wraps the splash world's readiness as a Condition. value() asks the world whether the animation
 * and the sound have both ended and the launch game is playable. Every combinator and conversion
 * is handed to ConditionHelper with this object as its operand.
 */
package com.obmebex.lib.gdx.core.ui.splash;

import com.obmebex.gdx.condition.Condition;
import com.obmebex.gdx.condition.ConditionHelper;

/**
 * 启动页动画与音效播放完毕且目标游戏可启动
 */
public final class SplashFinishedCondition implements Condition {

    private final UiSplashWorld world;

    public SplashFinishedCondition(UiSplashWorld world) {
        this.world = world;
    }

    @Override
    public final boolean value() {
        // Read anew on each call, so the result follows the world's flags as they change.
        return world.isReadyToLaunch();
    }

    @Override
    public Condition and(Condition condition) {
        return ConditionHelper.and(this, condition);
    }

    @Override
    public boolean isFalse() {
        return ConditionHelper.isFalse(this);
    }

    @Override
    public Condition or(Condition condition) {
        return ConditionHelper.or(this, condition);
    }

    @Override
    public boolean isTrue() {
        return ConditionHelper.isTrue(this);
    }

    @Override
    public Boolean get() {
        return ConditionHelper.getBoolean(this);
    }

    @Override
    public Object getObject() {
        return ConditionHelper.getObject(this);
    }

    @Override
    public Condition negate() {
        return ConditionHelper.not(this);
    }
}
