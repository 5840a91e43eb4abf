package com.obmebex.gdx.game;

import com.obmebex.gdx.jade.JadeGame;

/**
 * Told when a game finishes, with the results it finished with (null when none).
 */
public interface GameListener {

    void onFinish(JadeGame game, Object results);
}
