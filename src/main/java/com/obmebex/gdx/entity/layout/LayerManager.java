/*
 * Groups a container's entities into draw layers keyed by z-order and draws them with an optional
 * extra transform. The TreeMap keeps its keys sorted, so drawLayers visits the layers from lowest
 * to highest z-order using the container's camera. applyCombinedTransform saves the batch matrix
 * and multiplies in `transform`, and applyTransform puts the saved matrix back. The two calls
 * therefore bracket drawing, and both do nothing while `transform` is null.
 */
package com.obmebex.gdx.entity.layout;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.Matrix4;
import com.obmebex.gdx.entity.ContainerEntity;
import com.obmebex.gdx.entity.Entity;

import java.util.Collection;
import java.util.List;
import java.util.TreeMap;

public class LayerManager {

	private TreeMap<Integer, DrawLayer> layers;

	private Matrix4 transform;

	private int drawCount;

	private final transient Matrix4 savedTransform;

	private final transient Matrix4 combinedTransform;
	private ContainerEntity container;

	public LayerManager(ContainerEntity container) {
		this.container = container;
		layers = new TreeMap<Integer, DrawLayer>();
		drawCount = 0;

		// Both matrices are reused on every call, so no matrix is allocated per draw.
		savedTransform = new Matrix4();
		combinedTransform = new Matrix4();
	}

	public void addEntity(Entity entity, int layer) {
		DrawLayer drawLayer = getOrCreateLayer(layer);
		drawLayer.add(entity);
	}

	public Collection<DrawLayer> getLayers() {
		return layers.values();
	}

	public Matrix4 getTransform() {
		return transform;
	}

	public int getDrawCount() {
		return drawCount;
	}

	public void addEntities(List<Entity> entities, int layer) {
		DrawLayer drawLayer = getOrCreateLayer(layer);
		drawLayer.addAll(entities);
	}

	public void drawLayers(com.badlogic.gdx.graphics.g2d.Batch batch) {
		OrthographicCamera camera = container.getCamera();
		for (DrawLayer layer : layers.values()) {
			layer.draw(batch, camera);
		}
	}

	public void applyTransform(com.badlogic.gdx.graphics.g2d.Batch batch) {
		// 恢复之前保存的变换矩阵
		if (transform != null) {
			batch.setTransformMatrix(savedTransform);
		}
	}

	public DrawLayer getOrCreateLayer(int layer) {
		DrawLayer drawLayer;
		// A layer is created on first use; later adds with the same key append to that layer.
		if (layers.containsKey(layer)) {
			drawLayer = layers.get(layer);
		} else {
			drawLayer = new DrawLayer(layer);
			layers.put(layer, drawLayer);
		}
		return drawLayer;
	}

	public void clear() {
		layers.clear();
	}

	public void setTransform(Matrix4 transform) {
		this.transform = transform;
	}

	public void setTransform(Affine2 affine) {
		// Builds a new matrix from the affine values, while the Matrix4 overload keeps the
		// caller's instance.
		transform = new Matrix4();
		transform.set(affine);
	}

	public void applyCombinedTransform(com.badlogic.gdx.graphics.g2d.Batch batch) {
		if (transform != null) {
			savedTransform.set(batch.getTransformMatrix());
			combinedTransform.set(savedTransform);
			// Multiplies the saved batch matrix by `transform` on its right.
			combinedTransform.mul(transform);
			batch.setTransformMatrix(combinedTransform);
		}
	}
}
