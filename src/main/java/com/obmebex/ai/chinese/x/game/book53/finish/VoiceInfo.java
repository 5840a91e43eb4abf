/*
 * Lists the voice lines for this finish game as JadeVoiceInfo entries. Narration keyed v_… holds
 * spoken text with an empty path, while single-character colour words point at recordings.
 */
package com.obmebex.ai.chinese.x.game.book53.finish;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {

    public VoiceInfo() {
        // There are three numbered wrong-answer lines, v_1_wrong_1 to v_1_wrong_3, and two
        // endings, v_finish and v_finish_fail. Each colour word's file is named after its key
        // under /audio/voice/word/.
        this.data = new JadeVoiceInfo[]{
                new JadeVoiceInfo("v_opening", "", "小变色龙要跳上台阶往上爬", "", "" ),
                new JadeVoiceInfo("v_1", "", "在下面，选出代表台阶颜色的字，帮小变色龙跳上台阶吧", "", "放对了报一下字" ),
                new JadeVoiceInfo("v_1_wrong_1", "", "不对哦，不是这个颜色，再试试", "", "" ),
                new JadeVoiceInfo("v_1_wrong_2", "", "选出来的字和台阶的颜色不一样，再仔细看一看", "", "" ),
                new JadeVoiceInfo("v_1_wrong_3", "", "哎呀，小变色龙掉下去了，下次继续加油", "", "" ),
                new JadeVoiceInfo("v_finish", "", "真不错，你帮小变色龙爬了好高，谢谢你。", "", "" ),
                new JadeVoiceInfo("v_finish_fail", "", "很可惜，小变色龙没有爬到很高，下次你一定会做得更好", "", "" ),
                new JadeVoiceInfo("黑", "/audio/voice/word/黑.mp3", "", "", "" ),
                new JadeVoiceInfo("蓝", "/audio/voice/word/蓝.mp3", "", "", "" ),
                new JadeVoiceInfo("灰", "/audio/voice/word/灰.mp3", "", "", "" ),
                new JadeVoiceInfo("绿", "/audio/voice/word/绿.mp3", "", "", "" ),
                new JadeVoiceInfo("红", "/audio/voice/word/红.mp3", "", "", "" ),
                new JadeVoiceInfo("白", "/audio/voice/word/白.mp3", "", "", "" ),
                new JadeVoiceInfo("黄", "/audio/voice/word/黄.mp3", "", "", "" ),
        };
    }
}
