/*
 * Lazily created singleton description of the caution dialog that preloads the asset file named by
 * its first argument, so it must be opened with at least one argument.
 */
package com.obmebex.lib.gdx.core.ui.dialog.caution;

import com.obmebex.gdx.jade.AssetEntry;
import com.obmebex.lib.gdx.core.dialog.DialogGame;

/**
 * 提示对话框
 */
public class UiDialogCautionGame extends DialogGame<UiDialogCautionWorld, UiDialogCautionAsset> {

    public static UiDialogCautionGame getInstance() {
        if (instance == null) {
            instance = new UiDialogCautionGame();
        }
        return instance;
    }

    private static UiDialogCautionGame instance;

    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }

    @Override
    public AssetEntry[] getPreloadItems() {
        return new AssetEntry[]{new AssetEntry("core/ui/dialog/caution/assets_" + getArguments()[0] + ".json")};
    }

    @Override
    public String getPackageName() {
        return "core";
    }
}
