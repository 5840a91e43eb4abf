/*
 * Keeps one lazily created dialog game for the CD-key list, named by this package's AssetInfo.TYPE
 * and filed under "core".
 */
package com.obmebex.lib.gdx.core.ui.dialog.listcdkey;

import com.obmebex.lib.gdx.core.dialog.DialogGame;

public class UiDialogListcdkeyGame extends DialogGame<UiDialogListcdkeyWorld, UiDialogListcdkeyAsset> {

    private static UiDialogListcdkeyGame instance;

    /**
     * The user-center dialog's cdkey button reaches the dialog through this accessor, so every
     * caller shares one instance.
     */
    public static UiDialogListcdkeyGame getInstance() {
        if (instance == null) {
            instance = new UiDialogListcdkeyGame();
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
