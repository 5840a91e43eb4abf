package com.obmebex.ai.chinese.x.game.book1.page6.recognize2;

import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.ViewState;

import engine.framework.core.function.Predicate;

/**
 * Finds the scene sprite that holds the same word (VALUE) as the given bubble.
 */
public final class MatchingWordFilter implements Predicate<Entity> {

    private final Entity bubble;

    public MatchingWordFilter(Entity bubble) {
        this.bubble = bubble;
    }

    @Override
    public final boolean test(Entity sprite) {
        return bubble.getViewState(ViewState.VALUE).equals(sprite.getViewState(ViewState.VALUE));
    }
}
