package com.obmebex.ai.chinese.x.game.book47.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;
import e.f.c.i.t;
import e.f.c.i.u;

public final class ClickableEntityFilter implements u {

    private final Book47FinishWorld.BoardRevealState owner;

    public ClickableEntityFilter(Book47FinishWorld.BoardRevealState owner) {
        this.owner = owner;
    }

    @Override
    public final boolean a(Object object) {
        // Asks the board reveal state's isBoardRungCurrentThird on every call, nothing cached. A
        // non-SpineAnimationEntity argument throws ClassCastException at this cast.
        return this.owner.isBoardRungCurrentThird((SpineAnimationEntity)object);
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
