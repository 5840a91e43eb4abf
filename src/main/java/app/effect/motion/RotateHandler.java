/*
 * Animates an entity's scale on touch: a press tweens the scale to a multiple of a base value, and
 * a release tweens it back to that base. The base is fixed at the first press that happens in a
 * world, from startRotation when given or else from the entity's current scale. It is then reused,
 * so a press during a running tween does not adopt a half-animated value. Before starting a tween,
 * each press and release kills pending scale tweens on the target so the two animations never
 * fight.
 */
package app.effect.motion;

import app.tween.accessors.EntityAccessor;
import aurelienribon.tweenengine.Tween;

import com.obmebex.gdx.entity.Entity;

/**
 * 按下时按倍数缩放实体, 松开时恢复
 */
public class RotateHandler extends BaseTouchHandler<Entity> {

    /**
     * 按下的默认时长
     */
    private static final float DEFAULT_ROTATE_DOWN = 0.075f;
    /**
     * 抬起的默认时长
     */
    private static final float DEFAULT_ROTATE_UP = 0.1f;

    /**
     * When set, this entity is scaled instead of the touched one.
     */
    private Entity target;

    /**
     * 按下时相对基准缩放值的倍数.
     */
    private float rotateAngle;

    /**
     * 控制松开的时长.
     * <p>
     * 缩放恢复所用的时间, 单位为: 秒
     */
    private float upDuration = DEFAULT_ROTATE_UP;

    /**
     * 控制按下的时长.
     * <p>
     * 缩放变化所用的时间, 单位为: 秒
     */
    private float downDuration = DEFAULT_ROTATE_DOWN;

    /**
     * 作为属性来使用, 不是每次实时获取
     */
    private transient Float baseRotation;

    /**
     * 基准缩放值, 为空时取实体按下前的缩放值
     */
    private Float startRotation;

    public RotateHandler setTarget(Entity target) {
        this.target = target;
        return this;
    }

    /**
     * @param rotateAngle 按下时相对基准缩放值的倍数.
     * @param startRotation 基准缩放值
     * @param downDuration 控制按下的时长. 缩放变化所用的时间, 单位为: 秒
     * @param upDuration 控制松开的时长. 缩放恢复所用的时间, 单位为: 秒
     */
    public RotateHandler(float rotateAngle, float startRotation, float downDuration, float upDuration) {
        super();

        this.rotateAngle = rotateAngle;
        this.startRotation = startRotation;
        this.downDuration = downDuration;
        this.upDuration = upDuration;
    }

    /**
     * @param rotateAngle 按下时相对基准缩放值的倍数.
     * @param downDuration 控制按下的时长. 缩放变化所用的时间, 单位为: 秒
     * @param upDuration 控制松开的时长. 缩放恢复所用的时间, 单位为: 秒
     */
    public RotateHandler(float rotateAngle, float downDuration, float upDuration) {
        super();

        this.rotateAngle = rotateAngle;
        this.downDuration = downDuration;
        this.upDuration = upDuration;
    }

    public RotateHandler(float rotateAngle, float upDuration) {
        super();
        this.rotateAngle = rotateAngle;
        this.upDuration = upDuration;
    }

    /**
     * Keeps the default durations of 0.075 s down and 0.1 s up; startRotation stays null, so the
     * base comes from the entity.
     */
    public RotateHandler(float rotateAngle) {

        this.rotateAngle = rotateAngle;
    }

    public void setRotateAngle(float rotateAngle) {

        this.rotateAngle = rotateAngle;
    }

    /**
     * 基准缩放值
     */
    public void setStartRotation(float startRotation) {

        this.startRotation = startRotation;
    }

    public float getRotateAngle() {

        return this.rotateAngle;
    }

    /**
     * 基准缩放值
     */
    public float getStartRotation() {

        return this.startRotation;
    }

    @Override
    public void onDown(Entity entity, float x, float y) {

        Entity target = this.target != null ? this.target : entity;

        // An entity outside a world has no tween manager, so the press is ignored and no base is
        // recorded.
        if (target.getWorld() == null) {
            return;
        }

        if (baseRotation == null) {
            // 只在第一次按下时记录基准值, 避免在动画中途按下后恢复到错误的值
            baseRotation = startRotation != null ? startRotation.floatValue() : target.getScale();
        }

        target.getWorld().getTweenManager().killTarget(target, EntityAccessor.SCALE);

        // Example: a base scale of 1.0 and rotateAngle 1.2 tween the scale to 1.2 over
        // downDuration.
        Tween.to(target, EntityAccessor.SCALE, downDuration).target(baseRotation * rotateAngle).start(target.getWorld().getTweenManager());
    }

    @Override
    public synchronized void onUp(Entity entity, float x, float y) {

        Entity target = this.target != null ? this.target : entity;

        // A release with no earlier press that recorded a base has nothing to return to, so it is
        // skipped.
        if (baseRotation == null || target.getWorld() == null) {
            return;
        }

        target.getWorld().getTweenManager().killTarget(target, EntityAccessor.SCALE);

        // Returns to the recorded base, not to the scale the entity has at this moment.
        Tween.to(target, EntityAccessor.SCALE, upDuration).target(baseRotation).start(target.getWorld().getTweenManager());
    }
}
