/*
 * Maps each sound-effect id used by playSound in the question world to its mp3 path, with a short
 * note on the moment it marks. These moments include the cards appearing and flipping, the check
 * mark showing and the wrong cards falling.
 */
package com.obmebex.ai.chinese.x.game.book1.page6.question;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {

	{
        data = new JadeEffectInfo[]{new JadeEffectInfo("touch_down_4", "MUSIC", "/audio/effect/touch_down_4.mp3", "点击衣服，衣服摇动"), new JadeEffectInfo("swing", "MUSIC", "/audio/effect/swing.mp3", "点击鸭子，鸭子摆动"), new JadeEffectInfo("light", "MUSIC", "/audio/effect/light.mp3", "灯光打开"), new JadeEffectInfo("bubble_3", "MUSIC", "/audio/effect/bubble_3.mp3", "花盆跳动"), new JadeEffectInfo("come_up_9", "MUSIC", "/audio/effect/come_up_9.mp3", "下面出现选择卡片"), new JadeEffectInfo("paper_5", "MUSIC", "/audio/effect/paper_5.mp3", "选择卡片翻开"), new JadeEffectInfo("right_answer_3", "MUSIC", "/audio/effect/right_answer_3.mp3", "正确选项右下角出现对号"), new JadeEffectInfo("paper_3", "MUSIC", "/audio/effect/paper_3.mp3", "汉字卡片掉下去")};
	}

}
