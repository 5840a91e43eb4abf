/*
 * Declares v_game, the after-class game invitation the quiz world plays once its board lands.
 */
package com.obmebex.ai.chinese.x.game.ui.dialog.quizfinish;

import com.obmebex.gdx.jade.JadeVoiceInfo;

/**
 * 游戏对白信息配置
 */
public class VoiceInfo extends JadeVoiceInfo {

    {
        data = new JadeVoiceInfo[]{

        new JadeVoiceInfo("v_game","","我们再来玩一个课后小游戏吧","","")

        };
    }
}
