package com.obmebex.ai.chinese.x.game.book47.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;
import e.f.c.i.t;
import e.f.c.i.u;

public final class FinishStageEntityFilter implements u {

    private final Book47FinishWorld.ComeUpState owner;

    public FinishStageEntityFilter(Book47FinishWorld.ComeUpState owner) {
        this.owner = owner;
    }

    @Override
    public final boolean a(Object object) {
        // Nothing is cached, so matches follow the come-up state's isComeUpRungCurrent as it
        // changes. A non-SpineAnimationEntity argument throws ClassCastException.
        return this.owner.isComeUpRungCurrent((SpineAnimationEntity)object);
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
