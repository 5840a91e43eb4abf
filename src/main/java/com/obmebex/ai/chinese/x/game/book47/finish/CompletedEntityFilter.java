/*
 * Adapts AnswerState.isAnswerQuestion into an engine Predicate over entities. The owner fixed at
 * construction is asked anew on every test, so results follow its current state, and and, or and
 * negate delegate to PredicateUtil.
 */
package com.obmebex.ai.chinese.x.game.book47.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;
import common.function.core.predicate.PredicateUtil;
import engine.framework.core.function.Predicate;

public final class CompletedEntityFilter implements Predicate {

    private final Book47FinishWorld.AnswerState owner;

    public CompletedEntityFilter(Book47FinishWorld.AnswerState owner) {
        this.owner = owner;
    }

    /**
     * An argument that is not a SpineAnimationEntity throws ClassCastException before the owner is
     * consulted.
     */
    @Override
    public final boolean test(Object object) {
        return this.owner.isAnswerQuestion((SpineAnimationEntity)object);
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
