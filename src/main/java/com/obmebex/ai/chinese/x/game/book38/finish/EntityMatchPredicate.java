package com.obmebex.ai.chinese.x.game.book38.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;

import e.f.c.i.t;
import e.f.c.i.u;

public final class EntityMatchPredicate implements u {

    private final SpineAnimationEntity animationEntity;

    public EntityMatchPredicate( SpineAnimationEntity animationEntity ) {
        this.animationEntity = animationEntity;
    }

    @Override
    public u a( u other ) {
        return t.a( this, other );
    }

    @Override
    public final boolean a( Object object ) {
        // This is an identity check, not equals, so only the entity given to the constructor
        // matches. An argument that is not a SpineAnimationEntity throws ClassCastException.
        return this.animationEntity == (SpineAnimationEntity) object;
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
