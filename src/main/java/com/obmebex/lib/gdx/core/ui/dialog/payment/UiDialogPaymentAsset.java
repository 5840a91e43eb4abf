/*
 * Asset type of UiDialogPaymentGame's dialog; it only passes the game on to DialogAsset.
 */
package com.obmebex.lib.gdx.core.ui.dialog.payment;

import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.lib.gdx.core.dialog.DialogAsset;

public class UiDialogPaymentAsset extends DialogAsset {

    public UiDialogPaymentAsset(JadeGame<?, ?> game) {
        super(game);
    }
}
