package com.obmebex.ai.chinese.x.game.book47.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;
import e.f.c.i.t;
import e.f.c.i.u;

public final class LockedEntityFilter implements u {

    private final Book47FinishWorld.AnswerState owner;

    public LockedEntityFilter(Book47FinishWorld.AnswerState owner) {
        this.owner = owner;
    }

    @Override
    public final boolean a(Object object) {
        // The result comes from isAnswerRungCurrent2 each time it is tested. Anything that is not
        // a SpineAnimationEntity throws ClassCastException here.
        return this.owner.isAnswerRungCurrent2((SpineAnimationEntity)object);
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
