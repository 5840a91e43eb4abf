package com.obmebex.gdx.game;

import com.badlogic.gdx.Application;

/**
 * 场景
 */
public interface GameScreen extends Application {

    /**
     * 场景 - 展示
     */
    void show();

}
