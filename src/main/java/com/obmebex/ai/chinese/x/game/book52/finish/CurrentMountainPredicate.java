package com.obmebex.ai.chinese.x.game.book52.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;

import e.f.c.i.t;
import e.f.c.i.u;

/**
 * Same shape as the road, cloud and sea checks, but asks the world about the current mountain.
 */
public final class CurrentMountainPredicate implements u
{
    private final Book52FinishWorld world;
    
    public CurrentMountainPredicate(final Book52FinishWorld world) {
        this.world = world;
    }
    
    @Override
    public u a(final u predicate) {
        return t.a(this, predicate);
    }
    
    @Override
    public final boolean a(final Object o) {
        return this.world.isCurrentMountain((SpineAnimationEntity)o);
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
