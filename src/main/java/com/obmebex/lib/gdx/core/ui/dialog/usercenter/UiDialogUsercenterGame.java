/*
 * Keeps one lazily created user-center dialog game. Its name, AssetInfo.TYPE, is
 * "ui.dialog.usercenter", and it is filed under "core". UiDialogUsercenterWorld reads its first
 * argument to decide whether the cdkey button shows.
 */
package com.obmebex.lib.gdx.core.ui.dialog.usercenter;

import com.obmebex.lib.gdx.core.dialog.DialogGame;

/**
 * 用户中心对话框
 */
public class UiDialogUsercenterGame extends DialogGame<UiDialogUsercenterWorld, UiDialogUsercenterAsset> {

    private static UiDialogUsercenterGame instance;

    public static UiDialogUsercenterGame getInstance() {
        if (instance == null) {
            instance = new UiDialogUsercenterGame();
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
