/*
 * Registers the single click sound that the world plays when either button is touched.
 */
package com.obmebex.ai.chinese.x.game.ui.dialog.gamefinish;

import com.obmebex.gdx.jade.JadeEffectInfo;

/**
 * 音效信息配置，包括音乐音效及其他
 */

public class EffectInfo extends JadeEffectInfo {

    {
        data = new JadeEffectInfo[]{

        new JadeEffectInfo("click","SOUND","click_btn.mp3","")

        };
    }
}
