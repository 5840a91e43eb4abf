/*
 * Holds this dialog's assets; it adds nothing to BaseAsset and only passes the game through.
 */
package com.obmebex.ai.chinese.x.game.ui.dialog.gamefinish;

import com.obmebex.ai.chinese.x.game.base.BaseAsset;
import com.obmebex.gdx.jade.JadeGame;

/**
 * 游戏资源管理器
 */
public class UiDialogGamefinishAsset extends BaseAsset {

    public UiDialogGamefinishAsset(JadeGame<?, ?> game) {
        super(game);
    }

}
