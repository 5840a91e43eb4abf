/*
 * Adapts BoardBuildState to the engine's Predicate, so a filter over entities keeps those the
 * state reports as the current rung of the board being built.
 */
package com.obmebex.ai.chinese.x.game.book47.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.ai.chinese.x.game.book47.finish.Book47FinishWorld.BoardBuildState;
import engine.framework.core.function.Predicate;

public final class WorldEntityPredicate implements Predicate {

	private final BoardBuildState boardBuildState;
	
	public WorldEntityPredicate( final BoardBuildState boardBuildState ) {
		this.boardBuildState = boardBuildState;
	}
	
	// Delegates the entity test to the board build state.
	@Override
	public final boolean test( final Object input ){
		
		// Input that is not a SpineAnimationEntity throws ClassCastException, while a null input
		// passes the cast and reaches isBoardBuildRungCurrent as null.
		return this.boardBuildState.isBoardBuildRungCurrent( (SpineAnimationEntity)input );
	}
}
