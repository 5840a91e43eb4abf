package com.obmebex.ai.chinese.x.game.book47.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;
import e.f.c.i.t;
import e.f.c.i.u;

public final class PlayingEntityFilter implements u {

    private final Book47FinishWorld.AnswerState owner;

    public PlayingEntityFilter(Book47FinishWorld.AnswerState owner) {
        this.owner = owner;
    }

    @Override
    public final boolean a(Object object) {
        // Matches follow isAnswerRungCurrent7 at the moment of each call. Any argument other than
        // a SpineAnimationEntity throws ClassCastException; null passes the cast.
        return this.owner.isAnswerRungCurrent7((SpineAnimationEntity)object);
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
