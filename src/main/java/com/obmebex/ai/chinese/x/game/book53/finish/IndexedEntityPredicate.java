/*
 * Matches animation entities whose stored ViewState.INDEX equals the index fixed at construction,
 * without consulting any step.
 */
package com.obmebex.ai.chinese.x.game.book53.finish;

import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import engine.framework.core.function.Predicate;
import common.function.core.predicate.PredicateUtil;

public final class IndexedEntityPredicate implements Predicate {
    private final int index;

    public IndexedEntityPredicate(int index) {
        this.index = index;
    }

    @Override
    public Predicate and(Predicate other) {
        return PredicateUtil.and(this, other);
    }

    @Override
    public final boolean test(Object animation) {
        // The Integer is unboxed for ==, so values compare numerically: with index 2, an entity
        // storing 2 passes. If getData returns null, the unboxing throws NullPointerException.
        return (Integer) ((SpineAnimationEntity) animation).getData(ViewState.INDEX) == index;
    }

    @Override
    public Predicate or(Predicate other) {
        return PredicateUtil.or(this, other);
    }

    @Override
    public Predicate negate() {
        return PredicateUtil.negate(this);
    }
}
