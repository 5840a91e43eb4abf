/*
 * The contact dialog's assets; the one-argument constructor has DialogAsset read them as local
 * files.
 */
package com.obmebex.lib.gdx.core.ui.dialog.contact;

import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.lib.gdx.core.dialog.DialogAsset;

public class UiDialogContactAsset extends DialogAsset {

    public UiDialogContactAsset(JadeGame<?, ?> game) {
        super(game);
    }
}
