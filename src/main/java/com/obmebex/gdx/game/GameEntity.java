/*
 * Container entity that presents an attached JadeGame's world. Its children, bounds, hit tests,
 * layer refresh, visibility and per-frame update come from that world and its content. attachGame
 * requires a playable game. With no game or no world, these methods fall back to the parent's
 * result or an empty one.
 */
package com.obmebex.gdx.game;

import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Rectangle;
import com.obmebex.gdx.entity.ContainerEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.log.AppRuntimeException;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理{@link JadeGame}的{@link Entity}容器
 */
public class GameEntity extends ContainerEntity {

	private JadeGame game;

	/**
	 * Reused by every getTransform call, so a returned matrix changes on the next call.
	 */
	private final transient Affine2 transform = new Affine2();

	@Override
	public List<Entity> findEntitiesAt(float x, float y) {
		if (this.game != null && this.game.getWorld() != null) {
			return this.game.getWorld().getEntitiesAt(x, y);
		}
		return new ArrayList<>();
	}

	public Rectangle getHitBounds() {
		Rectangle bounds = super.getBounds();
		if (this.game == null || this.game.getWorld() == null) {
			return bounds;
		}

		bounds.set(0, 0, this.game.getWorld().getWidth(), this.game.getWorld().getHeight());
		return bounds;
	}

	public JadeGame getGame() {
		return this.game;
	}

	@Override
	public boolean needsLayerRefresh() {
		if (super.needsLayerRefresh()) {
			return true;
		}

		return this.game != null && this.game.getWorld() != null
				&& this.game.getWorld().getContent().needsLayerRefresh();
	}

	@Override
	public void prepareLayers() {
	}

	@Override
	public void rebuildLayers() {
		super.rebuildLayers();

		if (this.game != null && this.game.getWorld() != null && this.game.getWorld().getContent().needsLayerRefresh()) {
			this.game.getWorld().getContent().rebuildLayers();
		}
	}

	@Override
	public void releaseOwnLayers() {
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// Reads isVisible after the parent applies the code, so the world is shown or hidden to
		// match the resulting state.
		onVisibleChanged(isVisible());
	}

	public void onVisibleChanged(boolean visible) {
		if (this.game == null || this.game.getWorld() == null) {
			return;
		}

		if (visible) {
			this.game.getWorld().show();
		} else {
			this.game.getWorld().hide();
		}
	}

	public Affine2 getTransform() {
		// With no offset, unit scale and no rotation, this returns null instead of an identity
		// matrix, so callers must handle null.
		if (getX() != 0 || getY() != 0 || getScale() != 1 || getRotation() != 0) {
			this.transform.idt();

			if (getX() != 0 || getY() != 0) {
				this.transform.translate(getX(), getY());
			}

			if (getScale() != 1) {
				this.transform.scale(getScale(), getScale());
			}

			// Affine2 post-multiplies, so a point is rotated first, then scaled, then translated.
			// For example, at x=10, y=5, scale 2 and no rotation, the point (1, 1) maps to (12,
			// 7).
			if (getRotation() != 0) {
				this.transform.rotate(getRotation());
			}

			return this.transform;
		} else {
			return null;
		}
	}

	@Override
	public void bindChildren() {
	}

	/**
	 * 使用给定的已准备好的{@link JadeGame}
	 *
	 * @param game
	 * 		{@link JadeGame}实例
	 *
	 * @see JadeGame#isPlayable()
	 */
	public void attachGame(JadeGame game) {
		// Throws before any field changes, so a failed attach leaves the previous game and
		// children in place.
		if (!game.isPlayable()) {
			throw new AppRuntimeException("game is not prepared");
		}

		this.game = game;
		this.children = this.game.getWorld().getContent().getChildren();
		this.childrenChanged = true;
	}

	/**
	 * 使game对应的容器下线
	 */
	public void detachGame() {
		this.game = null;
		this.clearChildren();
	}

	@Override
	public Rectangle getBounds() {
		Rectangle bounds = super.getBounds();

		if (this.game == null || this.game.getWorld() == null) {
			return bounds;
		}

		// Bounds start at the origin with the world's size and ignore this entity's position. For
		// example, an 800x600 world gives (0, 0, 800, 600).
		bounds.set(0, 0, this.game.getWorld().getWidth(), this.game.getWorld().getHeight());
		return bounds;
	}

	@Override
	public void dispose() {
		if (this.game != null) {
			this.game.dispose();
		}
	}

	@Override
	public void update(float delta) {
		if (this.game != null && this.game.getWorld() != null) {
			this.game.getWorld().update(delta);
		}

		if (this.game != null && this.game.getAsset() != null && this.game.getAsset().hasPendingLoads()) {
			// While loads are pending, the asset update is called each frame with 0 rather than
			// the frame delta.
			this.game.getAsset().update(0);
		}
	}

}
