/*
 * Lists the book51 finish game's voice lines. The scripted prompts (opening, rules, three
 * encouragements, and a finish line for a scoring and a non-scoring result) are given as text with
 * an empty audio path. Each card character then has an mp3 path and no text.
 */
package com.obmebex.ai.chinese.x.game.book51.finish;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {

    public VoiceInfo() {

        // The six character ids match the card_ image suffixes in AssetInfo. Among the spoken
        // prompts, only v_1 and v_encourage_1 carry a note in the last field.
        data = new JadeVoiceInfo[] {
                new JadeVoiceInfo("v_opening", "", "我们来玩一个射弹弓的小游戏吧，看看你能得到几分", "", ""),
                new JadeVoiceInfo("v_1", "", "左右移动弹弓来发射积木，只要三个一样汉字的积木连在一起就可以得分了", "", "清除的时候报一下字"),
                new JadeVoiceInfo("v_encourage_1", "", "加快速度，加油", "", "random一下"),
                new JadeVoiceInfo("v_encourage_2", "", "加快手速，赢得胜利", "", ""),
                new JadeVoiceInfo("v_encourage_3", "", "要快一点哦，不能让积木超过下面的线", "", ""),
                new JadeVoiceInfo("v_finish", "", "不错哦，得了好多分，射弹弓的游戏是不是超好玩。", "", ""),
                new JadeVoiceInfo("v_finish_fail", "", "好可惜，这次没有得分，下次继续加油吧", "", ""),

                new JadeVoiceInfo("中", "/audio/voice/word/中_zhong1.mp3", "", "", ""),
                new JadeVoiceInfo("桌", "/audio/voice/word/桌.mp3", "", "", ""),
                new JadeVoiceInfo("教", "/audio/voice/word/教.mp3", "", "", ""),
                new JadeVoiceInfo("片", "/audio/voice/word/片.mp3", "", "", ""),
                new JadeVoiceInfo("电", "/audio/voice/word/电.mp3", "", "", ""),
                new JadeVoiceInfo("角", "/audio/voice/word/角.mp3", "", "", ""),

        };
    }
}
