/*
 * Adapts BoardBuildState.isBoardBuildRungCurrent into an engine Predicate over entities, the same
 * check HiddenEntityFilter and ShownEntityFilter run. The owner is fixed at construction and asked
 * on each test, and composition goes through PredicateUtil.
 */
package com.obmebex.ai.chinese.x.game.book47.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;
import common.function.core.predicate.PredicateUtil;
import engine.framework.core.function.Predicate;

public final class ClickableEntityFilter implements Predicate {

    private final Book47FinishWorld.BoardBuildState owner;

    public ClickableEntityFilter(Book47FinishWorld.BoardBuildState owner) {
        this.owner = owner;
    }

    /**
     * A non-SpineAnimationEntity argument throws ClassCastException before the owner is asked.
     */
    @Override
    public final boolean test(Object object) {
        return this.owner.isBoardBuildRungCurrent((SpineAnimationEntity)object);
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
