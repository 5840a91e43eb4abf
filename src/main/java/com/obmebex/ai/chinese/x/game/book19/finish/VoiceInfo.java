/*
 * Registers the game's voice clips by key for playVoice and playVoiceWith: spoken prompts and
 * feedback with their script text, plus one clip per target word. The word clips are keyed by the
 * same strings as FIRST_WORDS, so playVoice(targetWord) and getVoice(targetWord) find them.
 */
package com.obmebex.ai.chinese.x.game.book19.finish;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {

    public VoiceInfo() {
        // Entries whose second field is p1[word1]p2 are templates; LevelStep pairs them with a
        // word's clip through playVoiceWith, which fills the blank in the script. Plain feedback
        // entries leave that field empty.
        data = new JadeVoiceInfo[]{
                new JadeVoiceInfo("v_opening", "", "我和爷爷一样，也很喜欢钓鱼，快看，水里面有好多游来游去的汉字，让我们把他们钓起来吧。", "", ""),
                new JadeVoiceInfo("v_1", "p1[word1]p2", "我们先来钓到3个______字", "", "钓对了报一下字"),
                new JadeVoiceInfo("v_1_wrong", "", "不对哦，再试一试", "", ""),
                new JadeVoiceInfo("v_1_finish", "p1[word1]p2", "耶，你钓到了三个______字，真厉害", "", ""),
                new JadeVoiceInfo("v_next_1", "p1[word1]p2", "再来一次，钓到3个______字", "", ""),
                new JadeVoiceInfo("v_next_2", "p1[word1]p2", "这次要钓起3个_____字", "", ""),
                new JadeVoiceInfo("v_next_3", "p1[word1]p2", "把三个_____字钓起来", "", ""),
                new JadeVoiceInfo("v_next_wrong_1", "", "不对哦，再试一次", "", "第二次开始，random一下对错的反馈"),
                new JadeVoiceInfo("v_next_wrong_2", "", "不是这个字哦，再看看", "", ""),
                new JadeVoiceInfo("v_next_wrong_3", "", "不对哦，再试一试", "", ""),
                new JadeVoiceInfo("v_finish", "", "一级棒，你真是个钓鱼小达人！", "", ""),
                new JadeVoiceInfo("爷", "/audio/voice/word/爷.mp3", "", "", ""),
                new JadeVoiceInfo("奶", "/audio/voice/word/奶.mp3", "", "", ""),
                new JadeVoiceInfo("歌", "/audio/voice/word/歌.mp3", "", "", ""),
                new JadeVoiceInfo("书", "/audio/voice/word/书.mp3", "", "", ""),
                new JadeVoiceInfo("唱", "/audio/voice/word/唱.mp3", "", "", ""),
        };
    }

}
