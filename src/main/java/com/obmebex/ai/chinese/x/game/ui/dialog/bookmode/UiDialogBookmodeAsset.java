/*
 * Asset holder for the book-mode dialog; it only passes the game on to BaseAsset.
 */
package com.obmebex.ai.chinese.x.game.ui.dialog.bookmode;

import com.obmebex.ai.chinese.x.game.base.BaseAsset;
import com.obmebex.gdx.jade.JadeGame;

public class UiDialogBookmodeAsset extends BaseAsset {
    public UiDialogBookmodeAsset(JadeGame<?, ?> game) {
        super(game);
    }
}
