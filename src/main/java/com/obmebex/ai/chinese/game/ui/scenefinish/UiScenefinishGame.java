/*
 * Lazily creates one shared UiScenefinishGame on the first getInstance call and names the asset
 * set its world loads through AssetInfo.TYPE.
 */
package com.obmebex.ai.chinese.game.ui.scenefinish;

import com.obmebex.ai.chinese.gdx.context.base.BaseGame;

public class UiScenefinishGame extends BaseGame<UiScenefinishWorld, UiScenefinishAsset> {

    private static UiScenefinishGame instance;

    public static UiScenefinishGame getInstance() {
        if (instance == null) {
            instance = new UiScenefinishGame();
        }
        return instance;
    }

    @Override
    public String getAssetType() {
        return AssetInfo.TYPE;
    }

}
