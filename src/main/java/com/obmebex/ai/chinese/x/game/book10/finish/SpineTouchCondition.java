package com.obmebex.ai.chinese.x.game.book10.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.shape.PolygonEntity;

import engine.framework.core.function.Predicate;

/**
 * 用动画实体判断多边形区域
 */
public final class SpineTouchCondition implements Predicate {

    private final SpineAnimationEntity animation;

    public SpineTouchCondition(SpineAnimationEntity animation) {
        this.animation = animation;
    }

    /**
     * The hit test is done by FeedDragListener. Passing anything other than a PolygonEntity throws
     * ClassCastException at the cast.
     */
    @Override
    public final boolean test(Object feedArea) {
        return Book10FinishWorld.FeedStep.FeedDragListener.access$4900(animation, (PolygonEntity) feedArea);
    }
}
