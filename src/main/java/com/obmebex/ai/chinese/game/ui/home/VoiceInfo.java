/*
 * Declares the four voice keys this screen's buttons play (v_complaint, v_moreapps, v_contact,
 * v_usercenter), each with its four other fields left empty.
 */
package com.obmebex.ai.chinese.game.ui.home;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {

    public VoiceInfo() {
        this.data = new JadeVoiceInfo[]{
                new JadeVoiceInfo("v_complaint", "", "", "", ""),
                new JadeVoiceInfo("v_moreapps", "", "", "", ""),
                new JadeVoiceInfo("v_contact", "", "", "", ""),
                new JadeVoiceInfo("v_usercenter", "", "", "", "")
        };
    }

}
