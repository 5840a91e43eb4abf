package com.obmebex.ai.chinese.x.game.book48.finish;

import e.f.c.i.t;
import e.f.c.i.u;

/**
 * Holds one bubble and passes it as the first argument to isBubbleCheck on every test.
 */
public final class BubbleCheckPredicate implements u {
    private final Book48FinishWorld.Bubble bubble;

    public BubbleCheckPredicate(Book48FinishWorld.Bubble bubble) {
        this.bubble = bubble;
    }

    @Override
    public u a(u other) {
        return t.a(this, other);
    }

    @Override
    public final boolean a(Object obj) {
        return Book48FinishWorld.isBubbleCheck(bubble, (Book48FinishWorld.Bubble) obj);
    }

    @Override
    public u b(u other) {
        return t.b(this, other);
    }

    @Override
    public u negate() {
        return t.a(this);
    }
}
