/*
 * Holds this dialog's assets; it adds nothing to BaseAsset and only passes the game through.
 */
package com.obmebex.ai.chinese.x.game.ui.dialog.quizfinish;

import com.obmebex.ai.chinese.x.game.base.BaseAsset;
import com.obmebex.gdx.jade.JadeGame;

/**
 * 游戏资源管理器
 */
public class UiDialogQuizfinishAsset extends BaseAsset {

    public UiDialogQuizfinishAsset(JadeGame<?, ?> game) {
        super(game);
    }

}
