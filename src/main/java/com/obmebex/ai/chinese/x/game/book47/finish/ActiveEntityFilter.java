package com.obmebex.ai.chinese.x.game.book47.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;
import e.f.c.i.t;
import e.f.c.i.u;

public final class ActiveEntityFilter implements u {

    private final Book47FinishWorld.AnswerState owner;

    public ActiveEntityFilter(Book47FinishWorld.AnswerState owner) {
        this.owner = owner;
    }

    @Override
    public final boolean a(Object object) {
        // Each call asks the answer state's isAnswerRungCurrent3 afresh. A
        // non-SpineAnimationEntity argument throws ClassCastException, while null passes the cast.
        return this.owner.isAnswerRungCurrent3((SpineAnimationEntity)object);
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
