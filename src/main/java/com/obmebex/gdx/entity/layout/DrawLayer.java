/*
 * Holds the entities that share one z-order and draws them in index order. draw skips null and
 * invisible entries and marks each remaining entity as in or out of the camera view. Only the
 * entities in view are drawn, with the layer's z-order.
 */
package com.obmebex.gdx.entity.layout;

import com.obmebex.gdx.entity.Entity;

import engine.framework.core.render.EntityCuller;

import java.util.ArrayList;

/**
 * Layer 是 ContainerEntity 内使用的 Entity 绘制方式。
 */
public class DrawLayer extends ArrayList<Entity> {

	protected transient Entity mPHEntity;

	private int zOrder;

	public DrawLayer(int zOrder) {
		this.zOrder = zOrder;
	}

	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, com.badlogic.gdx.graphics.Camera camera) {
		for (int i = 0; i < size(); i++) {
			mPHEntity = get(i);
			if (mPHEntity == null || !mPHEntity.isVisible()) {
				continue;
			}

			// 只绘制位于相机视野内的 Entity
			if (EntityCuller.isInView(mPHEntity, camera, batch)) {
				mPHEntity.setInView(true);
				mPHEntity.drawMode(batch, getZOrder());
			} else {
				mPHEntity.setInView(false);
			}
		}

		mPHEntity = null;
	}

	public int getZOrder() {
		return zOrder;
	}
}
