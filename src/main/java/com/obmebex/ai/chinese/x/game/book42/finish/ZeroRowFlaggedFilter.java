/*
 * Shared instance matching the row 0 block flagged as right; riseBlocks plays that block's right
 * animation after a penalty drop, before rising resumes.
 */
package com.obmebex.ai.chinese.x.game.book42.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.ViewState;

import engine.framework.core.function.Predicate;

public final class ZeroRowFlaggedFilter implements Predicate {
    public static final ZeroRowFlaggedFilter INSTANCE = new ZeroRowFlaggedFilter();

    private ZeroRowFlaggedFilter() {
    }

    @Override
	public final boolean test(Object obj) {
		return ((Integer) ((SpineAnimationEntity) obj).getData("ROW") == 0
				&& (boolean) ((SpineAnimationEntity) obj).getData(ViewState.FLAG));
    }
}
