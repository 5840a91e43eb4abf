/*
 * Lets a Book18FinishWorld.SpriteFilter be used wherever a Predicate is needed: test hands each
 * sprite to the filter's accept method and returns its answer. The and, or and negate methods pass
 * this predicate to PredicateUtil for combining.
 */
package com.obmebex.ai.chinese.x.game.book18.finish;

import com.obmebex.gdx.entity.SpriteEntity;

import engine.framework.core.function.Predicate;
import common.function.core.predicate.PredicateUtil;

public final class SpriteFilterPredicate implements Predicate {

    /**
     * The filter is held by reference, so any state it keeps affects later tests.
     */
    private final Book18FinishWorld.SpriteFilter filter;

    public SpriteFilterPredicate (Book18FinishWorld.SpriteFilter filter) {
        this.filter = filter;
    }

    @Override
    public Predicate and (Predicate ohter) {
        return PredicateUtil.and(this, ohter);
    }

    @Override
    public final boolean test (Object object) {
        // An object that is not a SpriteEntity fails the cast with ClassCastException before the
        // filter sees it.
        return filter.accept((SpriteEntity) object);
    }

    @Override
    public Predicate or (Predicate ohter) {
        return PredicateUtil.or(this, ohter);
    }

    @Override
    public Predicate negate () {
        return PredicateUtil.not(this);
    }

}
