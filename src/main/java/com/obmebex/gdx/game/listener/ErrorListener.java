package com.obmebex.gdx.game.listener;

import com.obmebex.gdx.jade.JadeGame;

/**
 * Takes over when a game fails while it runs.
 */
public interface ErrorListener {

    void onError(JadeGame game, Throwable throwable);
}
