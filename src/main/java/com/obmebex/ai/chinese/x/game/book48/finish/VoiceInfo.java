/*
 * Lists the book48 finish voice lines: four scripted prompts keyed v_, then one recording per
 * character, keyed by the character itself.
 */
package com.obmebex.ai.chinese.x.game.book48.finish;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {

    public VoiceInfo() {
        // The scripted lines give their text in the third field with an empty path. The character
        // entries give only a path built as /audio/voice/word/ plus the key. Each of the six
        // characters also has a word_ image in AssetInfo.
        data = new JadeVoiceInfo[]{
                new JadeVoiceInfo("v_opening", "", "贪吃蛇的眼睛看不见了，都吃不到食物，它需要我们的帮忙！", "", ""),
                new JadeVoiceInfo("v_1", "", "看一看贪吃蛇身上的字，帮它吃到写着相同字的食物吧。", "", "吃对了报一下字"),

                new JadeVoiceInfo("v_finish", "", "好棒呀，你帮贪吃蛇吃到了好多食物，它都长大了好多，谢谢你！", "", ""),
                new JadeVoiceInfo("v_finish_fail", "", "没关系的，下次再帮贪吃蛇吃到食物吧", "", ""),

                new JadeVoiceInfo("形", "/audio/voice/word/形.mp3", "", "", ""),
                new JadeVoiceInfo("活", "/audio/voice/word/活.mp3", "", "", ""),
                new JadeVoiceInfo("足", "/audio/voice/word/足.mp3", "", "", ""),
                new JadeVoiceInfo("生", "/audio/voice/word/生.mp3", "", "", ""),
                new JadeVoiceInfo("瓜", "/audio/voice/word/瓜.mp3", "", "", ""),
                new JadeVoiceInfo("哈", "/audio/voice/word/哈.mp3", "", "", ""),
        };
    }

}
