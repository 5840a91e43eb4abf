package com.obmebex.ai.chinese.x.game.book52.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;

import e.f.c.i.t;
import e.f.c.i.u;

/**
 * Asks the FinishScene it was built with, not the world, whether an entity is ahead of Yangyang.
 */
public final class AheadOfYangyangPredicate implements u
{
    private final Book52FinishWorld.FinishScene scene;
    
    public AheadOfYangyangPredicate(final Book52FinishWorld.FinishScene scene) {
        this.scene = scene;
    }
    
    @Override
    public u a(final u predicate) {
        return t.a(this, predicate);
    }
    
    @Override
    public final boolean a(final Object o) {
        return this.scene.isAheadOfYangyang((SpineAnimationEntity)o);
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
