/*
 * Lazily creates one shared UiWordcardGame on the first getInstance call and reports "ui.wordcard"
 * from AssetInfo as the asset type its world loads.
 */
package com.obmebex.ai.chinese.game.ui.wordcard;

import com.obmebex.ai.chinese.gdx.context.base.BaseGame;

public class UiWordcardGame extends BaseGame<UiWordcardWorld, UiWordcardAsset> {

    private static UiWordcardGame instance;

    public static UiWordcardGame getInstance() {
        if (instance == null) {
            instance = new UiWordcardGame();
        }
        return instance;
    }

    @Override
    public String getAssetType() {
        return AssetInfo.TYPE;
    }

}
