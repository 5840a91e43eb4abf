/*
 * Builds the voice table for a finish-style game: each entry pairs a key with spoken text or, for
 * single characters, with an audio file.
 */
package com.obmebex.ai.chinese.x.game.book27.finish;

import com.obmebex.gdx.jade.JadeVoiceInfo;

/**
 * 游戏音效数据
 */
public class VoiceInfo extends JadeVoiceInfo {

    /**
     * Prompt entries pair the pattern p1[word1]p2 in the second field with text that contains a
     * blank of underscores. Feedback entries leave that field empty. Character entries are keyed
     * by the character itself and hold an mp3 path under /audio/voice/word/ instead of text.
     */
    public VoiceInfo() {
        // Replaces the inherited data array. Later-round prompts and right and wrong feedback each
        // come in three numbered variants. The fifth field holds notes, one of which says feedback
        // is chosen at random from the second round on.
        this.data = new JadeVoiceInfo[] {
        	// 开场白
            new JadeVoiceInfo("v_opening", "", "这个大叔手受伤了，他需要你的帮忙。", "", ""),
            
            // 第1关
            new JadeVoiceInfo("v_1", "p1[word1]p2", "大叔需要喝一瓶写着______字的药水，你能帮他把不对的那两瓶药水藏起来吗？", "", ""),
            new JadeVoiceInfo("v_1_right", "", "做对了，大叔喝了正确的药水，很快就会好起来的。", "", ""),
            new JadeVoiceInfo("v_1_wrong", "", "不对哦，大叔没有喝到正确的药水，下次要加油哦。", "", ""),
            
            // 之后各关
            new JadeVoiceInfo("v_next_1", "p1[word1]p2", "再来一次，这次要喝写着______字的药水", "", ""),
            new JadeVoiceInfo("v_next_2", "p1[word1]p2", "大叔现在需要____字的药水", "", ""),
            new JadeVoiceInfo("v_next_3", "p1[word1]p2", "现在要喝____字的药水", "", ""),
            
            new JadeVoiceInfo("v_next_right_1", "", "药水是对的，超棒，大叔觉得好多了", "", "第二次开始，random一下对错的反馈"),
            new JadeVoiceInfo("v_next_right_2", "", "不错哦，大叔的手恢复的越来越好了。", "", ""),
            new JadeVoiceInfo("v_next_right_3", "", "做对了，你很厉害哦", "", ""),
            
            new JadeVoiceInfo("v_next_wrong_1", "", "大叔喝的药水不对，下次继续努力", "", ""),
            new JadeVoiceInfo("v_next_wrong_2", "", "这瓶药水不对，没有起到恢复的作用", "", ""),
            new JadeVoiceInfo("v_next_wrong_3", "", "药水错了，下次要仔细看看哦，继续加油吧。", "", ""),
            
 			// 结束
            new JadeVoiceInfo("v_finish", "", "聪明的小朋友，你真棒！大叔在你的帮助下治好了受伤的手，他说谢谢你。", "", ""),
            new JadeVoiceInfo("v_finish_fail", "", "好可惜，大叔的手没有完全恢复，下次继续努力吧", "", ""),
            
            // 字
            new JadeVoiceInfo("帮", "/audio/voice/word/帮.mp3", "", "", "放对了字以后报一下词语"),
            new JadeVoiceInfo("他", "/audio/voice/word/他.mp3", "", "", ""),
            new JadeVoiceInfo("门", "/audio/voice/word/门.mp3", "", "", ""),
            new JadeVoiceInfo("面", "/audio/voice/word/面.mp3", "", "", ""),
            new JadeVoiceInfo("后", "/audio/voice/word/后.mp3", "", "", ""),
            new JadeVoiceInfo("没", "/audio/voice/word/没.mp3", "", "", ""),
		};
	}
	
}
