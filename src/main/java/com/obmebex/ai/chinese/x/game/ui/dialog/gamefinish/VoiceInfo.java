/*
 * Declares the three voice lines, each inviting the child to fetch their parents for a
 * parent-child match; the world plays one at random.
 */
package com.obmebex.ai.chinese.x.game.ui.dialog.gamefinish;

import com.obmebex.gdx.jade.JadeVoiceInfo;

/**
 * 游戏对白信息配置
 */
public class VoiceInfo extends JadeVoiceInfo {

    {
        data = new JadeVoiceInfo[]{

        new JadeVoiceInfo("v_family_1","","快点邀请爸爸妈妈，来紧张又刺激的亲子对战吧","",""),
        new JadeVoiceInfo("v_family_2","","又到了好玩的亲子对战时间，快去叫爸爸妈妈一起来玩吧","",""),
        new JadeVoiceInfo("v_family_3","","接下来是对战游戏时间，你和爸爸妈妈准备好了吗","","")

        };
    }
}
