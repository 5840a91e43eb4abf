/*
 * Holds one lazily created complaint dialog game, which reports the complaint type name and
 * aichinese as its package name.
 */
package com.obmebex.ai.chinese.x.game.ui.dialog.complaint;

import com.obmebex.lib.gdx.core.dialog.DialogGame;

public class UiDialogComplaintGame extends DialogGame<UiDialogComplaintWorld, UiDialogComplaintAsset> {
    private static UiDialogComplaintGame instance = null;

    public static UiDialogComplaintGame getInstance() {
        // Built on the first call, then the same instance is returned on every later call.
        if (instance == null) {
            instance = new UiDialogComplaintGame();
        }
        return instance;
    }

    @Override
    public String getName() {
        return AssetInfoApp.TYPE;
    }

    @Override
    public String getPackageName() {
        return "aichinese";
    }
}
