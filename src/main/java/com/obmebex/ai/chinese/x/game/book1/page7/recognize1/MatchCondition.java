/*
 * Matches a scene shadow to a dragged card: the shadow must overlap the card, carry the same
 * letter VALUE and not yet be flagged as filled.
 */
package com.obmebex.ai.chinese.x.game.book1.page7.recognize1;

import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.ViewState;

import engine.framework.core.function.Predicate;

public final class MatchCondition implements Predicate<SpriteEntity> {
    private final SpriteEntity target;

    public MatchCondition(SpriteEntity target) {
        this.target = target;
    }

    @Override
    public final boolean test(SpriteEntity sceneSpriteEntity) {
        // The FLAG value is unboxed here, so each shadow needs it set, which onBeforeInit does.
        return sceneSpriteEntity.collidesWith(target) && sceneSpriteEntity.<String>getViewState(ViewState.VALUE).equals(target.getViewState(ViewState.VALUE))
                && !sceneSpriteEntity.<Boolean>getViewState(ViewState.FLAG);
    }
}
