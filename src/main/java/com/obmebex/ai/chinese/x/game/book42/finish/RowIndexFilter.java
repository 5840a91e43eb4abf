/*
 * Matches blocks whose "ROW" data equals the given row; setupRowQuestions uses it to pick the four
 * blocks that get a new word.
 */
package com.obmebex.ai.chinese.x.game.book42.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;

import engine.framework.core.function.Predicate;

public final class RowIndexFilter implements Predicate {
    private final int row;

    public RowIndexFilter(int row) {
        this.row = row;
    }

    @Override
    public final boolean test(Object obj) {
        return (Integer) ((SpineAnimationEntity) obj).getData("ROW") == row;
    }
}
