package com.obmebex.ai.chinese.x.game.book47.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;
import e.f.c.i.t;
import e.f.c.i.u;

public final class FadingEntityFilter implements u {

    private final Book47FinishWorld.AnswerState owner;

    public FadingEntityFilter(Book47FinishWorld.AnswerState owner) {
        this.owner = owner;
    }

    @Override
    public final boolean a(Object object) {
        // The answer state's isAnswerRungCurrent4 is consulted on every call. Any argument that is
        // not a SpineAnimationEntity throws ClassCastException; null passes through.
        return this.owner.isAnswerRungCurrent4((SpineAnimationEntity)object);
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
