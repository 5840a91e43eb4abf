/*
 * Sets up the voice table for a word-card photo game: an opening line, a first prompt with right
 * and wrong feedback, three alternative prompts and three of each feedback for later rounds,
 * closing lines for success and failure, then one clip entry per word. Entries whose text has a
 * blank carry "p1[word]p2" in their second field.
 */
package com.obmebex.ai.chinese.x.game.book31.finish;

import com.obmebex.gdx.jade.JadeVoiceInfo;

/**
 * 声音资源
 */

public class VoiceInfo extends JadeVoiceInfo {

    public VoiceInfo() {
        super();

        // Assigned after super(), so this list replaces whatever the base constructor left in
        // data. The notes in the fifth field of v_next_1 and v_next_right_1 mark those groups to
        // be chosen from at random. Word entries use the word itself as the key and its mp3 file
        // name as the second field, with no text.
        data = new JadeVoiceInfo[] {

                new JadeVoiceInfo("v_opening", "", "现在是拍照时间", "", ""),

                new JadeVoiceInfo("v_1", "p1[word]p2", "在左边选出写着_____的卡片，来制作一张照片吧", "", ""),
                new JadeVoiceInfo("v_1_right", "", "找对了，照片很漂亮", "", ""),
                new JadeVoiceInfo("v_1_wrong", "p1[word]p2", "不对哦，这不是_____，下次继续努力吧。", "", ""),

                new JadeVoiceInfo("v_next_1", "p1[word]p2", "再来一次，选出写着_____的卡片", "", "random一下"),
                new JadeVoiceInfo("v_next_2", "p1[word]p2", "找到写着_____的卡片", "", ""),
                new JadeVoiceInfo("v_next_3", "p1[word]p2", "把写着______的卡片找出来", "", ""),
                new JadeVoiceInfo("v_next_right_1", "", "选对了，超棒", "", "第二次开始，random一下对错的反馈"),
                new JadeVoiceInfo("v_next_right_2", "", "你的眼力很不错哦", "", ""),
                new JadeVoiceInfo("v_next_right_3", "", "做对了，你很厉害哦", "", ""),
                new JadeVoiceInfo("v_next_wrong_1", "", "不对哦，下次继续加油", "", ""),
                new JadeVoiceInfo("v_next_wrong_2", "", "不是这个词语，下次继续努力。", "", ""),
                new JadeVoiceInfo("v_next_wrong_3", "", "不对哦，下次继续努力吧。", "", ""),

                new JadeVoiceInfo("v_finish", "", "好棒呀，这些照片可真漂亮！", "", ""),
                new JadeVoiceInfo("v_finish_fail", "", "没关系的，你下次会做得更好。", "", ""),

                // 词语
                new JadeVoiceInfo("冬季", "冬季.mp3", "", "", ""),
                new JadeVoiceInfo("夏季", "夏季.mp3", "", "", ""),
                new JadeVoiceInfo("春季", "春季.mp3", "", "", ""),
                new JadeVoiceInfo("桃子", "桃子.mp3", "", "", ""),
                new JadeVoiceInfo("桃花", "桃花.mp3", "", "", ""),
                new JadeVoiceInfo("梅子", "梅子.mp3", "", "", ""),
                new JadeVoiceInfo("梅花", "梅花.mp3", "", "", ""),
                new JadeVoiceInfo("秋叶", "秋叶.mp3", "", "", ""),
                new JadeVoiceInfo("秋季", "秋季.mp3", "", "", ""),
                new JadeVoiceInfo("荷叶", "荷叶.mp3", "", "", ""),
                new JadeVoiceInfo("荷花", "荷花.mp3", "", "", ""),
                new JadeVoiceInfo("菊花", "菊花.mp3", "", "", ""),
        };

    }
}
