/*
 * Shared instance matching every block of row 0; update uses it to select the answered row that is
 * moved below the grid.
 */
package com.obmebex.ai.chinese.x.game.book42.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;

import engine.framework.core.function.Predicate;

public final class ZeroRowFilter implements Predicate {
    public static final ZeroRowFilter INSTANCE = new ZeroRowFilter();

    private ZeroRowFilter() {
    }

    @Override
	public final boolean test(Object obj) {
		return (Integer) ((SpineAnimationEntity) obj).getData("ROW") == 0;
    }
}
