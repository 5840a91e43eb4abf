/*
 * Fires a named Spine cue at random intervals from an entity's per-frame update, first restarting
 * the looping idle animation if nothing is playing.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.animation;

import app.animation.behavior.Updatable;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.util.RandomUtil;

/**
 * 闲置动画的随机触发器
 */
public class IdleAnimator implements Updatable {

	private SpineAnimationEntity animation; // 动画实体
	private String cueName;                 // 触发点的名字
	private float interval;                 // 动画间隔
	private float jitter;                   //间隔的浮动

	/**
	 * nextDelay is redrawn from interval and jitter after each firing. elapsed counts up toward it
	 * and is reset to 0, so any overshoot past the delay is dropped.
	 */
	private float nextDelay;
	private float elapsed;

	public IdleAnimator(SpineAnimationEntity animation, String cueName, float interval, float jitter) {// 构造函数
		this.animation = animation;
		this.cueName = cueName;
		this.interval = interval;
		this.jitter = jitter;
		nextDelay = RandomUtil.random(interval, jitter);
	}

	@Override
	public void update(Entity entity, float delta) {
		elapsed += delta;

		if (elapsed >= nextDelay) {
			elapsed = 0;
			nextDelay = RandomUtil.random(interval, jitter);
			//如果没有在播放, 恢复idle
			if (!animation.isPlaying()) {
				animation.setAnimation("idle", true);
				animation.play();
			}

			// 触发动画
			animation.createSpine(cueName);
		}
	}

}
