/*
 * Lists the two spoken lines: v_1, the instruction played at the intro and on each speaker tap,
 * and v_finish, played after the completed phrase.
 */
package com.obmebex.ai.chinese.x.game.book1.page7.recognize2;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {

	{
		data = new JadeVoiceInfo[] {
				new JadeVoiceInfo("v_1", "","咦，字的顺序被风吹乱了，小朋友，你来试试看，左右移动这些字，拼出“不大不小”。", "", "拼好以后先报单字，然后再报一下词语"), 
				
				new JadeVoiceInfo("v_finish", "","字的顺序都排对了，你很厉害哦。", "", ""), 
		};
	}

}
