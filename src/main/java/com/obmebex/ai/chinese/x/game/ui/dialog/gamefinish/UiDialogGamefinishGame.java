/*
 * Entry point of the family-game prompt dialog, kept as a lazily created singleton and tied to its
 * asset list through the TYPE key.
 */
package com.obmebex.ai.chinese.x.game.ui.dialog.gamefinish;

import com.obmebex.ai.chinese.x.game.base.BaseGame;

/**
 * 入口类。
 */
public class UiDialogGamefinishGame extends BaseGame<UiDialogGamefinishWorld, UiDialogGamefinishAsset> {

    private static UiDialogGamefinishGame instance;

    /**
     * Not synchronized; the first call creates the instance and every later call returns the same
     * object.
     */
    public static UiDialogGamefinishGame getInstance() {
        if (instance == null) {
            instance = new UiDialogGamefinishGame();
        }
        return instance;
    }

    @Override
    public String getAssetType() {
        return AssetInfo.TYPE;
    }

}
