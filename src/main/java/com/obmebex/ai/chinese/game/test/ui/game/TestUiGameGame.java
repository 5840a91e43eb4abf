/*
 * Keeps one lazily created game that pairs the test world with its asset and reports
 * AssetInfo.TYPE as its type.
 */
package com.obmebex.ai.chinese.game.test.ui.game;

import com.obmebex.ai.chinese.gdx.context.base.BaseGame;

public class TestUiGameGame extends BaseGame<TestUiGameWorld, TestUiGameAsset> {

    private static TestUiGameGame instance;

    // 非特殊情况不要删除此函数
    public static TestUiGameGame getInstance() {
        // Built on the first call; later calls reuse the same object.
        if (instance == null) {
            instance = new TestUiGameGame();
        }
        return instance;
    }

    @Override
    public String getType() {
        return AssetInfo.TYPE;
    }

}
