/*
 * Entry point of the quiz result dialog, kept as a lazily created singleton and tied to its asset
 * list through the TYPE key.
 */
package com.obmebex.ai.chinese.x.game.ui.dialog.quizfinish;

import com.obmebex.ai.chinese.x.game.base.BaseGame;

/**
 * 入口类。
 */
public class UiDialogQuizfinishGame extends BaseGame<UiDialogQuizfinishWorld, UiDialogQuizfinishAsset> {

    private static UiDialogQuizfinishGame instance;

    /**
     * Not synchronized; the first call creates the instance and every later call returns the same
     * object.
     */
    public static UiDialogQuizfinishGame getInstance() {
        if (instance == null) {
            instance = new UiDialogQuizfinishGame();
        }
        return instance;
    }

    @Override
    public String getAssetType() {
        return AssetInfo.TYPE;
    }

}
