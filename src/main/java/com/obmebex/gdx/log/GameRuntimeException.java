package com.obmebex.gdx.log;

import com.obmebex.gdx.jade.JadeGame;

/**
 * An error thrown while a game ran, carrying the game it came from.
 */
public class GameRuntimeException extends RuntimeException {

    private final JadeGame game;

    public GameRuntimeException(JadeGame game, Throwable cause) {
        super(cause);
        this.game = game;
    }

    public JadeGame getGame() {
        return game;
    }
}
