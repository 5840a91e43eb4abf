/*
 * A condition that holds only while GameContext.game reports the wrapped game as active, asked
 * again on every value() call.
 */
package com.obmebex.gdx.game;

import app.download2.GameContext;

import com.obmebex.gdx.condition.Condition;
import com.obmebex.gdx.jade.JadeGame;

public final class JadeGameCondition implements Condition {

    private final JadeGame game;

    public JadeGameCondition(JadeGame game) {
        this.game = game;
    }

    @Override
    public final boolean value() {
        return GameContext.game.isActiveGame(this.game);
    }

}
