/*
 * Predicate that matches entities by exact name; its and, or and negate delegate to PredicateUtil.
 */
package com.obmebex.gdx.entity;

import engine.framework.core.function.Predicate;
import common.function.core.predicate.PredicateUtil;

public final class EntityNameFilter implements Predicate {

    private final String name;

    public EntityNameFilter(String name) {
        this.name = name;
    }

    @Override
    public Predicate and(Predicate other) {
        return PredicateUtil.and(this, other);
    }

    @Override
    public final boolean test(final Object o) {
        // Objects.equals lets a null filter name match unnamed entities; non-Entity input throws
        // ClassCastException.
        return java.util.Objects.equals(this.name, ((Entity) o).getName());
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
