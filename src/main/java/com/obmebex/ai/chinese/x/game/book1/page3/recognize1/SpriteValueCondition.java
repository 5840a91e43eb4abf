/*
 * Predicate that picks a drop target for a dragged sprite: the candidate must be enabled, overlap
 * the dragged sprite and carry an equal VALUE state.
 */
package com.obmebex.ai.chinese.x.game.book1.page3.recognize1;

import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.ViewState;

import engine.framework.core.function.Predicate;

public final class SpriteValueCondition implements Predicate<SpriteEntity> {

    private final SpriteEntity entity;

    public SpriteValueCondition (SpriteEntity entity) {
        this.entity = entity;
    }

    @Override
    public final boolean test (SpriteEntity val) {
        // The checks short-circuit in order, so disabled or non-overlapping sprites are rejected
        // before the candidate's VALUE is read; a candidate that passes both must have a non-null
        // VALUE.
        return val.isEnabled()
                && val.collidesWith(entity)
                && val.getViewState(ViewState.VALUE).equals(entity.getViewState(ViewState.VALUE));
    }

}
