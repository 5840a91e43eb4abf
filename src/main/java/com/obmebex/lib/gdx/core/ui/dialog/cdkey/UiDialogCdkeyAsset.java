package com.obmebex.lib.gdx.core.ui.dialog.cdkey;

import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.lib.gdx.core.dialog.DialogAsset;

/**
 * The CD key dialog's assets, as its assets json lists them.
 */
public class UiDialogCdkeyAsset extends DialogAsset {

    public UiDialogCdkeyAsset(JadeGame<?, ?> game) {
        super(game);
    }
}
