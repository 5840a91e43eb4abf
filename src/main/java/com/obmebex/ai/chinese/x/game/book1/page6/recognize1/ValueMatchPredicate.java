/*
 * Tests a candidate sprite against the dragged card: true only when the two overlap and their
 * VALUE states are equal. onUp uses it to search the scene's sprites for a drop target, and and,
 * or and negate delegate to PredicateUtil.
 */
package com.obmebex.ai.chinese.x.game.book1.page6.recognize1;

import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.ViewState;

import engine.framework.core.function.Predicate;
import common.function.core.predicate.PredicateUtil;

public final class ValueMatchPredicate implements Predicate {
    private final SpriteEntity entity;

    public ValueMatchPredicate(SpriteEntity entity) {
        this.entity = entity;
    }

    @Override
    public final boolean test(Object object) {
        // The cast throws for a candidate that is not a SpriteEntity, and equals throws if the
        // candidate's VALUE is null.
        return ((SpriteEntity) object).collidesWith(entity)
                && ((SpriteEntity) object).getViewState(ViewState.VALUE).equals(entity.getViewState(ViewState.VALUE));
    }

    @Override
    public Predicate and(Predicate predicate) {
        return PredicateUtil.and(this, predicate);
    }

    @Override
    public Predicate or(Predicate predicate) {
        return PredicateUtil.or(this, predicate);
    }

    @Override
    public Predicate negate() {
        return PredicateUtil.not(this);
    }
}
