/*
 * Builds the voice table for the book57 finish game. It has prompt lines keyed v_*, where some
 * take a p1[word] slot and mark the target word with a blank in their text, followed by one entry
 * per spoken word that points at its own mp3.
 */
package com.obmebex.ai.chinese.x.game.book57.finish;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {

	public VoiceInfo() {
        // The v_* entries keep their text in the third argument. The word entries leave the text
        // empty and put the file name in the second argument, which is the key plus .mp3, so a new
        // word needs both to match.
        this.data = new JadeVoiceInfo[] {
        		new JadeVoiceInfo("v_opening", "", "我们来洗水果蔬菜吧", "", ""),
                new JadeVoiceInfo("v_1", "p1[word]", "左右移动脏的水果蔬菜，拼出______", "", "拼好了报一下词语"),
                new JadeVoiceInfo("v_right", "", "洗干净了，真棒", "", ""),
                new JadeVoiceInfo("v_next_1", "p1[word]", "再来一次，移动果蔬，拼出______", "", "random一下"),
                new JadeVoiceInfo("v_next_2", "p1[word]", "这次来拼出_______", "", ""),
                new JadeVoiceInfo("v_next_3", "p1[word]", "把脏的果蔬拼成_______", "", ""),
                new JadeVoiceInfo("v_next_right_1", "", "果蔬都洗好了", "", ""),
                new JadeVoiceInfo("v_next_right_2", "", "洗的好干净呀，真不错", "", ""),
                new JadeVoiceInfo("v_next_right_3", "", "你真能干", "", ""),
                new JadeVoiceInfo("v_finish", "", "你把这些脏的水果蔬菜都洗干净了，超级棒！", "", ""),
                new JadeVoiceInfo("v_finish_fail", "", "这次没有成功，别灰心，下次继续努力", "", ""),
                
                new JadeVoiceInfo("洗个澡", "洗个澡.mp3", "", "", ""),
                new JadeVoiceInfo("泡脚盆", "泡脚盆.mp3", "", "", ""),
                new JadeVoiceInfo("总工程师", "总工程师.mp3", "", "", ""),
                new JadeVoiceInfo("总是这样", "总是这样.mp3", "", "", ""),
                new JadeVoiceInfo("总会有", "总会有.mp3", "", "", ""),
                new JadeVoiceInfo("大盆地", "大盆地.mp3", "", "", ""),
                new JadeVoiceInfo("想办法", "想办法.mp3", "", "", ""),
                new JadeVoiceInfo("小气泡", "小气泡.mp3", "", "", ""),
                new JadeVoiceInfo("大手大脚", "大手大脚.mp3", "", "", ""),
                new JadeVoiceInfo("一手包办", "一手包办.mp3", "", "", ""),
        };
	}
}
