package com.obmebex.ai.chinese.x.game.book47.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;
import e.f.c.i.t;
import e.f.c.i.u;

public final class HighlightedEntityFilter implements u {

    private final Book47FinishWorld.AnswerState owner;

    public HighlightedEntityFilter(Book47FinishWorld.AnswerState owner) {
        this.owner = owner;
    }

    @Override
    public final boolean a(Object object) {
        // Each test re-reads isAnswerRungCurrent6 on the answer state, so results change with it.
        // A non-SpineAnimationEntity argument throws ClassCastException here.
        return this.owner.isAnswerRungCurrent6((SpineAnimationEntity)object);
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
