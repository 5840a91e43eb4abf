/*
 * Adds nothing to DialogAsset; the constructor passes the owning game through unchanged.
 */
package com.obmebex.lib.gdx.core.ui.dialog.listcdkey;

import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.lib.gdx.core.dialog.DialogAsset;

public class UiDialogListcdkeyAsset extends DialogAsset {

    public UiDialogListcdkeyAsset(JadeGame<?, ?> game) {
        super(game);
    }
}
