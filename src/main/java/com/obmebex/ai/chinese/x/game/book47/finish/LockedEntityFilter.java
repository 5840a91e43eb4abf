/*
 * Adapts AnswerState.isWrongFallLadder into an engine Predicate over entities. The owner fixed at
 * construction is queried on each test, so results track its live state, while and, or and negate
 * are built through PredicateUtil.
 */
package com.obmebex.ai.chinese.x.game.book47.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;
import common.function.core.predicate.PredicateUtil;
import engine.framework.core.function.Predicate;

public final class LockedEntityFilter implements Predicate {

    private final Book47FinishWorld.AnswerState owner;

    public LockedEntityFilter(Book47FinishWorld.AnswerState owner) {
        this.owner = owner;
    }

    /**
     * The cast runs first, so a non-SpineAnimationEntity argument throws ClassCastException rather
     * than returning false.
     */
    @Override
    public final boolean test(Object object) {
        return this.owner.isWrongFallLadder((SpineAnimationEntity)object);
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
        return PredicateUtil.negate(this);
    }

}
