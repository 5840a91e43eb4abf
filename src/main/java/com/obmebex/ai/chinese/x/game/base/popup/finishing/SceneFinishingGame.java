/*
 * Game for the finishing popup, named by AssetInfo.TYPE. getInstance creates the single instance
 * on its first call and returns that same instance afterwards.
 */
package com.obmebex.ai.chinese.x.game.base.popup.finishing;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupGame;

public class SceneFinishingGame extends BasePopupGame<SceneFinishingWorld, SceneFinishingAsset> {

    private static SceneFinishingGame instance = null;

    public static SceneFinishingGame getInstance() {
        // There is no locking here, so calls belong on one thread.
        if (instance == null) {
            instance = new SceneFinishingGame();
        }
        return instance;
    }

    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }
}
