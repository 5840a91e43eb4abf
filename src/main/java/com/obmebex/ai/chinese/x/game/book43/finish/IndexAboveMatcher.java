/*
 * Accepts an entity only if it collides with the captured entity and its ViewState.INDEX value is
 * above 100, so an entity at index 100 fails.
 */
package com.obmebex.ai.chinese.x.game.book43.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.ViewState;

import engine.framework.core.function.Predicate;

public final class IndexAboveMatcher implements Predicate {
    private final SpineAnimationEntity entity;

    public IndexAboveMatcher(SpineAnimationEntity entity) {
        this.entity = entity;
    }

    @Override
    public final boolean test(Object obj) {
        SpineAnimationEntity other = (SpineAnimationEntity) obj;
        // Unboxing a missing INDEX value throws a NullPointerException.
        return other.collidesWith(entity) && (int) other.getData(ViewState.INDEX) > 100;
    }

}
