/*
 * Lists the spoken lines of the book-one finish level as JadeVoiceInfo entries in the inherited
 * data field. Each entry is built from a key, an audio path, a Chinese text and two more strings.
 */
package com.obmebex.ai.chinese.x.game.book1.finish;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {

    public VoiceInfo() {
        // Prompt and feedback keys (v_opening, v_1, six v_right_n, six v_wrong_n, v_finish,
        // v_finish_fail) give only text with an empty path. 大, 小 and 不大不小 give only a path under
        // /audio/voice/, and 一大 and 一小 give text only. These five word keys are the suffixes of
        // the question_ and choice_ image keys in AssetInfo.
        this.data = new JadeVoiceInfo[]{

                new JadeVoiceInfo("v_opening", "", "我们来服装店帮忙卖衣服吧", "", ""),
                new JadeVoiceInfo("v_1", "", "看一看小朋友想要什么尺码的衣服？把合适的衣服拿给她。", "", ""),
                new JadeVoiceInfo("v_right_1", "", "好棒哦，这件衣服正合适", "", ""),
                new JadeVoiceInfo("v_right_2", "", "选对了，真不错", "", ""),
                new JadeVoiceInfo("v_right_3", "", "小朋友买到了合适的衣服，好开心呀", "", ""),
                new JadeVoiceInfo("v_right_4", "", "不错哦，又卖掉了一件衣服", "", ""),
                new JadeVoiceInfo("v_right_5", "", "今天服装店生意很火爆呀", "", ""),
                new JadeVoiceInfo("v_right_6", "", "又一个小朋友买到了满意的衣服", "", ""),
                new JadeVoiceInfo("v_wrong_1", "", "不对哦，不是这件衣服，再看一看", "", ""),
                new JadeVoiceInfo("v_wrong_2", "", "不对哦，小朋友不想要这件，再想一想吧。", "", ""),
                new JadeVoiceInfo("v_wrong_3", "", "不太对哦，再试试", "", ""),
                new JadeVoiceInfo("v_wrong_4", "", "衣服拿错了，再看一看", "", ""),
                new JadeVoiceInfo("v_wrong_5", "", "不是这件，再想一想", "", ""),
                new JadeVoiceInfo("v_wrong_6", "", "衣服尺寸不对哦，再试试", "", ""),
                new JadeVoiceInfo("v_finish", "", "好棒呀，小朋友们都买到了理想的衣服，你真是店里的销售明星！", "", ""),
                new JadeVoiceInfo("v_finish_fail", "", "这次没有帮小朋友买到合适的衣服，下次继续努力哦", "", ""),

                new JadeVoiceInfo("一大", "", "一大", "","语音应该都有的"),
                new JadeVoiceInfo("一小", "", "一小", "", ""),


                new JadeVoiceInfo("大", "/audio/voice/word/大.mp3", "", "", ""),
                new JadeVoiceInfo("小", "/audio/voice/word/小.mp3", "", "", ""),

                new JadeVoiceInfo("不大不小", "/audio/voice/sentence/不大不小.mp3", "", "", ""),

        };
    }
}
