/*
 * Registers by name the voice lines the world plays: the opening and instruction lines, three
 * right and three wrong goal reactions picked at random, the finish lines and one recording per
 * word. Word entries must use the same characters as wordList, because playVoice(currentWord)
 * looks them up by the character itself.
 */
package com.obmebex.ai.chinese.x.game.book56.finish;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {

    public VoiceInfo() {
        // The word entries carry an audio path. Every other line has an empty path and gives only
        // its text and a note.
        data = new JadeVoiceInfo[] {
                new JadeVoiceInfo("v_opening", "", "我们来跟小机器人踢足球吧", "", ""),
                new JadeVoiceInfo("v_1", "", "上下移动我来把球踢进对方球门吧", "", "打到了报一下字"),
                new JadeVoiceInfo("v_right_1", "", "球进了，超棒", "", "random一下"),
                new JadeVoiceInfo("v_right_2", "", "不错哦，再接再厉", "", ""),
                new JadeVoiceInfo("v_right_3", "", "超厉害，进球了，耶！", "", ""),
                new JadeVoiceInfo("v_wrong_1", "", "哎呀，被进球了", "", "random一下"),
                new JadeVoiceInfo("v_wrong_2", "", "好可惜，下次要注意防守", "", ""),
                new JadeVoiceInfo("v_wrong_3", "", "哇，对手越来越厉害了", "", ""),
                new JadeVoiceInfo("v_finish_win", "", "太棒了，比赛获胜了，你是超级冠军！", "", ""),
                new JadeVoiceInfo("v_finish_lose", "", "很可惜，这次没有赢，下次继续加油吧", "", ""),
                new JadeVoiceInfo("v_finish_tie", "", "打成了平局，可真是场激烈的比赛呀", "", ""),
                new JadeVoiceInfo("务", "/audio/voice/word/务.mp3", "", "", ""),
                new JadeVoiceInfo("器", "/audio/voice/word/器.mp3", "", "", ""),
                new JadeVoiceInfo("工", "/audio/voice/word/工.mp3", "", "", ""),
                new JadeVoiceInfo("师", "/audio/voice/word/师.mp3", "", "", ""),
                new JadeVoiceInfo("机", "/audio/voice/word/机.mp3", "", "", ""),
                new JadeVoiceInfo("程", "/audio/voice/word/程.mp3", "", "", ""),
                new JadeVoiceInfo("空", "/audio/voice/word/空.mp3", "", "", ""),
                new JadeVoiceInfo("车", "/audio/voice/word/车.mp3", "", "", ""),
                new JadeVoiceInfo("造", "/audio/voice/word/造.mp3", "", "", "")
        };
    }
}
