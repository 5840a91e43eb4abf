/*
 * Adds nothing to DialogAsset; the constructor passes the owning game through unchanged.
 */
package com.obmebex.lib.gdx.core.ui.dialog.usercenter;

import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.lib.gdx.core.dialog.DialogAsset;

public class UiDialogUsercenterAsset extends DialogAsset {

    public UiDialogUsercenterAsset(JadeGame<?, ?> game) {
        super(game);
    }
}
