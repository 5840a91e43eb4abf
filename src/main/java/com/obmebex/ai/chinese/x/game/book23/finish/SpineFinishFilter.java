/*
 * Turns the drag step's wrong-card check into a Predicate over spine entities, so each entity
 * given to test is judged only by DragAnswerStep.isWrongCard.
 */
package com.obmebex.ai.chinese.x.game.book23.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;

import engine.framework.core.function.Predicate;

public final class SpineFinishFilter implements Predicate<SpineAnimationEntity> {

    private final Book23FinishWorld.DragAnswerStep checker;

    public SpineFinishFilter(Book23FinishWorld.DragAnswerStep checker) {
        this.checker = checker;
    }

    @Override
    public final boolean test(SpineAnimationEntity leaf) {
        return checker.isWrongCard(leaf);
    }
}
