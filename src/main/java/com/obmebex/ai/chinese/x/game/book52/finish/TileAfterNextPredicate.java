package com.obmebex.ai.chinese.x.game.book52.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;

import e.f.c.i.t;
import e.f.c.i.u;

/**
 * Decided by the InputControl's isTileAfterNext. The control is held by reference, so its state at
 * call time applies.
 */
public final class TileAfterNextPredicate implements u
{
    private final Book52FinishWorld.InputControl control;
    
    public TileAfterNextPredicate(final Book52FinishWorld.InputControl control) {
        this.control = control;
    }
    
    @Override
    public u a(final u predicate) {
        return t.a(this, predicate);
    }
    
    @Override
    public final boolean a(final Object o) {
        return this.control.isTileAfterNext((SpineAnimationEntity)o);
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
