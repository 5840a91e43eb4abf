/*
 * Voice table for the finish game: the opening, the adult and child prompts with right and wrong
 * replies, the count of tickets sold, two endings, and number clips used to fill blanks. The
 * second field is either an audio path, a template or empty.
 */
package com.obmebex.ai.chinese.x.game.book22.finish;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {

	public VoiceInfo() {
		super();
		// Entries whose second field is p1[number]p2 have a blank in their text where a number is
		// spoken. The number clips cover only 1 to 5, matching the five adult and four child
		// slots. Key 2 points to 两.mp3, the counting form of two.
		data = new JadeVoiceInfo[] {
				//开场
				new JadeVoiceInfo("v_opening","","我们今天来做游乐园的售票员吧","",""),
				//看看有几个大人来买票，在收银机上选出正确的数字
				new JadeVoiceInfo("v_adult","","看一看有几个大人来买票，在收银机上选出正确的数字","",""),
				//选的是对的时候：有____个大人买了票
				new JadeVoiceInfo("v_adult_right","p1[number]p2","选对了，有_____个大人买了票","",""),
				//选的是错的时候：不对哦，再数一数
				new JadeVoiceInfo("v_adult_wrong","","不对哦，再数一数","",""),
				//再看看有几个小孩来买票，选出正确的数字
				new JadeVoiceInfo("v_kid","","再看一看有几个小孩来买票，选出正确的数字","",""),
				//不错，有____个小孩买了票
				new JadeVoiceInfo("v_kid_right","p1[number]p2","不错，有_____个小孩买了票","",""),
				//选的是错的时候：不对哦，再看一看
				new JadeVoiceInfo("v_kid_wrong","","不对哦，再看一看","",""),
				
				//卖出去了____张门票的时候
				new JadeVoiceInfo("v_adult_right_2","p1[number]p2","卖出了_____张大人票","",""),
				new JadeVoiceInfo("v_kid_right_2","p1[number]p2","卖出了_____张小孩票","",""),
				
				//结束：
				new JadeVoiceInfo("v_finish","","好棒，今天的卖票任务完成了，你真是个小销售明星","",""),
				new JadeVoiceInfo("v_finish_fail","","今天没有卖出门票，别灰心，下次继续努力","",""),
				//填空时使用数字
				new JadeVoiceInfo("1","/audio/voice/number/1.mp3","","",""),
				new JadeVoiceInfo("2","/audio/voice/number/两.mp3","","",""),
				new JadeVoiceInfo("3","/audio/voice/number/3.mp3","","","放对了字以后报一下词语"),
				new JadeVoiceInfo("4","/audio/voice/number/4.mp3","","",""),
				new JadeVoiceInfo("5","/audio/voice/number/5.mp3","","",""),
				
		};
	}
	
}
