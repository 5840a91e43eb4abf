package com.obmebex.lib.gdx.core.dialog.confirm;

import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.lib.gdx.core.dialog.DialogAsset;

/**
 * Assets of a confirm dialog game; read from the dialog's folder like any other dialog's.
 */
public class ConfirmDialogAsset extends DialogAsset {

    public ConfirmDialogAsset(JadeGame<?, ?> game) {
        super(game);
    }
}
