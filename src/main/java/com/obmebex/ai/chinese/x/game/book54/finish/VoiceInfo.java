package com.obmebex.ai.chinese.x.game.book54.finish;

import com.obmebex.gdx.jade.JadeVoiceInfo;

/**
 * VOICE资源加载配置信息
 */
public class VoiceInfo extends JadeVoiceInfo {


	/**
	 * Only fills the inherited data array. Entries fall into two groups. Prompt lines are keyed by
	 * a v_ name, carry their spoken text in the third argument and have no path. Clip entries are
	 * keyed by the word or number itself, carry a file path in the second argument and have no
	 * text. Number keys are digits and word keys are characters, so no key here clashes with
	 * another across the groups.
	 */
	public VoiceInfo() {

		// v_finish is the only entry that puts a pattern, p1[number]p2, in the second slot, and
		// its text marks the spoken count with a blank. The count is therefore played between two
		// parts of that line. Number keys run from 1 to 50 with no 0. The no-carrot case has its
		// own wording in v_finish_fail, and v_finish_more says many without naming a number. Key 2
		// points to a file named 两 rather than 2, so for that entry the key stays numeric while
		// the file name does not. Renaming the file to match the key would break the path. Every
		// other number key matches its file name. Word keys are single characters, each paired
		// with a file of the same name under the word folder. The last argument holds notes rather
		// than data. v_1 notes that the character is spoken once a carrot lands in a basket.
		// v_encourage_1 carries the note random.
		data = new JadeVoiceInfo[]{

			/**
			 * 名称：v_opening  
 			 * 内容：我们来玩一个射弹弓的小游戏，帮小兔子们收集胡萝卜吧 
			 * */
			new JadeVoiceInfo("v_opening", "", "我们来玩一个射弹弓的小游戏，帮小兔子们收集胡萝卜吧", "", ""),

			/**
			 * 名称：v_1  
 			 * 内容：根据下面牌子上的字，把胡萝卜发射到正确的筐子里。可以左右移动胡萝卜来改变方向哦 
			 * */
			new JadeVoiceInfo("v_1", "", "根据下面牌子上的字，把胡萝卜发射到正确的筐子里。可以左右移动胡萝卜来改变方向哦", "", "进了筐子报一下字"),

			/**
			 * 名称：v_encourage_1  
 			 * 内容：加快手速，赢得胜利 
			 * */
			new JadeVoiceInfo("v_encourage_1", "", "加快手速，赢得胜利", "", "random一下"),

			/**
			 * 名称：v_encourage_2  
 			 * 内容：要对准正确的筐子哦，加油吧 
			 * */
			new JadeVoiceInfo("v_encourage_2", "", "要对准正确的筐子哦，加油吧", "", ""),

			/**
			 * 名称：v_encourage_3  
 			 * 内容：要快一点哦，小兔子很想吃胡萝卜 
			 * */
			new JadeVoiceInfo("v_encourage_3", "", "要快一点哦，小兔子很想吃胡萝卜", "", ""),

			/**
			 * 名称：v_wrong_1  
 			 * 内容：不对哦，下次继续加油吧 
			 * */
			new JadeVoiceInfo("v_wrong_1", "", "不对哦，下次继续加油吧", "", ""),

			/**
			 * 名称：v_wrong_2  
 			 * 内容：选的筐子不对哦 
			 * */
			new JadeVoiceInfo("v_wrong_2", "", "选的筐子不对哦", "", ""),

			/**
			 * 名称：v_wrong_3  
 			 * 内容：不是这个筐子，下次继续努力 
			 * */
			new JadeVoiceInfo("v_wrong_3", "", "不是这个筐子，下次继续努力", "", ""),

			/**
			 * 名称：v_finish  
 			 * 内容：很不错哦，你帮小兔子拿到了____个胡萝卜，他们非常开心 
			 * */
			new JadeVoiceInfo("v_finish", "p1[number]p2", "很不错哦，你帮小兔子拿到了____个胡萝卜，他们非常开心", "", ""),

			/**
			 * 名称：v_finish_fail  
 			 * 内容：好可惜，这次没有帮小兔子拿到胡萝卜。 
			 * */
			new JadeVoiceInfo("v_finish_fail", "", "好可惜，这次没有帮小兔子拿到胡萝卜。", "", ""),

			/**
			 * 名称：v_finish_more  
 			 * 内容：很不错哦，你帮小兔子拿到了好多胡萝卜，他们非常开心 
			 * */
			new JadeVoiceInfo("v_finish_more", "", "很不错哦，你帮小兔子拿到了好多胡萝卜，他们非常开心", "", ""),

			/**
			 * 词汇：咕 
			 * 路径：/audio/voice/word/咕.mp3 
			 * 内容：
			 */
			new JadeVoiceInfo("咕", "/audio/voice/word/咕.mp3", "", "", ""),

			/**
			 * 词汇：传 
			 * 路径：/audio/voice/word/传.mp3 
			 * 内容：
			 */
			new JadeVoiceInfo("传", "/audio/voice/word/传.mp3", "", "", ""),

			/**
			 * 词汇：呱 
			 * 路径：/audio/voice/word/呱.mp3 
			 * 内容：
			 */
			new JadeVoiceInfo("呱", "/audio/voice/word/呱.mp3", "", "", ""),

			/**
			 * 词汇：谁 
			 * 路径：/audio/voice/word/谁.mp3 
			 * 内容：
			 */
			new JadeVoiceInfo("谁", "/audio/voice/word/谁.mp3", "", "", ""),

			/**
			 * 词汇：听 
			 * 路径：/audio/voice/word/听.mp3 
			 * 内容：
			 */
			new JadeVoiceInfo("听", "/audio/voice/word/听.mp3", "", "", ""),

			/**
			 * 词汇：肚 
			 * 路径：/audio/voice/word/肚.mp3 
			 * 内容：
			 */
			new JadeVoiceInfo("肚", "/audio/voice/word/肚.mp3", "", "", ""),

			/**
			 * 词汇：汪 
			 * 路径：/audio/voice/word/汪.mp3 
			 * 内容：
			 */
			new JadeVoiceInfo("汪", "/audio/voice/word/汪.mp3", "", "", ""),

			/**
			 * 词汇：饿 
			 * 路径：/audio/voice/word/饿.mp3 
			 * 内容：
			 */
			new JadeVoiceInfo("饿", "/audio/voice/word/饿.mp3", "", "", ""),

			/**
			 * 词汇：1 
			 * 路径：/audio/voice/number/1.mp3 
			 * 内容：
			 */
			new JadeVoiceInfo("1", "/audio/voice/number/1.mp3", "", "", ""),

			/**
			 * 词汇：2 
			 * 路径：/audio/voice/number/两.mp3 
			 * 内容：
			 */
			new JadeVoiceInfo("2", "/audio/voice/number/两.mp3", "", "", ""),

			/**
			 * 词汇：3 
			 * 路径：/audio/voice/number/3.mp3 
			 * 内容：
			 */
			new JadeVoiceInfo("3", "/audio/voice/number/3.mp3", "", "", ""),

			/**
			 * 词汇：4 
			 * 路径：/audio/voice/number/4.mp3 
			 * 内容：
			 */
			new JadeVoiceInfo("4", "/audio/voice/number/4.mp3", "", "", ""),

			/**
			 * 词汇：5 
			 * 路径：/audio/voice/number/5.mp3 
			 * 内容：
			 */
			new JadeVoiceInfo("5", "/audio/voice/number/5.mp3", "", "", ""),

			/**
			 * 词汇：6 
			 * 路径：/audio/voice/number/6.mp3 
			 * 内容：
			 */
			new JadeVoiceInfo("6", "/audio/voice/number/6.mp3", "", "", ""),

			/**
			 * 词汇：7 
			 * 路径：/audio/voice/number/7.mp3 
			 * 内容：
			 */
			new JadeVoiceInfo("7", "/audio/voice/number/7.mp3", "", "", ""),

			/**
			 * 词汇：8 
			 * 路径：/audio/voice/number/8.mp3 
			 * 内容：
			 */
			new JadeVoiceInfo("8", "/audio/voice/number/8.mp3", "", "", ""),

			/**
			 * 词汇：9 
			 * 路径：/audio/voice/number/9.mp3 
			 * 内容：
			 */
			new JadeVoiceInfo("9", "/audio/voice/number/9.mp3", "", "", ""),

			/**
			 * 词汇：10 
			 * 路径：/audio/voice/number/10.mp3 
			 * 内容：
			 */
			new JadeVoiceInfo("10", "/audio/voice/number/10.mp3", "", "", ""),

			/**
			 * 词汇：11 
			 * 路径：/audio/voice/number/11.mp3 
			 * 内容：
			 */
			new JadeVoiceInfo("11", "/audio/voice/number/11.mp3", "", "", ""),

			/**
			 * 词汇：12 
			 * 路径：/audio/voice/number/12.mp3 
			 * 内容：
			 */
			new JadeVoiceInfo("12", "/audio/voice/number/12.mp3", "", "", ""),

			/**
			 * 词汇：13 
			 * 路径：/audio/voice/number/13.mp3 
			 * 内容：
			 */
			new JadeVoiceInfo("13", "/audio/voice/number/13.mp3", "", "", ""),

			/**
			 * 词汇：14 
			 * 路径：/audio/voice/number/14.mp3 
			 * 内容：
			 */
			new JadeVoiceInfo("14", "/audio/voice/number/14.mp3", "", "", ""),

			/**
			 * 词汇：15 
			 * 路径：/audio/voice/number/15.mp3 
			 * 内容：
			 */
			new JadeVoiceInfo("15", "/audio/voice/number/15.mp3", "", "", ""),

			/**
			 * 词汇：16 
			 * 路径：/audio/voice/number/16.mp3 
			 * 内容：
			 */
			new JadeVoiceInfo("16", "/audio/voice/number/16.mp3", "", "", ""),

			/**
			 * 词汇：17 
			 * 路径：/audio/voice/number/17.mp3 
			 * 内容：
			 */
			new JadeVoiceInfo("17", "/audio/voice/number/17.mp3", "", "", ""),

			/**
			 * 词汇：18 
			 * 路径：/audio/voice/number/18.mp3 
			 * 内容：
			 */
			new JadeVoiceInfo("18", "/audio/voice/number/18.mp3", "", "", ""),

			/**
			 * 词汇：19 
			 * 路径：/audio/voice/number/19.mp3 
			 * 内容：
			 */
			new JadeVoiceInfo("19", "/audio/voice/number/19.mp3", "", "", ""),

			/**
			 * 词汇：20 
			 * 路径：/audio/voice/number/20.mp3 
			 * 内容：
			 */
			new JadeVoiceInfo("20", "/audio/voice/number/20.mp3", "", "", ""),

			/**
			 * 词汇：21 
			 * 路径：/audio/voice/number/21.mp3 
			 * 内容：
			 */
			new JadeVoiceInfo("21", "/audio/voice/number/21.mp3", "", "", ""),

			/**
			 * 词汇：22 
			 * 路径：/audio/voice/number/22.mp3 
			 * 内容：
			 */
			new JadeVoiceInfo("22", "/audio/voice/number/22.mp3", "", "", ""),

			/**
			 * 词汇：23 
			 * 路径：/audio/voice/number/23.mp3 
			 * 内容：
			 */
			new JadeVoiceInfo("23", "/audio/voice/number/23.mp3", "", "", ""),

			/**
			 * 词汇：24 
			 * 路径：/audio/voice/number/24.mp3 
			 * 内容：
			 */
			new JadeVoiceInfo("24", "/audio/voice/number/24.mp3", "", "", ""),

			/**
			 * 词汇：25 
			 * 路径：/audio/voice/number/25.mp3 
			 * 内容：
			 */
			new JadeVoiceInfo("25", "/audio/voice/number/25.mp3", "", "", ""),

			/**
			 * 词汇：26 
			 * 路径：/audio/voice/number/26.mp3 
			 * 内容：
			 */
			new JadeVoiceInfo("26", "/audio/voice/number/26.mp3", "", "", ""),

			/**
			 * 词汇：27 
			 * 路径：/audio/voice/number/27.mp3 
			 * 内容：
			 */
			new JadeVoiceInfo("27", "/audio/voice/number/27.mp3", "", "", ""),

			/**
			 * 词汇：28 
			 * 路径：/audio/voice/number/28.mp3 
			 * 内容：
			 */
			new JadeVoiceInfo("28", "/audio/voice/number/28.mp3", "", "", ""),

			/**
			 * 词汇：29 
			 * 路径：/audio/voice/number/29.mp3 
			 * 内容：
			 */
			new JadeVoiceInfo("29", "/audio/voice/number/29.mp3", "", "", ""),

			/**
			 * 词汇：30 
			 * 路径：/audio/voice/number/30.mp3 
			 * 内容：
			 */
			new JadeVoiceInfo("30", "/audio/voice/number/30.mp3", "", "", ""),

			/**
			 * 词汇：31 
			 * 路径：/audio/voice/number/31.mp3 
			 * 内容：
			 */
			new JadeVoiceInfo("31", "/audio/voice/number/31.mp3", "", "", ""),

			/**
			 * 词汇：32 
			 * 路径：/audio/voice/number/32.mp3 
			 * 内容：
			 */
			new JadeVoiceInfo("32", "/audio/voice/number/32.mp3", "", "", ""),

			/**
			 * 词汇：33 
			 * 路径：/audio/voice/number/33.mp3 
			 * 内容：
			 */
			new JadeVoiceInfo("33", "/audio/voice/number/33.mp3", "", "", ""),

			/**
			 * 词汇：34 
			 * 路径：/audio/voice/number/34.mp3 
			 * 内容：
			 */
			new JadeVoiceInfo("34", "/audio/voice/number/34.mp3", "", "", ""),

			/**
			 * 词汇：35 
			 * 路径：/audio/voice/number/35.mp3 
			 * 内容：
			 */
			new JadeVoiceInfo("35", "/audio/voice/number/35.mp3", "", "", ""),

			/**
			 * 词汇：36 
			 * 路径：/audio/voice/number/36.mp3 
			 * 内容：
			 */
			new JadeVoiceInfo("36", "/audio/voice/number/36.mp3", "", "", ""),

			/**
			 * 词汇：37 
			 * 路径：/audio/voice/number/37.mp3 
			 * 内容：
			 */
			new JadeVoiceInfo("37", "/audio/voice/number/37.mp3", "", "", ""),

			/**
			 * 词汇：38 
			 * 路径：/audio/voice/number/38.mp3 
			 * 内容：
			 */
			new JadeVoiceInfo("38", "/audio/voice/number/38.mp3", "", "", ""),

			/**
			 * 词汇：39 
			 * 路径：/audio/voice/number/39.mp3 
			 * 内容：
			 */
			new JadeVoiceInfo("39", "/audio/voice/number/39.mp3", "", "", ""),

			/**
			 * 词汇：40 
			 * 路径：/audio/voice/number/40.mp3 
			 * 内容：
			 */
			new JadeVoiceInfo("40", "/audio/voice/number/40.mp3", "", "", ""),

			/**
			 * 词汇：41 
			 * 路径：/audio/voice/number/41.mp3 
			 * 内容：
			 */
			new JadeVoiceInfo("41", "/audio/voice/number/41.mp3", "", "", ""),

			/**
			 * 词汇：42 
			 * 路径：/audio/voice/number/42.mp3 
			 * 内容：
			 */
			new JadeVoiceInfo("42", "/audio/voice/number/42.mp3", "", "", ""),

			/**
			 * 词汇：43 
			 * 路径：/audio/voice/number/43.mp3 
			 * 内容：
			 */
			new JadeVoiceInfo("43", "/audio/voice/number/43.mp3", "", "", ""),

			/**
			 * 词汇：44 
			 * 路径：/audio/voice/number/44.mp3 
			 * 内容：
			 */
			new JadeVoiceInfo("44", "/audio/voice/number/44.mp3", "", "", ""),

			/**
			 * 词汇：45 
			 * 路径：/audio/voice/number/45.mp3 
			 * 内容：
			 */
			new JadeVoiceInfo("45", "/audio/voice/number/45.mp3", "", "", ""),

			/**
			 * 词汇：46 
			 * 路径：/audio/voice/number/46.mp3 
			 * 内容：
			 */
			new JadeVoiceInfo("46", "/audio/voice/number/46.mp3", "", "", ""),

			/**
			 * 词汇：47 
			 * 路径：/audio/voice/number/47.mp3 
			 * 内容：
			 */
			new JadeVoiceInfo("47", "/audio/voice/number/47.mp3", "", "", ""),

			/**
			 * 词汇：48 
			 * 路径：/audio/voice/number/48.mp3 
			 * 内容：
			 */
			new JadeVoiceInfo("48", "/audio/voice/number/48.mp3", "", "", ""),

			/**
			 * 词汇：49 
			 * 路径：/audio/voice/number/49.mp3 
			 * 内容：
			 */
			new JadeVoiceInfo("49", "/audio/voice/number/49.mp3", "", "", ""),

			/**
			 * 词汇：50 
			 * 路径：/audio/voice/number/50.mp3 
			 * 内容：
			 */
			new JadeVoiceInfo("50", "/audio/voice/number/50.mp3", "", "", ""),

		};
	}
}
