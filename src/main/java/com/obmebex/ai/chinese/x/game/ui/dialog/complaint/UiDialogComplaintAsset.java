/*
 * Asset holder for the complaint dialog; it passes the dialog game to DialogAsset and adds nothing
 * else.
 */
package com.obmebex.ai.chinese.x.game.ui.dialog.complaint;

import com.obmebex.lib.gdx.core.dialog.DialogAsset;
import com.obmebex.lib.gdx.core.dialog.DialogGame;

public class UiDialogComplaintAsset extends DialogAsset {
    public UiDialogComplaintAsset(DialogGame<?, ?> game) {
        super(game);
    }
}
