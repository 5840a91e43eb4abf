/*
 * Adapts ComeUpState.isComeUpRungCurrent into an engine Predicate over entities. The owner is
 * fixed at construction and asked anew on each test, so results follow its current rung, and and,
 * or and negate are built through PredicateUtil.
 */
package com.obmebex.ai.chinese.x.game.book47.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;
import common.function.core.predicate.PredicateUtil;
import engine.framework.core.function.Predicate;

public final class FinishStageEntityFilter implements Predicate {

    private final Book47FinishWorld.ComeUpState owner;

    public FinishStageEntityFilter(Book47FinishWorld.ComeUpState owner) {
        this.owner = owner;
    }

    /**
     * An argument that is not a SpineAnimationEntity throws ClassCastException before the owner is
     * consulted.
     */
    @Override
    public final boolean test(Object object) {
        return this.owner.isComeUpRungCurrent((SpineAnimationEntity)object);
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
