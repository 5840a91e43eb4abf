package com.obmebex.ai.chinese.x.game.book47.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;
import e.f.c.i.t;
import e.f.c.i.u;

public final class FinishWorldEntityFilter implements u {

    private final Book47FinishWorld world;

    public FinishWorldEntityFilter(Book47FinishWorld world) {
        this.world = world;
    }

    @Override
    public final boolean a(Object object) {
        // Every test calls world.playIdleEffect for that entity and returns its result. A
        // non-SpineAnimationEntity argument throws ClassCastException first.
        return this.world.playIdleEffect((SpineAnimationEntity)object);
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
