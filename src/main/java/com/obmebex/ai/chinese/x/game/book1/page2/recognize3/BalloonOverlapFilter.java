/*
 * Selects the entities that overlap one given balloon, leaving out that balloon itself.
 */
package com.obmebex.ai.chinese.x.game.book1.page2.recognize3;

import com.obmebex.gdx.entity.Entity;

import engine.framework.core.function.Predicate;

/**
 * Passes every other balloon that overlaps the given one.
 */
public final class BalloonOverlapFilter implements Predicate<Entity> {

    /**
     * Balloon the others are tested against.
     */
    private final Entity balloon;

    public BalloonOverlapFilter(Entity balloon) {
        this.balloon = balloon;
    }

    @Override
    public final boolean test(Entity other) {
        // The identity check keeps the given balloon out of the result, whatever collidesWith
        // reports for it.
        return other != balloon && other.collidesWith(balloon);
    }
}
