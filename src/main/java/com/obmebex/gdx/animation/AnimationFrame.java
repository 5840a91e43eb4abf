package com.obmebex.gdx.animation;

/**
 * One draw layer of a spine entity: the slots from drawStart (inclusive) to drawEnd (exclusive) in
 * draw order are drawn at z order zOrder.
 */
public class AnimationFrame {

    public final int zOrder;
    public final int drawStart;
    public final int drawEnd;

    public AnimationFrame(int zOrder, int drawStart, int drawEnd) {
        this.zOrder = zOrder;
        this.drawStart = drawStart;
        this.drawEnd = drawEnd;
    }

    /**
     * The range runs from drawStart to the last slot.
     */
    public AnimationFrame(int zOrder, int drawStart) {
        this(zOrder, drawStart, Integer.MAX_VALUE);
    }
}
