/*
 * Holds one lazily created book-mode dialog game, which reports the bookmode AssetInfo.TYPE string
 * as its name.
 */
package com.obmebex.ai.chinese.x.game.ui.dialog.bookmode;

import com.obmebex.ai.chinese.x.game.base.BaseGame;

public class UiDialogBookmodeGame extends BaseGame<UiDialogBookmodeWorld, UiDialogBookmodeAsset> {
    private static UiDialogBookmodeGame instance = null;

    public static UiDialogBookmodeGame getInstance() {
        // The instance is built on the first call, and every later call returns the same object.
        if (instance == null) {
            instance = new UiDialogBookmodeGame();
        }
        return instance;
    }

    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }
}
