/*
 * Registers the buttons' click sound and the star and firework music; the world plays click on
 * touch and firework when the dialog starts.
 */
package com.obmebex.ai.chinese.x.game.ui.dialog.quizfinish;

import com.obmebex.gdx.jade.JadeEffectInfo;

/**
 * 音效信息配置，包括音乐音效及其他
 */

public class EffectInfo extends JadeEffectInfo {

    {
        data = new JadeEffectInfo[]{

        new JadeEffectInfo("click","SOUND","click_btn.mp3",""),
        new JadeEffectInfo("star","MUSIC","star.mp3",""),
        new JadeEffectInfo("firework","MUSIC","firework_2.mp3","")

        };
    }
}
