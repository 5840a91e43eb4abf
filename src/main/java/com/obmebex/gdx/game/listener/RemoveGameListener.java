package com.obmebex.gdx.game.listener;

import com.obmebex.gdx.jade.JadeGame;

import app.download2.GameContext;

/**
 * The launcher's recovery from a failing game (GameLauncher.handleError): the game goes, as without a listener, and
 * the screen on top, which turned its own input off on the tap that started that game, takes taps again.
 */
public class RemoveGameListener implements ErrorListener {

    @Override
    public void onError(JadeGame game, Throwable throwable) {
        GameContext.game.removeGame(game);
        GameContext.game.getTopGame().getWorld().enableInput();
    }
}
