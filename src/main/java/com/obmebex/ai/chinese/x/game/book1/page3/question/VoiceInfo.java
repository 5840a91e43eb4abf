package com.obmebex.ai.chinese.x.game.book1.page3.question;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {

    public VoiceInfo() {
        // The world passes these keys to playVoice. v_1 plays on entry and on a speaker tap, v_right on
        // a correct answer, v_wrong_2 for ordinary wrong items, and v_wrong_1 for special ones.
        this.data = new JadeVoiceInfo[]{new JadeVoiceInfo("v_1", "", "\u4e0b\u9762\u6211\u4eec\u6765\u8ba4\u4e00\u8ba4\u5f62\u72b6\u5427\uff0c\u770b\u4e00\u770b\u6a71\u7a97\u91cc\u7684\u706f\uff0c\u628a\u4e09\u89d2\u5f62\u7684\u706f\u627e\u51fa\u6765\u3002", "", ""),new JadeVoiceInfo("v_right", "", "\u627e\u5bf9\u4e86\uff0c\u4f60\u5bf9\u4e09\u89d2\u5f62\u8ba4\u5f97\u5f88\u51c6\u786e\u54e6\u3002", "", ""),new JadeVoiceInfo("v_wrong_1", "", "\u8fd9\u4e0d\u662f\u4e09\u89d2\u5f62\u7684\u706f\uff0c\u518d\u627e\u4e00\u627e\u5427\u3002", "", "\u70b9\u5230\u4e0d\u5bf9\u7684\u706f"),new JadeVoiceInfo("v_wrong_2", "", "\u8fd9\u53ef\u4e0d\u662f\u706f\uff0c\u518d\u627e\u627e\u770b\u3002", "", "\u70b9\u5230\u9664\u4e86\u706f\u7684\u4e1c\u897f")};
    }
}
