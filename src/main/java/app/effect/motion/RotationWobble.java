/*
 * A tap handler that, on each tap-apply, replaces any rotation tween on the entity with a new
 * RotateTween. The tween is built from the rotation the entity had on the first tap, the angle,
 * the cycle count, the decay and the frequency. Defaults are 6 cycles, decay 0.5 and frequency 1.
 */
package app.effect.motion;

import com.obmebex.gdx.entity.Entity;

import touch.tap.TapHandler;
import app.tween.accessors.EntityAccessor;
import app.tween.rotate.RotateTween;

/**
 * 旋转左右摇摆效果
 */
public class RotationWobble extends TapHandler<Entity> {

	private static final float DEFAULT_FREQUENCY = 1;

	private static final int DEFAULT_CYCLES = 6;

	private static final float DEFAULT_DECAY = 0.5f;

	private transient Float originalRotation;

	private float angle;

	private float frequency = DEFAULT_FREQUENCY;

	private int cycles = DEFAULT_CYCLES;

	private float decay = DEFAULT_DECAY;

	public RotationWobble(float angle) {

		this.angle = angle;
	}

	public RotationWobble(float angle, float frequency) {

		this.angle = angle;
		this.frequency = frequency;
	}

	public RotationWobble(float angle, int cycles, float decay, float frequency) {

		this.angle = angle;
		this.frequency = frequency;
		this.cycles = cycles;
		this.decay = decay;
	}

	@Override
	public void apply(Entity entity) {

		if (entity == null || entity.getWorld() == null) {
			return;
		}

		// Removes the rotation tween still running from an earlier tap, so the two never stack on
		// the same property.
		entity.getWorld().getTweenManager().killTarget(entity, EntityAccessor.ROTATION);

		// Kept from the first tap only; later taps reuse it even when the entity is mid-swing.
		if (originalRotation == null) {
			originalRotation = entity.getRotation();
		}

		new RotateTween(originalRotation, angle, cycles, decay, frequency)
				.start(entity, entity.getWorld().getTweenManager());
	}
}
