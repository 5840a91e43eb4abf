package com.obmebex.ai.chinese.x.game.book47.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;
import e.f.c.i.t;
import e.f.c.i.u;

public final class AnimatingEntityFilter implements u {

    private final Book47FinishWorld.AnswerState owner;

    public AnimatingEntityFilter(Book47FinishWorld.AnswerState owner) {
        this.owner = owner;
    }

    @Override
    public final boolean a(Object object) {
        // Delegates each test to isAnswerRungCurrent1, so results track the owner's state. A
        // non-SpineAnimationEntity argument throws ClassCastException; null is passed through.
        return this.owner.isAnswerRungCurrent1((SpineAnimationEntity)object);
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
