/*
 * Predicate that accepts a scene sprite only when it overlaps the dragged card and holds the same
 * ViewState.VALUE word; AnswerListener passes it to spriteEntities.find to choose between right
 * and wrong.
 */
package com.obmebex.ai.chinese.x.game.book1.page5.recognize1;

import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.ViewState;

import engine.framework.core.function.Predicate;

public final class EntityMatcher implements Predicate {

    private final SpriteEntity entity;

    public EntityMatcher(SpriteEntity entity) {this.entity = entity;}

    @Override
    public final boolean test(Object object) {
        SpriteEntity target = (SpriteEntity) object;
        return target.collidesWith(entity)
                && ((String) target.getViewState(ViewState.VALUE)).equals(entity.getViewState(ViewState.VALUE));
    }
}
