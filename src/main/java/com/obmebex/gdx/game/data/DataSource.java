package com.obmebex.gdx.game.data;

import com.obmebex.gdx.jade.JadeGame;

/**
 * Where a game's data comes from; told when the game fails, so it can drop what it served.
 */
public interface DataSource {

    void onError(JadeGame game, Throwable throwable);
}
