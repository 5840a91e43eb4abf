/*
 * Provides the shared game for the test home screen, created lazily and named by AssetInfo.TYPE.
 */
package com.obmebex.ai.chinese.game.test.home;

import com.obmebex.ai.chinese.gdx.context.base.BaseGame;

public class TestHomeGame extends BaseGame<TestHomeWorld, TestHomeAsset> {

    private static TestHomeGame instance;

    /**
     * The instance is created lazily and without synchronization, so it assumes a single thread.
     */
    public static TestHomeGame getInstance() {
        if (instance == null) {
            instance = new TestHomeGame();
        }

        return instance;
    }

    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }
}
