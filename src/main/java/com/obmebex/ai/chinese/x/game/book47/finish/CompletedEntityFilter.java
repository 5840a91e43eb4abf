package com.obmebex.ai.chinese.x.game.book47.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;
import e.f.c.i.t;
import e.f.c.i.u;

public final class CompletedEntityFilter implements u {

    private final Book47FinishWorld.AnswerState owner;

    public CompletedEntityFilter(Book47FinishWorld.AnswerState owner) {
        this.owner = owner;
    }

    @Override
    public final boolean a(Object object) {
        // The owner's isAnswerRungCurrent8 decides every match, with nothing cached here. Passing
        // anything but a SpineAnimationEntity throws ClassCastException.
        return this.owner.isAnswerRungCurrent8((SpineAnimationEntity)object);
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
