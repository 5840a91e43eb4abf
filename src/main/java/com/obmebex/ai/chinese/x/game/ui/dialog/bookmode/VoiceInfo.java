/*
 * Lists the two voice clips the book-mode buttons play, each with its Chinese line and empty other
 * fields.
 */
package com.obmebex.ai.chinese.x.game.ui.dialog.bookmode;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {
    public VoiceInfo() {
        this.data = new JadeVoiceInfo[]{
                new JadeVoiceInfo("v_restart", "", "从头开始读绘本", "", ""),
                new JadeVoiceInfo("v_resume", "", "继续读上次的绘本", "", "")
        };
    }
}
