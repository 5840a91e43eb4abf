package com.obmebex.ai.chinese.x.game.book52.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;

import e.f.c.i.t;
import e.f.c.i.u;

/**
 * Decided by the bound InputControl's isNextTile, evaluated again on every call rather than
 * stored.
 */
public final class NextTilePredicate implements u
{
    private final Book52FinishWorld.InputControl control;
    
    public NextTilePredicate(final Book52FinishWorld.InputControl control) {
        this.control = control;
    }
    
    @Override
    public u a(final u predicate) {
        return t.a(this, predicate);
    }
    
    @Override
    public final boolean a(final Object o) {
        return this.control.isNextTile((SpineAnimationEntity)o);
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
