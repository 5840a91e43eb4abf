/*
 * Rotates an entity while it is pressed: a press tweens its rotation to the fixed angle held in
 * scale, and a release tweens it back to a base angle. The base comes from startValue when given,
 * or else from the entity's rotation at the first press made in a world. It is kept for later
 * presses, so a press mid-animation does not record a partly turned angle. Rotation tweens on the
 * target are killed before each new one starts.
 */
package app.effect.motion;

import app.tween.accessors.EntityAccessor;
import aurelienribon.tweenengine.Tween;

import com.obmebex.gdx.entity.Entity;

/**
 * 改变图片角度
 */
public class TweenHandler extends BaseTouchHandler<Entity> {

    /**
     * 按下的默认时长
     */
    private static final float DEFAULT_SCALE_DOWN = 0.15f;
    /**
     * 抬起的默认时长
     */
    private static final float DEFAULT_SCALE_UP = 0.2f;

    /**
     * When set, this entity turns instead of the touched one.
     */
    private Entity target;

    /**
     * 按下时转到的角度.
     */
    private float scale;

    /**
     * 控制松开的时长.
     * <p>
     * 目标恢复所用的时间, 单位为: 秒
     */
    private float upDuration = DEFAULT_SCALE_UP;

    /**
     * 控制按下的时长.
     * <p>
     * 目标变化所用的时间, 单位为: 秒
     */
    private float downDuration = DEFAULT_SCALE_DOWN;

    /**
     * 作为属性来使用, 不是每次实时获取, 比较不会再顺着转回去
     */
    private transient Float baseValue;

    /**
     * 松开时恢复到的角度, 为空时取实体按下前的角度
     */
    private Float startValue;

    public TweenHandler setTarget(Entity target) {
        this.target = target;
        return this;
    }

    /**
     * @param scale 按下时转到的角度.
     * @param startValue 松开时恢复到的角度
     * @param downDuration 控制按下的时长. 变化所用的时间, 单位为: 秒
     * @param upDuration 控制松开的时长. 恢复所用的时间, 单位为: 秒
     */
    public TweenHandler(float scale, float startValue, float downDuration, float upDuration) {
        super();

        this.scale = scale;
        this.startValue = startValue;
        this.downDuration = downDuration;
        this.upDuration = upDuration;
    }

    /**
     * @param scale 按下时转到的角度.
     * @param downDuration 控制按下的时长. 变化所用的时间, 单位为: 秒
     * @param upDuration 控制松开的时长. 恢复所用的时间, 单位为: 秒
     */
    public TweenHandler(float scale, float downDuration, float upDuration) {
        super();

        this.scale = scale;
        this.downDuration = downDuration;
        this.upDuration = upDuration;
    }

    public TweenHandler(float scale, float upDuration) {
        super();
        this.scale = scale;
        this.upDuration = upDuration;
    }

    /**
     * The default durations of 0.15 s down and 0.2 s up apply; without a startValue the base is
     * read from the entity.
     */
    public TweenHandler(float scale) {

        this.scale = scale;
    }

    @Override
    public void onDown(Entity entity, float x, float y) {

        Entity target = this.target != null ? this.target : entity;

        if (target.getWorld() == null) {
            return;
        }

        if (baseValue == null) {
            // 只在第一次按下时记录恢复值, 避免在动画中途按下后越转越偏
            baseValue = startValue != null ? startValue.floatValue() : target.getRotation();
        }

        target.getWorld().getTweenManager().killTarget(target, EntityAccessor.ROTATION);

        // The target angle is absolute: with scale 30 the entity turns to 30 whatever its current
        // angle, unlike RotateHandler, which multiplies a base.
        Tween.to(target, EntityAccessor.ROTATION, downDuration).target(scale).start(target.getWorld().getTweenManager());
    }

    @Override
    public synchronized void onUp(Entity entity, float x, float y) {

        Entity target = this.target != null ? this.target : entity;

        // No base yet means no press has been handled in a world, so there is nothing to return
        // to.
        if (baseValue == null || target.getWorld() == null) {
            return;
        }

        target.getWorld().getTweenManager().killTarget(target, EntityAccessor.ROTATION);

        Tween.to(target, EntityAccessor.ROTATION, upDuration).target(baseValue).start(target.getWorld().getTweenManager());
    }
}
