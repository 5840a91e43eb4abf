package com.obmebex.ai.chinese.x.game.book17.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;

import engine.framework.core.function.ObjectPredicate;
import engine.framework.core.function.ObjectPredicates;

public final class SpineAnimationPredicate
        implements ObjectPredicate {
    private final Book17FinishWorld.RoundAction world;

    public SpineAnimationPredicate(final Book17FinishWorld.RoundAction world) {
        super();
        this.world = world;
    }

    @Override
    public ObjectPredicate and(final ObjectPredicate other) {
        return ObjectPredicates.and(this, other);
    }

    @Override
    public final boolean test(final Object o) {
        return this.world.isNotPlaced((SpineAnimationEntity) o);
    }

    @Override
    public ObjectPredicate or(final ObjectPredicate other) {
        return ObjectPredicates.or(this, other);
    }

    @Override
    public ObjectPredicate negate() {
        return ObjectPredicates.negate(this);
    }
}
