/*
 * Moves an entity to a target layer on apply and to a restore layer on restore, either at once or
 * after a delay scheduled on the entity's world. The original layer is recorded on the first apply
 * and restore does nothing before that. The scheduled task is kept so a later apply can cancel a
 * pending move back before it overrides the new layer.
 */
package app.effect.motion;

import com.obmebex.gdx.entity.Entity;

import app.action.timed.RepeatAction;

/**
 * 实体层级切换效果
 */
public class LayerSwitchEffect extends BaseTouchHandler<Entity> {

	// 需要切换到的目标层级
	private int targetLayer;

	// 恢复效果时切换到的层级，小于 0 表示恢复效果时还原到原始层级
	private int restoreLayer;

	// 恢复前延迟时长
	private float delay2;

	private transient Integer originalLayer;

	private transient RepeatAction pendingTask;

	public LayerSwitchEffect(float delay) {

		// Defaults to target layer 1000 and a restore layer of -1, which means the original layer.
		this(1000, -1, delay);
	}

	public LayerSwitchEffect(int targetLayer, int restoreLayer, float delay2) {

		this.targetLayer = targetLayer;
		this.restoreLayer = restoreLayer;
		this.delay2 = delay2;
	}

	@Override
	public void apply(Entity entity, float x, float y) {

		if (originalLayer == null) {
			originalLayer = entity.getLayer();
		}

		// 尚未完成的切换取消
		if (pendingTask != null && pendingTask.isRunningNow()) {
			pendingTask.cancel();
		}

		entity.setLayer(targetLayer);
	}

	@Override
	public void restore(Entity entity, float x, float y) {

		if (originalLayer == null) {
			return;
		}

		// For example, a restore layer of -1 with an original layer of 3 restores to 3, while 0 or
		// more is used as given.
		int layer = restoreLayer >= 0 ? restoreLayer : (int) originalLayer;

		// Skips the scheduled task when the entity already sits on the restore layer.
		if (entity.getLayer() == layer) {
			return;
		}

		if (delay2 > 0) {
			pendingTask = entity.getWorld().schedule(new Runnable() {

				@Override
				public void run() {

					entity.setLayer(layer);

					pendingTask = null;
				}
			}, delay2);
		} else {
			entity.setLayer(layer);
		}
	}
}
