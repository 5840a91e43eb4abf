/*
 * Keeps a physics body state and an entity in step, one property at a time. The `mode` field picks
 * the direction. MODE_ENTITY copies from the body onto the entity passed to apply, MODE_BODY
 * copies from that entity onto the body, and any other value applies nothing. The `modes` array
 * lists the properties to copy: x, y or both positions, width, height or both sizes, and rotation.
 * A null body is reported through ExceptionHandler and skips the whole call.
 */
package com.obmebex.gdx.entity.anchor;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.log.AppRuntimeException;
import com.obmebex.gdx.log.ExceptionHandler;

import engine.framework.core.physics.ActorState;

/**
 * Anchored to a body
 */
public class BodyAnchor implements Anchor {

	/**
	 * Property codes are compared only by value, so a code that matches none of these is ignored
	 * by both copy directions.
	 */
	public static final int POS_X = 200;
	public static final int POS_Y = 204;
	public static final int POS_XY = 210;
	public static final int WIDTH = 202;
	public static final int HEIGHT = 206;
	public static final int SIZE = 232;
	public static final int ROTATION = 100;
	public static final int MODE_ENTITY = 0;

	public static final int MODE_BODY = 1;
	public static final int MODE_OFFSET = 2;

	protected int[] modes;
	/**
	 * 绑定模式，默认由 Body 绑定 Entity
	 */
	protected int mode = MODE_ENTITY;
	protected ActorState body;

	public BodyAnchor(ActorState body) {
		this.body = body;
	}

	public ActorState getBody() {
		return body;
	}

	public BodyAnchor withModes(int... modes) {
		this.modes = modes;
		return this;
	}

	public int[] getModes() {
		return modes;
	}

	/**
	 * Moves the body from the entity. The entity's offset is scaled by the negated entity scale
	 * and turned into world space by the body. It is then subtracted from the entity position and
	 * added to the body position. Example: world offset (10, 5), entity at (100, 50) and body at
	 * (20, 20) give (110, 65).
	 */
	private void applyBody(Entity anchor, int mode) {
		if (mode == POS_X || mode == POS_Y || mode == POS_XY) {
			Vector2 offset = anchor.getOffset(3, 80).scl(-1 * anchor.getScaleX(), -1 * anchor.getScaleY());
			offset = body.localToWorld(offset);
			offset = anchor.getPosition().sub(offset);
			offset = body.getPosition().add(offset);
			if (mode == POS_X) {
				body.setX(offset.x);
			} else if (mode == POS_Y) {
				body.setY(offset.y);
			} else {
				body.setPosition(offset);
			}
		} else if (mode == WIDTH || mode == HEIGHT || mode == SIZE) {
			Vector2 size = anchor.getSize();
			if (mode == WIDTH) {
				body.setWidth(size.x);
			} else if (mode == HEIGHT) {
				body.setHeight(size.y);
			} else {
				body.setSize(size);
			}
		} else if (mode == ROTATION) {
			body.setRotation(anchor.getRotation());
		}
	}

	public void setModes(int... modes) {
		this.modes = modes;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public BodyAnchor withMode(int mode) {
		this.mode = mode;
		return this;
	}

	public int getMode() {
		return mode;
	}

	public BodyAnchor(ActorState body, int mode) {
		this.body = body;
		this.mode = mode;
	}

	private void applyEntity(Entity anchor, int mode) {
		if (mode == POS_X || mode == POS_Y || mode == POS_XY) {
			// 设置位置
			Vector2 offset = anchor.getOffset(3, 80).scl(-1 * anchor.getScaleX(), -1 * anchor.getScaleY());
			offset = body.localToWorld(offset);
			if (mode == POS_X) {
				anchor.setX(offset.x);
			} else if (mode == POS_Y) {
				anchor.setY(offset.y);
			} else {
				anchor.setPosition(offset);
			}
		} else if (mode == WIDTH || mode == HEIGHT || mode == SIZE) {
			// 设置大小
			Vector2 size = body.getSize();
			if (mode == WIDTH) {
				anchor.setWidth(size.x);
			} else if (mode == HEIGHT) {
				anchor.setHeight(size.y);
			} else {
				anchor.setSize(size);
			}
		} else if (mode == ROTATION) {
			// 设置角度
			anchor.setRotation(body.getRotation());
		}
	}

	@Override
	public void apply(Entity anchor) {
		if (body == null) {
			ExceptionHandler.reportError(new AppRuntimeException("Body is null"));
			return;
		}
		// The default is chosen once from the entity's display position and stored, so later calls
		// keep it. At exactly (0, 0) it copies position and rotation; anywhere else it copies size
		// and rotation.
		if (modes == null || modes.length == 0) {
			if (anchor.getDisplayPosition().x == 0 && anchor.getDisplayPosition().y == 0) {
				modes = new int[] { POS_XY, ROTATION };
			} else {
				modes = new int[] { SIZE, ROTATION };
			}
		}

		// The loop variable is the property code, while the `mode` field still picks the direction
		// inside applyMode.
		for (int mode : modes) {
			applyMode(anchor, mode);
		}
	}

	public void applyMode(Entity anchor, int mode) {
		if (this.mode == MODE_ENTITY) {
			applyEntity(anchor, mode);
		} else if (this.mode == MODE_BODY) {
			applyBody(anchor, mode);
		}
	}
}
