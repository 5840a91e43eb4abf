package com.obmebex.ai.chinese.x.game.book1.page7.teach;

import com.obmebex.gdx.condition.Condition;

/**
 * Holds once the wrapped answer action reports that no tween runs on the check mark.
 */
public final class TeachWorldCondition implements Condition {
    private final Book1Page7TeachWorld.AnswerAction world;

    public TeachWorldCondition(Book1Page7TeachWorld.AnswerAction world) {
        this.world = world;
    }

    @Override
    public boolean value() {
        return world.isCheckMarkTweenDone();
    }
}
