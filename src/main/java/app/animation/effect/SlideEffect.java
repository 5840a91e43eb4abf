/*
 * Slides the target by one full world width or height: slideIn sets PATTERN_A, which builds a
 * Tween.from that starts the target offset and brings it back to its current position, and
 * slideOut sets PATTERN_B, which moves it from there to the offset. LEFT and UP use a negative
 * offset, RIGHT and DOWN a positive one. Without either call, the defaults give a slide in along
 * DIRECTION_UP.
 */
package app.animation.effect;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;

import com.obmebex.gdx.entity.Entity;

import app.animation.base.Effect;
import app.tween.accessors.EntityAccessor;

/**
 * 图片滚动效果
 */
public class SlideEffect extends Effect {

    protected SlideEffect() {
    }

    /**
     * 滑动方向: 上
     */
    public static final int DIRECTION_UP = 1;

    /**
     * 滑动方向: 左
     */
    public static final int DIRECTION_LEFT = 2;

    /**
     * 滑动方向: 下
     */
    public static final int DIRECTION_DOWN = 3;

    /**
     * 滑动方向: 右
     */
    public static final int DIRECTION_RIGHT = 4;

    /**
     * 模式A
     */
    public static final int PATTERN_A = 1;

    /**
     * 模式B
     */
    public static final int PATTERN_B = 2;

    /**
     * 滑移朝向 : {@code DIRECTION_LEFT} {@code DIRECTION_RIGHT} {@code DIRECTION_UP} {@code DIRECTION_DOWN}
     */
    private int direction = DIRECTION_UP;

    /**
     * 滑移模式
     */
    private int mode = PATTERN_A;

    public SlideEffect(Entity target) {
        super(target);

        originX = target.getX();
        originY = target.getY();
    }

    /**
     * Only records mode and direction; the offset is taken from the world size and the current
     * position when the timeline is built.
     */
    public SlideEffect slideIn(int direction) {
        this.mode = PATTERN_A;
        this.direction = direction;
        return this;
    }

    public SlideEffect slideOut(int direction) {
        this.mode = PATTERN_B;
        this.direction = direction;
        return this;
    }

    @Override
    protected BaseTween buildTimeline() {
        originX = target.getX();
        originY = target.getY();

        if (direction == DIRECTION_LEFT) {
            // E.g. world width 800, X 100: slideIn goes from X −700 to 100, slideOut from 100 to
            // −700.
            float offsetX = target.getWorld().getWidth() * -1;
            // slideIn (PATTERN_A) builds with Tween.from and slideOut (PATTERN_B) with Tween.to, using
            // the same offset.
            return mode == PATTERN_A
                    ? Tween.from(target, EntityAccessor.X, duration).target(target.getX() + offsetX)
                    : Tween.to(target, EntityAccessor.X, duration).target(target.getX() + offsetX);
        }

        if (direction == DIRECTION_RIGHT) {
            float offsetX = target.getWorld().getWidth() * 1;
            return mode == PATTERN_A
                    ? Tween.from(target, EntityAccessor.X, duration).target(target.getX() + offsetX)
                    : Tween.to(target, EntityAccessor.X, duration).target(target.getX() + offsetX);
        }

        if (direction == DIRECTION_UP) {
            // The vertical cases use world height: height 600, Y 50 and slideOut gives Y 50 to
            // −550.
            float offsetY = target.getWorld().getHeight() * -1;
            return mode == PATTERN_A
                    ? Tween.from(target, EntityAccessor.Y, duration).target(target.getY() + offsetY)
                    : Tween.to(target, EntityAccessor.Y, duration).target(target.getY() + offsetY);
        }

        if (direction == DIRECTION_DOWN) {
            float offsetY = target.getWorld().getHeight() * 1;
            return mode == PATTERN_A
                    ? Tween.from(target, EntityAccessor.Y, duration).target(target.getY() + offsetY)
                    : Tween.to(target, EntityAccessor.Y, duration).target(target.getY() + offsetY);
        }

        // Any direction other than the four constants yields null.
        return null;
    }

}
