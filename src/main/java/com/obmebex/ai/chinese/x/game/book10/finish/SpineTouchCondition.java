package com.obmebex.ai.chinese.x.game.book10.finish;

import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.ViewState;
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
     * The same hit test as FeedDragListener's drop: the plate overlaps the food and both carry the
     * same VALUE. Passing anything other than a PolygonEntity throws
     * ClassCastException at the cast.
     */
    @Override
    public final boolean test(Object feedArea) {
        PolygonEntity plate = (PolygonEntity) feedArea;
        return plate.collidesWith(animation) && plate.getData(ViewState.VALUE).equals(animation.getData(ViewState.VALUE));
    }
}
