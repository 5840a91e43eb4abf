package com.obmebex.ai.chinese.x.game.book52.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;

import e.f.c.i.t;
import e.f.c.i.u;

/**
 * Asks the InputControl's isPlayerIndex, which is separate from the isPlayerIndexMatch check in
 * PlayerIndexMatchPredicate.
 */
public final class PlayerIndexPredicate implements u
{
    private final Book52FinishWorld.InputControl control;
    
    public PlayerIndexPredicate(final Book52FinishWorld.InputControl control) {
        this.control = control;
    }
    
    @Override
    public u a(final u predicate) {
        return t.a(this, predicate);
    }
    
    @Override
    public final boolean a(final Object o) {
        return this.control.isPlayerIndex((SpineAnimationEntity)o);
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
