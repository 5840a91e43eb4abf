package com.obmebex.gdx.game;

import com.obmebex.gdx.jade.JadeGame;

/**
 * Loads a game's queued assets and then runs what waits on them.
 */
public class GameLoader {

    private static final GameLoader instance = new GameLoader();

    public static GameLoader getInstance() {
        return instance;
    }

    /**
     * Finishes loading every asset of the game, then runs onLoaded.
     */
    public void load(JadeGame game, Runnable onLoaded) {
        game.getAsset().loadAll(onLoaded);
    }
}
