/*
 * Condition that stays true while the word-question step still has pieces left to place, and turns
 * false once all pieces are placed.
 */
package com.obmebex.ai.chinese.x.game.book14.finish;

import com.obmebex.gdx.condition.Condition;

public final class Book14FinishCondition implements Condition {

    private final Book14FinishWorld.WordQuestionStep world;

    public Book14FinishCondition(Book14FinishWorld.WordQuestionStep world) {
        this.world = world;
    }

    @Override
    public final boolean value() {
        return !world.allPiecesPlaced();
    }

}
