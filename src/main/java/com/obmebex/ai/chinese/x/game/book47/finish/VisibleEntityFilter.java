package com.obmebex.ai.chinese.x.game.book47.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;
import e.f.c.i.t;
import e.f.c.i.u;

public final class VisibleEntityFilter implements u {

    private final Book47FinishWorld.AnswerState owner;

    public VisibleEntityFilter(Book47FinishWorld.AnswerState owner) {
        this.owner = owner;
    }

    @Override
    public final boolean a(Object object) {
        // The result is read from isAnswerRungCurrent5 on every test. Any argument that is not a
        // SpineAnimationEntity throws ClassCastException at this cast.
        return this.owner.isAnswerRungCurrent5((SpineAnimationEntity)object);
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
