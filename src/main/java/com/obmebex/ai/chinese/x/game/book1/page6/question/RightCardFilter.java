package com.obmebex.ai.chinese.x.game.book1.page6.question;

import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.ViewState;

import engine.framework.core.function.Predicate;

/**
 * Passes the cards whose VALUE equals that of the touched card, i.e. the right card.
 */
public final class RightCardFilter implements Predicate<Entity> {

    private final Entity card;

    public RightCardFilter(Entity card) {
        this.card = card;
    }

    @Override
    public final boolean test(Entity other) {
        return card.getViewState(ViewState.VALUE).equals(other.getViewState(ViewState.VALUE));
    }
}
