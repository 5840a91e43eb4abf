/*
 * Voice-line table for book15.finish. The constructor fills the inherited data array with prompts,
 * wrong-answer lines, floor announcements and number clips.
 */
package com.obmebex.ai.chinese.x.game.book15.finish;

import com.obmebex.gdx.jade.JadeVoiceInfo;

/**
 * 语音配置
 */
public class VoiceInfo extends JadeVoiceInfo {

    public VoiceInfo() {
        // Floor keys "1层" to "6层" hold only announcement text, while keys "1" to "6" each hold an
        // mp3 under /audio/voice/number/. A floor's spoken text and its digit clip are therefore
        // separate entries, six of each. The fifth argument holds notes for some lines: v_2 is to
        // be played only once, and v_1 asks for the chosen number to be read out after a right
        // answer.
        data = new JadeVoiceInfo[] {
                // 开场动画
                new JadeVoiceInfo("v_opening", "", "我们今天学了好多代表数字的汉字，现在就用你学会的知识，来帮助大家按电梯吧", "", ""),

                // 第一次开始
                new JadeVoiceInfo("v_1", "", "看一看我们的朋友想去哪个楼层，帮他在右边按下对应楼层的数字吧", "", "选对了报一下数字"),
                new JadeVoiceInfo("v_1_wrong", "", "不对哦，不是这个楼层，再试一试", "", ""),

                // 第二次开始
                new JadeVoiceInfo("v_2", "", "还有朋友也要坐电梯，来帮他一下吧", "", "不要重复播，只播一次"),

                // 后面错误
                // 第一次提示
                new JadeVoiceInfo("v_next_wrong_1", "", "不对哦，再看一看", "", ""),
                // 第二次提示
                new JadeVoiceInfo("v_next_wrong_2", "", "不是这个数字，再试试", "", ""),
                // 第三次提示
                new JadeVoiceInfo("v_next_wrong_3", "", "数字按错了，别灰心，再试一次", "", ""),

                // 完成
                new JadeVoiceInfo("v_finish", "", "超棒的，你帮大家到了自己想去的楼层，多谢你的帮忙。", "", ""),

                // 楼层
                new JadeVoiceInfo("1层", "", "1层到了", "", "电梯到哪一层，报一下语音"),
                new JadeVoiceInfo("2层", "", "2层到了", "", ""),
                new JadeVoiceInfo("3层", "", "3层到了", "", ""),
                new JadeVoiceInfo("4层", "", "4层到了", "", ""),
                new JadeVoiceInfo("5层", "", "5层到了", "", ""),
                new JadeVoiceInfo("6层", "", "6层到了", "", ""),

                new JadeVoiceInfo("1", "/audio/voice/number/1.mp3", "", "", ""), // 数字
                new JadeVoiceInfo("2", "/audio/voice/number/2.mp3", "", "", ""), // 数字
                new JadeVoiceInfo("3", "/audio/voice/number/3.mp3", "", "", ""), // 数字
                new JadeVoiceInfo("4", "/audio/voice/number/4.mp3", "", "", ""), // 数字
                new JadeVoiceInfo("5", "/audio/voice/number/5.mp3", "", "", ""), // 数字
                new JadeVoiceInfo("6", "/audio/voice/number/6.mp3", "", "", ""), // 数字

        };
    }
}
