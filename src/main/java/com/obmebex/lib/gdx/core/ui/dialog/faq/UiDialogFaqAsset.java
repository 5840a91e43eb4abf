/*
 * Adds nothing to DialogAsset; the constructor hands the owning game straight to it.
 */
package com.obmebex.lib.gdx.core.ui.dialog.faq;

import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.lib.gdx.core.dialog.DialogAsset;

public class UiDialogFaqAsset extends DialogAsset {

    public UiDialogFaqAsset(JadeGame<?, ?> game) {
        super(game);
    }
}
