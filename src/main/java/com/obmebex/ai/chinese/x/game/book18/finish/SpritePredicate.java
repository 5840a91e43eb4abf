/*
 * Wraps the world's isAtRoadIndex check as a Predicate so it can be combined with others. The and,
 * or and negate methods pass this instance to PredicateUtil, so a combined predicate still asks
 * the world each time it is tested.
 */
package com.obmebex.ai.chinese.x.game.book18.finish;

import com.obmebex.gdx.entity.SpriteEntity;

import engine.framework.core.function.Predicate;
import common.function.core.predicate.PredicateUtil;

/**
 * Predicate that hands each tested object to world.isAtRoadIndex, so the result follows the world's
 * current state.
 */
public final class SpritePredicate implements Predicate {

    /**
     * This is a shared world reference and is not a copy of it, so tests made at different times
     * can give different answers.
     */
    private final Book18FinishWorld world;

    public SpritePredicate (Book18FinishWorld world) {
        this.world = world;
    }

    @Override
    public Predicate and (Predicate ohter) {
        return PredicateUtil.and(this, ohter);
    }

    @Override
    public final boolean test (Object object) {
        // An object that is not a SpriteEntity fails the cast with ClassCastException before the
        // world is asked.
        return world.isAtRoadIndex((SpriteEntity) object);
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
