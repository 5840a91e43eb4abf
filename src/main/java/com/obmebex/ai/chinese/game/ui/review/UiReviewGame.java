/*
 * Provides one lazily created game that pairs UiReviewWorld with UiReviewAsset and names the
 * "ui.review" asset table.
 */
package com.obmebex.ai.chinese.game.ui.review;

import com.obmebex.ai.chinese.gdx.context.base.BaseGame;

public class UiReviewGame extends BaseGame<UiReviewWorld, UiReviewAsset> {

    private static UiReviewGame instance;

    public static UiReviewGame getInstance() {
        if (instance == null) {
            instance = new UiReviewGame();
        }
        return instance;
    }

    @Override
    public String getAssetType() {
        return AssetInfo.TYPE;
    }

}
