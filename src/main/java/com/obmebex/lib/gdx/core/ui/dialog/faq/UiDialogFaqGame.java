/*
 * Keeps one lazily created dialog game whose asset type is its package's AssetInfo.TYPE, filed
 * under the "core" package.
 */
package com.obmebex.lib.gdx.core.ui.dialog.faq;

import com.obmebex.lib.gdx.core.dialog.DialogGame;

public class UiDialogFaqGame extends DialogGame<UiDialogFaqWorld, UiDialogFaqAsset> {

    private static UiDialogFaqGame instance;

    /**
     * The first call creates the instance and every later call returns that same object.
     */
    public static UiDialogFaqGame getInstance() {
        if (instance == null) {
            instance = new UiDialogFaqGame();
        }
        return instance;
    }

    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }

    @Override
    public String getPackageName() {
        return "core";
    }
}
