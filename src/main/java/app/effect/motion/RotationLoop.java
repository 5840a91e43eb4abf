/*
 * Starts a RotateTween on an entity each time the effect is applied. The tween is built from the
 * entity's original rotation, the angle, the cycle count, the decay and the frequency, and it runs
 * on the world's tween manager. Restore leaves the rotation to the tween.
 */
package app.effect.motion;

import com.obmebex.gdx.entity.Entity;

import app.tween.accessors.EntityAccessor;
import app.tween.rotate.RotateTween;

/**
 * 旋转循环效果
 */
public class RotationLoop extends BaseTouchHandler<Entity> {

	private static final float DEFAULT_FREQUENCY = 1;

	private static final int DEFAULT_CYCLES = 6;

	private static final float DEFAULT_DECAY = 0.5f;

	private transient Float originalRotation;

	private float angle;

	private float frequency = DEFAULT_FREQUENCY;

	private int cycles = DEFAULT_CYCLES;

	private float decay = DEFAULT_DECAY;

	public RotationLoop(float angle) {

		this.angle = angle;
	}

	public RotationLoop(float angle, float frequency) {

		this.angle = angle;
		this.frequency = frequency;
	}

	public RotationLoop(float angle, int cycles, float decay, float frequency) {

		this.angle = angle;
		this.frequency = frequency;
		this.cycles = cycles;
		this.decay = decay;
	}

	@Override
	public void apply(Entity entity, float x, float y) {

		// Returns early when there is no world, because the tween manager comes from the world.
		if (entity == null || entity.getWorld() == null) {
			return;
		}

		// Kills the running rotation tween first, so a repeated apply never leaves two tweens
		// writing rotation at the same time.
		entity.getWorld().getTweenManager().killTarget(entity, EntityAccessor.ROTATION);

		// Captured only on the first apply, so a re-apply during the motion does not take an
		// already rotated pose as its base.
		if (originalRotation == null) {
			originalRotation = entity.getRotation();
		}

		new RotateTween(originalRotation, angle, cycles, decay, frequency)
				.start(entity, entity.getWorld().getTweenManager());
	}

	@Override
	public synchronized void restore(Entity entity, float x, float y) {

	}
}
