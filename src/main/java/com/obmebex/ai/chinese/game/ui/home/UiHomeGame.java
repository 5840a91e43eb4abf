/*
 * Lazily creates and returns one shared home-screen game that pairs UiHomeWorld with UiHomeAsset
 * and reports the home AssetInfo.TYPE as its asset type.
 */
package com.obmebex.ai.chinese.game.ui.home;

import com.obmebex.ai.chinese.gdx.context.base.BaseGame;

public class UiHomeGame extends BaseGame<UiHomeWorld, UiHomeAsset> {

    private static UiHomeGame instance;

    public static UiHomeGame getInstance() {
        if (instance == null) {
            instance = new UiHomeGame();
        }
        return instance;
    }

    @Override
    public String getAssetType() {
        return AssetInfo.TYPE;
    }

}
