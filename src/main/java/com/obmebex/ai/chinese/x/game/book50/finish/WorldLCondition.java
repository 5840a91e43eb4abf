/*
 * Condition that is true once the wrapped match step reports its matching done; it keeps no state
 * of its own.
 */
package com.obmebex.ai.chinese.x.game.book50.finish;

import com.obmebex.gdx.condition.Condition;

public final class WorldLCondition implements Condition {

	private final Book50FinishWorld.MatchStep world;
	
	public WorldLCondition(Book50FinishWorld.MatchStep world) {
		this.world = world;
	}

	@Override
	public final boolean value() {
		return world.isMatchDone();
	}

}
