package com.obmebex.ai.chinese.x.game.book52.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;

import e.f.c.i.t;
import e.f.c.i.u;

/**
 * Bound to one InputControl. The match is decided by that control's isPlayerIndexMatch, not by the
 * world.
 */
public final class PlayerIndexMatchPredicate implements u
{
    private final Book52FinishWorld.InputControl control;
    
    public PlayerIndexMatchPredicate(final Book52FinishWorld.InputControl control) {
        this.control = control;
    }
    
    @Override
    public u a(final u predicate) {
        return t.a(this, predicate);
    }
    
    @Override
    public final boolean a(final Object o) {
        return this.control.isPlayerIndexMatch((SpineAnimationEntity)o);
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
