package com.obmebex.gdx.game;

import app.download2.GameContext;

import com.obmebex.gdx.condition.Condition;
import com.obmebex.gdx.jade.JadeGame;

/**
 * 当此适配器对象供值的时候，检测游戏运行状态。
 */
public final class ConditionAdapter implements Condition {

	private final JadeGame game;

	public ConditionAdapter(JadeGame game) {
		this.game = game;
	}

	@Override
	public final boolean value() {
		// Evaluated on each call: true once the game can run (created, loaded, ready).
		return this.game.isPlayable();
	}

}
