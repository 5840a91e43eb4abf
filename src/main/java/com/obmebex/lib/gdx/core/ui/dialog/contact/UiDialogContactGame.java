/*
 * Holds one contact dialog game, created on first request and reused after that. It is named
 * "ui.dialog.contact", belongs to the "core" package, and pairs the contact world with the contact
 * assets.
 */
package com.obmebex.lib.gdx.core.ui.dialog.contact;

import com.obmebex.lib.gdx.core.dialog.DialogGame;

/**
 * 联系我们对话框
 */
public class UiDialogContactGame extends DialogGame<UiDialogContactWorld, UiDialogContactAsset> {

    private static UiDialogContactGame instance;

    /**
     * Later calls return the same game, so its state and flags carry over between showings.
     */
    public static UiDialogContactGame getInstance() {
        if (instance == null) {
            instance = new UiDialogContactGame();
        }
        return instance;
    }

    @Override
    public String getName() {
        return "ui.dialog.contact";
    }

    @Override
    public String getPackageName() {
        return "core";
    }
}
