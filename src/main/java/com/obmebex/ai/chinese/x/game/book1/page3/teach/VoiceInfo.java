/*
 * Registers the spoken lines of the teach page as keyed voice entries in the inherited data array:
 * an opening magic-trick prompt (v_1), right and wrong feedback, a closing line (v_finish) and an
 * explanation that 1 laid flat becomes the character 一 (v_2).
 */
package com.obmebex.ai.chinese.x.game.book1.page3.teach;

import com.obmebex.gdx.jade.JadeVoiceInfo;

public class VoiceInfo extends JadeVoiceInfo {

	public VoiceInfo() {
		super();
		data = new JadeVoiceInfo[] {

				new JadeVoiceInfo("v_1", "",
						"我来给你变个魔术好不好，你看，现在我手里拿着几件衣服，在下面把正确的数字选出来。"

				, ""

				, ""

				),
				new JadeVoiceInfo("v_right", "",
						"答对了，我把小的衣服变没了，我现在手上只有一件大的衣服。"

				, ""

				, ""

				),
				new JadeVoiceInfo("v_wrong", "",
						"不对哦，再仔细看一看。"

				, ""

				, ""

				),
				new JadeVoiceInfo("v_finish", "",
						"哈哈，我变魔术是不是很厉害呀！"

				, ""

				, ""

				),
				new JadeVoiceInfo("v_2", "",
						"你刚刚选出来的数字1，你看它像不像一根立着的小木棍。你知道如果我们把它放倒，它会变成什么吗？也是“一”，但是变成了汉字的“一”。横着放和竖着放都是1，是不是很神奇呀。"

				, ""

				, ""

				),

		};
	}

}
