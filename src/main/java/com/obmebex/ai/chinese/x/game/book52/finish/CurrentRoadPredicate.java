package com.obmebex.ai.chinese.x.game.book52.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;

import e.f.c.i.t;
import e.f.c.i.u;

/**
 * Tests whether an entity is the world's current road. The answer is read fresh from the world on
 * each call.
 */
public final class CurrentRoadPredicate implements u
{
    private final Book52FinishWorld world;
    
    public CurrentRoadPredicate(final Book52FinishWorld world) {
        this.world = world;
    }
    
    @Override
    public u a(final u predicate) {
        return t.a(this, predicate);
    }
    
    @Override
    public final boolean a(final Object o) {
        return this.world.isCurrentRoad((SpineAnimationEntity)o);
    }
    
    @Override
    public u b(final u predicate) {
        return t.b(this, predicate);
    }
    
    @Override
    public u negate() {
        return t.a(this);
    }
}
