package com.obmebex.gdx.entity;

import engine.framework.core.function.Predicate;
import app.engine.core.function.Predicates;

/**
 * Matches entities by name. test casts its argument to Entity, so a value of any other type throws
 * ClassCastException.
 */
public final class EntityNameFilter implements Predicate {

    private final String name;

    public EntityNameFilter(String name) {
        this.name = name;
    }

    @Override
    public Predicate and(Predicate other) {
        return Predicates.and(this, other);
    }

    @Override
    public final boolean test(final Object o) {
        return ContainerEntity.access$4900(this.name, (Entity) o);
    }

    @Override
    public Predicate or(Predicate other) {
        return Predicates.or(this, other);
    }

    @Override
    public Predicate negate() {
        return Predicates.negate(this);
    }
}
