/*
 * Adapts AnswerState.isFollowLadder into an engine Predicate over entities. The owner fixed at
 * construction is queried on each test, so results track its live state, while and, or and negate
 * are composed through PredicateUtil.
 */
package com.obmebex.ai.chinese.x.game.book47.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;
import common.function.core.predicate.PredicateUtil;
import engine.framework.core.function.Predicate;

public final class VisibleEntityFilter implements Predicate {

    private final Book47FinishWorld.AnswerState owner;

    public VisibleEntityFilter(Book47FinishWorld.AnswerState owner) {
        this.owner = owner;
    }

    /**
     * The cast runs first, so any argument that is not a SpineAnimationEntity throws
     * ClassCastException instead of yielding false.
     */
    @Override
    public final boolean test(Object object) {
        return this.owner.isFollowLadder((SpineAnimationEntity)object);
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
