/*
 * Lazily created single game object for the opening popup, whose name is the popup's asset type
 * key.
 */
package com.obmebex.ai.chinese.x.game.base.popup.opening;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupGame;

public class SceneOpeningGame extends BasePopupGame<SceneOpeningWorld<?, ?, ?>, SceneOpeningAsset> {

    private static SceneOpeningGame instance;

    /**
     * Not synchronized, so it expects callers on one thread; the first call creates the shared
     * game object.
     */
    public static SceneOpeningGame getInstance() {
        if (instance == null) {
            instance = new SceneOpeningGame();
        }
        return instance;
    }

    @Override
    public String getName() {
       return AssetInfo.TYPE;
    }

}
