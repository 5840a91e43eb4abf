/*
 * Lists the three voice lines, v_1 for the prompt, v_wrong and v_right, with their spoken text;
 * the world plays them by key through playVoice and getVoice.
 */
package com.obmebex.ai.chinese.x.game.book1.page5.recognize2;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {

    public VoiceInfo() {
        this.data = new JadeVoiceInfo[]{
                new JadeVoiceInfo("v_1", "", "哎呀，有些不对的卡片混进来了。看一看这4张卡片，把写着“太大”的卡片找出来。","","放对了，报一下“太大”"),
                new JadeVoiceInfo("v_wrong", "", "这不是“太大”，再仔细看一看。","",""),
                new JadeVoiceInfo("v_right", "", "选对了，你都学会了，真棒！","",""),
        };
    }

}
