/*
 * Keeps one lazily created pause dialog game that pairs this package's world with the pause1 asset
 * class, reports the pause1 AssetInfo.TYPE as its name and belongs to the aichinese package.
 */
package com.obmebex.ai.chinese.game.ui.dialog.pause;

import com.obmebex.ai.chinese.game.ui.dialog.pause1.AssetInfo;
import com.obmebex.ai.chinese.game.ui.dialog.pause1.UiDialogPauseAsset;
import com.obmebex.lib.gdx.core.dialog.DialogGame;

/**
 * 暂停弹窗
 */
public class UiDialogPauseGame extends DialogGame<UiDialogPauseWorld, UiDialogPauseAsset> {

    private static UiDialogPauseGame instance;

    // 非特殊情况不要删除此函数
    public static UiDialogPauseGame getInstance() {
        if (instance == null) {
            instance = new UiDialogPauseGame();
        }
        return instance;
    }

    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }

    @Override
    public String getPackageName() {
        return "aichinese";
    }


}
