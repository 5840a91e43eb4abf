package com.obmebex.ai.chinese.x.game.book47.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;
import e.f.c.i.t;
import e.f.c.i.u;

public final class HiddenEntityFilter implements u {

    private final Book47FinishWorld.BoardRevealState owner;

    public HiddenEntityFilter(Book47FinishWorld.BoardRevealState owner) {
        this.owner = owner;
    }

    @Override
    public final boolean a(Object object) {
        // Matches follow isBoardRungCurrent at call time, with no stored result. Passing anything
        // but a SpineAnimationEntity throws ClassCastException at this cast.
        return this.owner.isBoardRungCurrent((SpineAnimationEntity)object);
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
