/*
 * Decides whether a released sprite landed on the right target: the candidate polygon must overlap
 * the sprite and carry the same VALUE string.
 */
package com.obmebex.ai.chinese.x.game.book1.page7.question;

import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.shape.PolygonEntity;

import engine.framework.core.function.Predicate;

public final class SpriteMatcher implements Predicate {
    private final SpriteEntity spriteEntity;

    public SpriteMatcher(SpriteEntity spriteEntity) {this.spriteEntity = spriteEntity;}

    @Override
    public final boolean test(Object source) {
        PolygonEntity target = (PolygonEntity) source;
        // The argument must be a PolygonEntity, or the cast throws. For example, a star sprite
        // over the circle region collides, but "circle" does not equal "star", so the test is
        // false.
        return target.collidesWith(spriteEntity) && (((String) target.getViewState(ViewState.VALUE)).equals(spriteEntity.getViewState(ViewState.VALUE)));
    }
}
