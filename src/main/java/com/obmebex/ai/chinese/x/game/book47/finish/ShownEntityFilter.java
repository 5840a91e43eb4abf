package com.obmebex.ai.chinese.x.game.book47.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;
import e.f.c.i.t;
import e.f.c.i.u;

public final class ShownEntityFilter implements u {

    private final Book47FinishWorld.BoardRevealState owner;

    public ShownEntityFilter(Book47FinishWorld.BoardRevealState owner) {
        this.owner = owner;
    }

    @Override
    public final boolean a(Object object) {
        // Each test re-reads isBoardRungCurrentAlt on the board reveal state, so matches track it.
        // A non-SpineAnimationEntity argument throws ClassCastException.
        return this.owner.isBoardRungCurrentAlt((SpineAnimationEntity)object);
    }

    @Override
    public u a(u predicate) {
        return t.a(this, predicate);
    }

    @Override
    public u b(u predicate) {
        return t.b(this, predicate);
    }

    @Override
    public u negate() {
        return t.a(this);
    }

}
