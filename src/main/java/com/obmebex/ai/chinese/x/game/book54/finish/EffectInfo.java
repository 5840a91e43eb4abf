package com.obmebex.ai.chinese.x.game.book54.finish;

import com.obmebex.gdx.jade.JadeEffectInfo;

/**
 * EFFECT资源加载配置信息
 */
public class EffectInfo extends JadeEffectInfo {


	/**
	 * Only fills the inherited data array. Each entry gives a name, a type of MUSIC or SOUND, a
	 * path and a description of the moment it marks.
	 */
	public EffectInfo() {

		// Ten of the sixteen entries have an empty path and only a description, so they name a
		// moment without any file behind it. right_answer and wrong_answer each come with _1 and
		// _2 variants that share one description marked random, so keep all three names of a set
		// together when adding or removing one.
		data = new JadeEffectInfo[]{

			/**
			 * 名称：bgm 
			 * 类型：MUSIC 路径：/audio/bgm/bgm_17.mp3 
			 * 特效：		()
			 */
			new JadeEffectInfo("bgm", "MUSIC", "/audio/bgm/bgm_17.mp3", ""),

			/**
			 * 名称：monster_in 
			 * 类型：MUSIC 路径： 
			 * 特效：		(小怪物出现并甩出汉字)
			 */
			new JadeEffectInfo("monster_in", "MUSIC", "", "小怪物出现并甩出汉字"),

			/**
			 * 名称：carrot_in 
			 * 类型：MUSIC 路径： 
			 * 特效：		(胡萝卜从下面上来并到弹弓上)
			 */
			new JadeEffectInfo("carrot_in", "MUSIC", "", "胡萝卜从下面上来并到弹弓上"),

			/**
			 * 名称：jump 
			 * 类型：MUSIC 路径： 
			 * 特效：		(小兔子跳动，跳起到落地)
			 */
			new JadeEffectInfo("jump", "MUSIC", "", "小兔子跳动，跳起到落地"),

			/**
			 * 名称：touch_down_1 
			 * 类型：SOUND 路径：/audio/effect/touch_down_1.mp3 
			 * 特效：		(点击选择)
			 */
			new JadeEffectInfo("touch_down_1", "SOUND", "/audio/effect/touch_down_1.mp3", "点击选择"),

			/**
			 * 名称：shoot_2 
			 * 类型：SOUND 路径：/audio/effect/shoot_2.mp3 
			 * 特效：		(选择好目标后，弹弓并发射)
			 */
			new JadeEffectInfo("shoot_2", "SOUND", "/audio/effect/shoot_2.mp3", "选择好目标后，弹弓并发射"),

			/**
			 * 名称：right_answer 
			 * 类型：MUSIC 路径： 
			 * 特效：		(正确的胡萝卜到达背篓里，然后小兔子跳起来（随机）)
			 */
			new JadeEffectInfo("right_answer", "MUSIC", "", "正确的胡萝卜到达背篓里，然后小兔子跳起来（随机）"),

			/**
			 * 名称：right_answer_1 
			 * 类型：MUSIC 路径： 
			 * 特效：		(正确的胡萝卜到达背篓里，然后小兔子跳起来（随机）)
			 */
			new JadeEffectInfo("right_answer_1", "MUSIC", "", "正确的胡萝卜到达背篓里，然后小兔子跳起来（随机）"),

			/**
			 * 名称：right_answer_2 
			 * 类型：MUSIC 路径： 
			 * 特效：
			 * 		(正确的胡萝卜到达背篓里，然后小兔子跳起来（随机）)
			 */
			new JadeEffectInfo("right_answer_2", "MUSIC", "", "正确的胡萝卜到达背篓里，然后小兔子跳起来（随机）"),

			/**
			 * 名称：monster_jump 
			 * 类型：MUSIC 路径： 
			 * 特效：		(小怪物更换题目，从小怪物跳起开始)
			 */
			new JadeEffectInfo("monster_jump", "MUSIC", "", "小怪物更换题目，从小怪物跳起开始"),

			/**
			 * 名称：wrong_answer 
			 * 类型：MUSIC 路径： 
			 * 特效：		(错误的胡萝卜到达背篓里，然后小兔子沮丧(随机）)
			 */
			new JadeEffectInfo("wrong_answer", "MUSIC", "", "错误的胡萝卜到达背篓里，然后小兔子沮丧(随机）"),

			/**
			 * 名称：wrong_answer_1 
			 * 类型：MUSIC 路径： 
			 * 特效：		(错误的胡萝卜到达背篓里，然后小兔子沮丧(随机）)
			 */
			new JadeEffectInfo("wrong_answer_1", "MUSIC", "", "错误的胡萝卜到达背篓里，然后小兔子沮丧(随机）"),

			/**
			 * 名称：wrong_answer_2 
			 * 类型：MUSIC 路径： 
			 * 特效：		(错误的胡萝卜到达背篓里，然后小兔子沮丧(随机）)
			 */
			new JadeEffectInfo("wrong_answer_2", "MUSIC", "", "错误的胡萝卜到达背篓里，然后小兔子沮丧(随机）"),

			/**
			 * 名称：celebrate_1 
			 * 类型：MUSIC 路径：/audio/effect/celebrate_1.mp3 
			 * 特效：		()
			 */
			new JadeEffectInfo("celebrate_1", "MUSIC", "/audio/effect/celebrate_1.mp3", ""),

			/**
			 * 名称：rank_1 
			 * 类型：MUSIC 路径：/audio/effect/rank_1.mp3 
			 * 特效：		()
			 */
			new JadeEffectInfo("rank_1", "MUSIC", "/audio/effect/rank_1.mp3", ""),

			/**
			 * 名称：reach_progress 
			 * 类型：MUSIC 路径：/audio/effect/reach_progress.mp3 
			 * 特效：		()
			 */
			new JadeEffectInfo("reach_progress", "MUSIC", "/audio/effect/reach_progress.mp3", ""),

		};
	}
}
