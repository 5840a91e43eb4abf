/*
 * Lists the spoken lines for the book30 finish game as JadeVoiceInfo entries whose third field
 * holds the Chinese text to be voiced. The constructor sets them into the inherited data field.
 * Entries run from the opening and first-round instructions, through feedback for later rounds, to
 * the two ending lines and finally the vocabulary words themselves.
 */
package com.obmebex.ai.chinese.x.game.book30.finish;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {

    public VoiceInfo() {
        // In the word entries from 画笔 to 飞虫, the key and the text are the same word, and their
        // note says each is read out once a character is placed correctly. The notes on v_next_1
        // and v_next_right_1 mark the later-round prompts and the right or wrong feedback as
        // picked at random from the second round on.
        data = new JadeVoiceInfo[]{
                //0
                new JadeVoiceInfo("v_opening", "", "今天妈妈不在家，我们来照顾妹妹，但是妹妹现在很不开心，我们用魔法礼物盒来满足妹妹的愿望吧。这样妹妹就能开心起来了", "", ""),
                new JadeVoiceInfo("v_1", "", "先看看妹妹想要什么，然后在下面的字里，找到可以和礼物盒上的字正确组词的，就能变出她想要的玩具了。", "", ""),
                new JadeVoiceInfo("v_1_right", "", "找对了，妹妹拿到了喜欢的玩具，真开心", "", ""),
                new JadeVoiceInfo("v_1_wrong", "", "选的字不对哦，妹妹不喜欢这个，别灰心，下次继续努力。", "", ""),
                new JadeVoiceInfo("v_next_1", "", "再来一次", "", "random"),
                new JadeVoiceInfo("v_next_2", "", "选出正确的字，把礼物送给妹妹吧", "", ""),
                new JadeVoiceInfo("v_next_3", "", "再给妹妹变出一件礼物吧", "", ""),
                new JadeVoiceInfo("v_next_right_1", "", "选对了，超棒", "", "第二次开始，random一下对错的反馈"),
                new JadeVoiceInfo("v_next_right_2", "", "不错哦", "", ""),
                new JadeVoiceInfo("v_next_right_3", "", "做对了，你很厉害哦", "", ""),
                new JadeVoiceInfo("v_next_wrong_1", "", "不对哦，下次继续加油", "", ""),
                new JadeVoiceInfo("v_next_wrong_2", "", "不是这个字，下次继续努力。", "", ""),
                new JadeVoiceInfo("v_next_wrong_3", "", "没关系的，继续加油吧。", "", ""),
                new JadeVoiceInfo("v_finish", "", "好棒呀，妹妹今天在我们的照顾下，很开心！", "", ""),
                new JadeVoiceInfo("v_finish_fail", "", "很可惜，妹妹好像还是不太开心，下次继续加油吧", "", ""),
                new JadeVoiceInfo("画笔", "", "画笔", "", "放对了字以后报一下词语"),
                new JadeVoiceInfo("月亮", "", "月亮", "", ""),
                new JadeVoiceInfo("绿叶", "", "绿叶", "", ""),
                new JadeVoiceInfo("米饭", "", "米饭", "", ""),
                new JadeVoiceInfo("太阳", "", "太阳", "", ""),
                new JadeVoiceInfo("玩具", "", "玩具", "", ""),
                new JadeVoiceInfo("星星", "", "星星", "", ""),
                new JadeVoiceInfo("雪人", "", "雪人", "", ""),
                new JadeVoiceInfo("圆球", "", "圆球", "", ""),
                new JadeVoiceInfo("云朵", "", "云朵", "", ""),
                new JadeVoiceInfo("飞虫", "", "飞虫", "", ""),
        };
    }
}
