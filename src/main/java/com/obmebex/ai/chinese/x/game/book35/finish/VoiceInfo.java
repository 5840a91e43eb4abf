/*
 * Supplies the voice table for a game about packing a schoolbag: prompt keys for the opening, the
 * first round, later rounds and the ending, followed by single-character entries that point at
 * per-character mp3 files. The constructor builds the whole table into the inherited data array,
 * and the class declares nothing else.
 */
package com.obmebex.ai.chinese.x.game.book35.finish;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {

    /**
     * Each entry passes five strings: a key; then an empty string, a pattern naming word1 or
     * word2, or an audio path; then the spoken text; then two more fields, which are empty except
     * for one note.
     */
    public VoiceInfo() {
        // Prompts with a p1[word1]p2 or p1[word2]p2 pattern have a run of underscores in their
        // text where a character goes; v_1 and v_1_wrong pair with word1 and the v_next prompts
        // with word2. Right and wrong replies for later rounds come in numbered sets of three, and
        // the fifth field of v_next_right_1 notes that from the second round on the reply is
        // picked at random. Character entries are keyed by the character itself, and the file for
        // 背 adds the suffix _bei1.
        data = new JadeVoiceInfo[]{

                new JadeVoiceInfo("v_opening", "",
                        "我们来整理书包吧",
                        "",
                        ""),

                new JadeVoiceInfo("v_1", "p1[word1]p2",
                        "来把写着_____字的东西，放进书包的大嘴巴里面",
                        "",
                        ""),

                new JadeVoiceInfo("v_1_right", "",
                        "放对了，真不错",
                        "",
                        ""),

                new JadeVoiceInfo("v_1_wrong", "p1[word1]p2",
                        "不对哦，要找写着______字的东西，再试一试",
                        "",
                        ""),

                new JadeVoiceInfo("v_next_1", "p1[word2]p2",
                        "再来一次，把写着_____字的东西，放进书包里",
                        "",
                        ""),

                new JadeVoiceInfo("v_next_2", "p1[word2]p2",
                        "找到写着_____字的东西，放进书包里",
                        "",
                        ""),

                new JadeVoiceInfo("v_next_3", "p1[word2]p2",
                        "把写着_____字的东西，放进书包里",
                        "",
                        ""),

                new JadeVoiceInfo("v_next_right_1", "",
                        "找对了，超棒",
                        "",
                        "第二次开始，random一下对错的反馈"),

                new JadeVoiceInfo("v_next_right_2", "",
                        "你已经认识好多字了，不错哦",
                        "",
                        ""),

                new JadeVoiceInfo("v_next_right_3", "",
                        "做对了，你很厉害哦",
                        "",
                        ""),

                new JadeVoiceInfo("v_next_wrong_1", "",
                        "不对哦，再仔细看一看",
                        "",
                        ""),
                new JadeVoiceInfo("v_next_wrong_2", "",
                        "不是这个字，再试试。",
                        "",
                        ""),
                new JadeVoiceInfo("v_next_wrong_3", "",
                        "不对哦，再试一次。",
                        "",
                        ""),

                new JadeVoiceInfo("v_finish", "",
                        "好棒呀，需要的东西都放进书包里了，我们可以上学啦！",
                        "",
                        ""),

                new JadeVoiceInfo("v_finish_fail", "",
                        "没关系，下次记得把需要的东西收进书包里哦",
                        "",
                        ""),

                new JadeVoiceInfo("东", "/audio/voice/word/东.mp3", "", "", ""),
                new JadeVoiceInfo("包", "/audio/voice/word/包.mp3", "", "", ""),
                new JadeVoiceInfo("尺", "/audio/voice/word/尺.mp3", "", "", ""),
                new JadeVoiceInfo("文", "/audio/voice/word/文.mp3", "", "", ""),
                new JadeVoiceInfo("背", "/audio/voice/word/背_bei1.mp3", "", "", ""),
                new JadeVoiceInfo("西", "/audio/voice/word/西.mp3", "", "", ""),
                new JadeVoiceInfo("语", "/audio/voice/word/语.mp3", "", "", ""),
        };
    }
}
