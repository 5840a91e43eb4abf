/*
 * Multiplies the batch transform by a fixed matrix for one entity and restores the previous
 * transform afterwards.
 */
package app.render.step;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Matrix4;
import com.obmebex.gdx.entity.Entity;

/**
 * 移动matrix4
 */
public class TransformStep implements RenderStep {

	private Matrix4 transform;

	/**
	 * Holds the batch transform captured in before, so after can put it back.
	 */
	private final transient Matrix4 batchMatrix = new Matrix4();

	private final transient Matrix4 combinedMatrix = new Matrix4();

	public TransformStep (Matrix4 transform) {
		this.transform = transform;
	}

	public Matrix4 getTransform () {
		return transform;
	}

	@Override
	public void after (Batch batch, Entity entity) {
		if (transform != null) {
			// With a null transform, neither call touches the batch.
			batch.setTransformMatrix(batchMatrix);
		}
	}

	@Override
	public void before (Batch batch, Entity entity) {
		if (transform != null) {
			// 计算总转换Matrix4
			batchMatrix.set(batch.getTransformMatrix());

			combinedMatrix.set(batchMatrix);
			// Post-multiplies, so the step's transform is applied to vertices before the batch's
			// existing transform.
			combinedMatrix.mul(this.transform);

			// 设置变换矩阵
			batch.setTransformMatrix(combinedMatrix);
		}
	}
}
