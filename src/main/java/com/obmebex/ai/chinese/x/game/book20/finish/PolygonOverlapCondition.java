/*
 * Tests whether a candidate PolygonEntity matches a fixed sprite. Both must carry equal
 * ViewState.VALUE data, and the polygon must contain the sprite's anchor point. The and, or and
 * negate methods delegate to PredicateUtil with this predicate.
 */
package com.obmebex.ai.chinese.x.game.book20.finish;

import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.shape.PolygonEntity;

import common.function.core.predicate.PredicateUtil;
import engine.framework.core.function.Predicate;

public final class PolygonOverlapCondition implements Predicate {
    private final SpriteEntity sprite;

    public PolygonOverlapCondition(SpriteEntity sprite) {
        this.sprite = sprite;
    }

    @Override
    public Predicate and(Predicate other) {
        return PredicateUtil.and(this, other);
    }

    @Override
    public final boolean test(Object t) {
        // The argument is cast to PolygonEntity unchecked, so any other type throws
        // ClassCastException. A null polygon value throws NullPointerException at equals. Because
        // of &&, contains runs only when the values match.
        return ((PolygonEntity) t).getData(com.obmebex.gdx.entity.ViewState.VALUE).equals(sprite.getData(com.obmebex.gdx.entity.ViewState.VALUE)) && ((PolygonEntity) t).contains(sprite.getAnchorPosition(17, 80).x, sprite.getAnchorPosition(17, 80).y);
    }

    @Override
    public Predicate or(Predicate other) {
        return PredicateUtil.or(this, other);
    }

    @Override
    public Predicate negate() {
        return PredicateUtil.not(this);
    }
}
