package com.obmebex.ai.chinese.x.game.book1.page6.question;

import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.ViewState;

import engine.framework.core.function.Predicate;

/**
 * Passes the cards whose VALUE differs from that of the touched card, i.e. the other cards.
 */
public final class WrongCardFilter implements Predicate<Entity> {

    private final Entity card;

    public WrongCardFilter(Entity card) {
        this.card = card;
    }

    @Override
    public final boolean test(Entity other) {
        return !card.getViewState(ViewState.VALUE).equals(other.getViewState(ViewState.VALUE));
    }
}
