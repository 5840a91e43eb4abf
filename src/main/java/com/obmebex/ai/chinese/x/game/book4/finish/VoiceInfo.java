/*
 * Table of voice prompts for the book4 finish game, held as one JadeVoiceInfo array in the
 * inherited data field. It holds 67 entries: 12 prompts keyed v_opening through v_finish_fail,
 * then 5 clips for single characters, then 50 number clips keyed "1" to "50". Prompts that name a
 * word or count carry a template such as p1[word1]p2 or p1[number]p2. Their text shows a blank
 * where that word or count goes.
 */
package com.obmebex.ai.chinese.x.game.book4.finish;

import com.obmebex.gdx.jade.JadeVoiceInfo;

/**
 * Subclasses JadeVoiceInfo only to fill data, so each instance is a container for the table and is
 * not one prompt itself.
 */
public class VoiceInfo extends JadeVoiceInfo {

	/**
	 * Builds a fresh array on every construction, so separate instances do not share entries.
	 */
	public VoiceInfo() {
		// Runs before data is assigned, so anything the base constructor does with data sees the
		// base value, not this table.
		super();
		// Each entry takes five strings. The first is the key. The second is a template or an
		// audio path under /audio/voice. The third is the on-screen text. The fourth is always
		// empty here, and the fifth is a note that one entry uses. The unkeyed entry between
		// v_opening and v_next_1 shares the word template, and its note asks for the word to be
		// read out after a right choice. The number clips cover only "1" to "50", so a count
		// outside that range has no entry. The file for key "2" is not named after its digit, so
		// paths cannot be derived from keys.
		data = new JadeVoiceInfo[] {
				new JadeVoiceInfo("v_opening", ""
						, "看看这些有魔力的小向日葵，它们能结出写着字的小太阳哦，让我们来把合格的小太阳收集起来吧。"
						, ""
						, "")
				, new JadeVoiceInfo(""
						, "p1[word1]p2"
						, "点一点，写着______字的小太阳，把它收集起来吧"
						, ""
						, "选对了报一下字")
				, new JadeVoiceInfo("v_next_1", "p1[word1]p2", "找出写着______字的小太阳", "", "")
				, new JadeVoiceInfo("v_next_2", "p1[word1]p2", "再来一次，选中写着______字的小太阳", "", "")
				, new JadeVoiceInfo("v_next_3", "p1[word1]p2", "收集写着_____字的小太阳", "", "")
				, new JadeVoiceInfo("v_wrong_1", "", "", "", "")
				, new JadeVoiceInfo("v_wrong_2", "", "不是这个小太阳", "", "")
				, new JadeVoiceInfo("v_wrong_3", "", "小太阳上的字不对", "", "")
				, new JadeVoiceInfo("v_encourage", "", "加快速度，收集更多的小太阳吧", "", "")
				, new JadeVoiceInfo("v_finish", "p1[number]p2", "你成功收集到了____个小太阳，小向日葵们都很开心。", "", "")
				, new JadeVoiceInfo("v_finish_more", "", "你收集到了超多小太阳，小向日葵们都很开心", "", "")
				, new JadeVoiceInfo("v_finish_fail", "", "很可惜，没能成功收集到小太阳", "", "")
		
				, new JadeVoiceInfo("",  "/audio/voice/word/有.mp3", "", "", "")
				, new JadeVoiceInfo("",  "/audio/voice/word/朵.mp3", "", "", "")
				, new JadeVoiceInfo("",  "/audio/voice/word/红.mp3", "", "", "")
				, new JadeVoiceInfo("",  "/audio/voice/word/花.mp3", "", "", "")
				, new JadeVoiceInfo("",  "/audio/voice/word/阳.mp3", "", "", "")
				, new JadeVoiceInfo("1", "/audio/voice/number/1.mp3", "", "", "")
				, new JadeVoiceInfo("2", "/audio/voice/number/两.mp3", "", "", "")
				, new JadeVoiceInfo("3", "/audio/voice/number/3.mp3", "", "", "")
				, new JadeVoiceInfo("4", "/audio/voice/number/4.mp3", "", "", "")
				, new JadeVoiceInfo("5", "/audio/voice/number/5.mp3", "", "", "")
				, new JadeVoiceInfo("6", "/audio/voice/number/6.mp3", "", "", "")
				, new JadeVoiceInfo("7", "/audio/voice/number/7.mp3", "", "", "")
				, new JadeVoiceInfo("8", "/audio/voice/number/8.mp3", "", "", "")
				, new JadeVoiceInfo("9", "/audio/voice/number/9.mp3", "", "", "")
				, new JadeVoiceInfo("10", "/audio/voice/number/10.mp3", "", "", "")
				, new JadeVoiceInfo("11", "/audio/voice/number/11.mp3", "", "", "")
				, new JadeVoiceInfo("12", "/audio/voice/number/12.mp3", "", "", "")
				, new JadeVoiceInfo("13", "/audio/voice/number/13.mp3", "", "", "")
				, new JadeVoiceInfo("14", "/audio/voice/number/14.mp3", "", "", "")
				, new JadeVoiceInfo("15", "/audio/voice/number/15.mp3", "", "", "")
				, new JadeVoiceInfo("16", "/audio/voice/number/16.mp3", "", "", "")
				, new JadeVoiceInfo("17", "/audio/voice/number/17.mp3", "", "", "")
				, new JadeVoiceInfo("18", "/audio/voice/number/18.mp3", "", "", "")
				, new JadeVoiceInfo("19", "/audio/voice/number/19.mp3", "", "", "")
				, new JadeVoiceInfo("20", "/audio/voice/number/20.mp3", "", "", "")
				, new JadeVoiceInfo("21", "/audio/voice/number/21.mp3", "", "", "")
				, new JadeVoiceInfo("22", "/audio/voice/number/22.mp3", "", "", "")
				, new JadeVoiceInfo("23", "/audio/voice/number/23.mp3", "", "", "")
				, new JadeVoiceInfo("24", "/audio/voice/number/24.mp3", "", "", "")
				, new JadeVoiceInfo("25", "/audio/voice/number/25.mp3", "", "", "")
				, new JadeVoiceInfo("26", "/audio/voice/number/26.mp3", "", "", "")
				, new JadeVoiceInfo("27", "/audio/voice/number/27.mp3", "", "", "")
				, new JadeVoiceInfo("28", "/audio/voice/number/28.mp3", "", "", "")
				, new JadeVoiceInfo("29", "/audio/voice/number/29.mp3", "", "", "")
				, new JadeVoiceInfo("30", "/audio/voice/number/30.mp3", "", "", "")
				, new JadeVoiceInfo("31", "/audio/voice/number/31.mp3", "", "", "")
				, new JadeVoiceInfo("32", "/audio/voice/number/32.mp3", "", "", "")
				, new JadeVoiceInfo("33", "/audio/voice/number/33.mp3", "", "", "")
				, new JadeVoiceInfo("34", "/audio/voice/number/34.mp3", "", "", "")
				, new JadeVoiceInfo("35", "/audio/voice/number/35.mp3", "", "", "")
				, new JadeVoiceInfo("36", "/audio/voice/number/36.mp3", "", "", "")
				, new JadeVoiceInfo("37", "/audio/voice/number/37.mp3", "", "", "")
				, new JadeVoiceInfo("38", "/audio/voice/number/38.mp3", "", "", "")
				, new JadeVoiceInfo("39", "/audio/voice/number/39.mp3", "", "", "")
				, new JadeVoiceInfo("40", "/audio/voice/number/40.mp3", "", "", "")
				, new JadeVoiceInfo("41", "/audio/voice/number/41.mp3", "", "", "")
				, new JadeVoiceInfo("42", "/audio/voice/number/42.mp3", "", "", "")
				, new JadeVoiceInfo("43", "/audio/voice/number/43.mp3", "", "", "")
				, new JadeVoiceInfo("44", "/audio/voice/number/44.mp3", "", "", "")
				, new JadeVoiceInfo("45", "/audio/voice/number/45.mp3", "", "", "")
				, new JadeVoiceInfo("46", "/audio/voice/number/46.mp3", "", "", "")
				, new JadeVoiceInfo("47", "/audio/voice/number/47.mp3", "", "", "")
				, new JadeVoiceInfo("48", "/audio/voice/number/48.mp3", "", "", "")
				, new JadeVoiceInfo("49", "/audio/voice/number/49.mp3", "", "", "")
				, new JadeVoiceInfo("50", "/audio/voice/number/50.mp3", "", "", "")
		};
	}

}
