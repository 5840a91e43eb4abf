package com.obmebex.ai.chinese.x.game.book52.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;

import e.f.c.i.t;
import e.f.c.i.u;

public final class FinishAccessPredicate implements u
{
    /**
     * Holds no state, so one shared instance serves every caller.
     */
    public static final FinishAccessPredicate INSTANCE;
    
    static {
        INSTANCE = new FinishAccessPredicate();
    }
    
    /**
     * Private, so INSTANCE stays the only instance.
     */
    private FinishAccessPredicate() {
    }
    
    @Override
    public u a(final u predicate) {
        return t.a(this, predicate);
    }
    
    @Override
    public final boolean a(final Object o) {
        // Uses the static isTileEntity and needs no world or scene.
        return Book52FinishWorld.isTileEntity((SpineAnimationEntity)o);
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
