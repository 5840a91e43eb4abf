/*
 * Wraps shape drawing in an extra transform. applyTransform saves the renderer's matrix and sets
 * it to that matrix times the given transform, and resetTransform restores the saved copy. The
 * calls must come in that order, and both do nothing when the transform is null.
 */
package app.render.outline;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Matrix4;
import com.obmebex.gdx.entity.Entity;

/**
 * 在定制环境之渲染
 */
public class TransformedRenderer implements EntityRenderHook {
	private final transient Matrix4 rendererMatrix = new Matrix4();
	private final transient Matrix4 combinedMatrix = new Matrix4();

	private Matrix4 transform;

	public TransformedRenderer(Matrix4 transform) {
		this.transform = transform;
	}

	@Override
	public void resetTransform(ShapeRenderer shapeRenderer, Entity entity) {

		if (transform != null) {
			shapeRenderer.setTransformMatrix(rendererMatrix);
		}
	}

	@Override
	public void applyTransform(ShapeRenderer shapeRenderer, Entity entity) {
		if (transform != null) {
			// Calling reset before any apply restores the identity matrix, because that is a new
			// Matrix4's starting value.
			rendererMatrix.set(shapeRenderer.getTransformMatrix());
			combinedMatrix.set(rendererMatrix);
			combinedMatrix.mul(transform);
			shapeRenderer.setTransformMatrix(combinedMatrix);
		}
	}
}
