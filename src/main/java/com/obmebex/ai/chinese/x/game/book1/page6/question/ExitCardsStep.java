package com.obmebex.ai.chinese.x.game.book1.page6.question;

import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.condition.Condition;
import com.obmebex.gdx.entity.EntityList;

/**
 * Holds once no card of the group is still in its animation (a flip started by a touch has ended), so the
 * group may play "out".
 */
final class ExitCardsStep implements Condition {

    private final EntityList<SpineAnimationEntity> cards;

    ExitCardsStep(EntityList<SpineAnimationEntity> cards) {
        this.cards = cards;
    }

    @Override
    public boolean value() {
        return cards.all(SpineAnimationEntity::isAnimationComplete);
    }
}
