/*
 * Base world for the UI screens: a game switch skips any transition and only runs the callback
 * when one is given, input turns on once the world is marked started, and an audio reset sends the
 * game home.
 */
package com.obmebex.ai.chinese.game.ui;

import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.lib.gdx.core.rad.RadWorld;

import app.download2.GameContext;

public abstract class BaseAiChineseUiWorld<G extends  BaseAiChineseUiGame,A extends BaseAiChineseUiAsset> extends RadWorld<G, A> {

    public BaseAiChineseUiWorld(A asset) {
        super(asset);
    }

    @Override
    public void switchGame(JadeGame previousGame, JadeGame nextGame, Runnable callback) {
        if (callback != null) {
            callback.run();
        }
    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    public void markStarted() {
        super.markStarted();
        enableInput();
    }

    @Override
    public void resetAudio() {
        GameContext.game.goHome();
    }
}
