package com.obmebex.ai.chinese.x.game.book27.finish;

import com.obmebex.gdx.condition.Condition;
import com.obmebex.gdx.entity.EntityList;

/**
 * Holds once a single bottle is left in the round's list: touched bottles are taken out of it, so
 * the child has cleared the others away. Read afresh on every call.
 */
public final class attached implements Condition {

    private final EntityList<?> bottles;

    public attached(EntityList<?> bottles) {
        this.bottles = bottles;
    }

    @Override
    public final boolean value() {
        return bottles.size() == 1;
    }
}
