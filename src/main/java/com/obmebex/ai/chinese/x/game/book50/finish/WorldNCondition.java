/*
 * Condition that is true once the wrapped star-disappear step reports all done; it keeps no state
 * of its own.
 */
package com.obmebex.ai.chinese.x.game.book50.finish;

import com.obmebex.gdx.condition.Condition;

public final class WorldNCondition implements Condition {

	private final Book50FinishWorld.StarDisappearStep world;
	
	public WorldNCondition(Book50FinishWorld.StarDisappearStep world) {
		this.world = world;
	}

	@Override
	public final boolean value() {
		return world.isAllDone();
	}

}
