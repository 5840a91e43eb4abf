package com.obmebex.ai.chinese.x.game.book38.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;

import e.f.c.i.t;
import e.f.c.i.u;

/**
 * This predicate holds no state, and the private constructor keeps INSTANCE as its only object.
 */
public final class SpineAnimationPredicate implements u {

    public static final SpineAnimationPredicate INSTANCE = new SpineAnimationPredicate();

    private SpineAnimationPredicate() {
    }

    @Override
    public u a( u other ) {
        return t.a( this, other );
    }

    @Override
    public final boolean a( Object object ) {
        // Any argument that is not a SpineAnimationEntity throws ClassCastException here.
        return Book38FinishWorld.isTriggerSpineAnimation( (SpineAnimationEntity) object );
    }

    @Override
    public u b( u other ) {
        return t.b( this, other );
    }

    @Override
    public u negate() {
        return t.a( this );
    }
}
