package com.obmebex.ai.chinese.x.game.book52.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;

import e.f.c.i.t;
import e.f.c.i.u;

/**
 * Decided by the bound InputControl's isSameTile, so the answer tracks that control as it changes.
 */
public final class SameTilePredicate implements u
{
    private final Book52FinishWorld.InputControl control;
    
    public SameTilePredicate(final Book52FinishWorld.InputControl control) {
        this.control = control;
    }
    
    @Override
    public u a(final u predicate) {
        return t.a(this, predicate);
    }
    
    @Override
    public final boolean a(final Object o) {
        return this.control.isSameTile((SpineAnimationEntity)o);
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
