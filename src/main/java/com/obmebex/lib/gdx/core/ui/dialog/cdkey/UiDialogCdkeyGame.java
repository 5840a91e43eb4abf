/*
 * Lazily created singleton description of the cdkey dialog. It preloads the asset file named by
 * its first argument, or nothing when there are no arguments; the world reads the cdkey itself
 * from the second argument.
 */
package com.obmebex.lib.gdx.core.ui.dialog.cdkey;

import com.obmebex.gdx.jade.AssetEntry;
import com.obmebex.lib.gdx.core.dialog.DialogGame;

/**
 * 序列码对话框
 */
public class UiDialogCdkeyGame extends DialogGame<UiDialogCdkeyWorld, UiDialogCdkeyAsset> {

    public static UiDialogCdkeyGame getInstance() {
        if (instance == null) {
            instance = new UiDialogCdkeyGame();
        }
        return instance;
    }

    private static UiDialogCdkeyGame instance;

    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }

    @Override
    public AssetEntry[] getPreloadItems() {
        if (getArguments().length > 0) {
            return new AssetEntry[]{new AssetEntry("core/ui/dialog/cdkey/assets_" + getArguments()[0] + ".json")};
        }
        return new AssetEntry[]{};
    }

    @Override
    public String getPackageName() {
        return "core";
    }
}
