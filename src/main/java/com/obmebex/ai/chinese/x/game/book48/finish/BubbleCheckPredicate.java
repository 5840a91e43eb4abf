package com.obmebex.ai.chinese.x.game.book48.finish;

import common.function.core.predicate.PredicateUtil;
import engine.framework.core.function.Predicate;

/**
 * Holds one bubble and tests whether another bubble lies within 120 px of it: the overlap test that
 * Book48FinishWorld's bubble placement runs; BubbleMatchPredicate runs the same test.
 */
public final class BubbleCheckPredicate implements Predicate {
    private final Book48FinishWorld.Bubble bubble;

    public BubbleCheckPredicate(Book48FinishWorld.Bubble bubble) {
        this.bubble = bubble;
    }

    @Override
    public Predicate and(Predicate other) {
        return PredicateUtil.and(this, other);
    }

    @Override
    public final boolean test(Object obj) {
        return obj != bubble && ((Book48FinishWorld.Bubble) obj).getPosition().dst(bubble.getPosition()) < 120;
    }

    @Override
    public Predicate or(Predicate other) {
        return PredicateUtil.or(this, other);
    }

    @Override
    public Predicate negate() {
        return PredicateUtil.negate(this);
    }
}
