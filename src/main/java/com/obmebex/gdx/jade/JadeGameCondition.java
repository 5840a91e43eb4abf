/*
 * Condition whose value is true exactly while the wrapped JadeGame reports itself running, checked
 * afresh on each call.
 */
package com.obmebex.gdx.jade;

import com.obmebex.gdx.condition.Condition;

/**
 * 判断游戏状态的条件
 */
public final class JadeGameCondition implements Condition {

    private final JadeGame game;

    public JadeGameCondition(JadeGame game) {
        this.game = game;
    }

    @Override
    public final boolean value() {
        return game.isRunning();
    }

}
