/*
 * Links two entities so that one copies position, size, scale, depth, rotation, alpha or
 * visibility from the other, with optional offsets and alignment bases for placement. `entity` is
 * the bound entity, and apply receives the other one. The `mode` field picks the direction:
 * MODE_ABSOLUTE sets the passed entity from the bound one, and MODE_RELATIVE sets the bound entity
 * from the passed one. Each property code in the mode list goes through applyMode, which refreshes
 * bases from the alignment properties before every copy. Codes come from the constructor's array,
 * or from the `modes` field when the deprecated constructor is used.
 */
package com.obmebex.gdx.entity.anchor;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.entity.Entity;

import app.function.EntityOperation;
import app.widget.Align;

/**
 * Anchored to an entity
 */
public class EntityAnchor implements Anchor {

	/**
	 * Property codes are compared only by value, and several share numbers with the codes in
	 * BodyAnchor and BoneAnchor.
	 */
	public static final int VISIBLE = 601;
	public static final int AUX_ROTATION = 603;

	public static final int MODE_ABSOLUTE = 0;

	public static final int MODE_RELATIVE = 1;
	public static final int MODE_CUSTOM = 2;

	public static final int POS_X = 200;
	public static final int POS_Y = 204;
	public static final int POS_XY = 210;
	public static final int WIDTH = 202;
	public static final int HEIGHT = 206;
	public static final int SIZE = 232;
	public static final int SCALE_X = 300;
	public static final int SCALE_Y = 301;
	public static final int SCALE = 302;
	public static final int DEPTH = 303;
	public static final int ROTATION = 100;
	public static final int ALPHA = 400;

	/**
	 * 所绑定的对象
	 */
	protected Entity entity;

	/**
	 * 绑定对象的同步模式，包括位置大小角度及色彩等设置，定义在各类 Anchor 中
	 */
	protected int[] modes;

	/**
	 * 实体 x 属性的对应位置
	 */
	protected float baseX;
	/**
	 * 实体 y 属性的对应位置
	 */
	protected float baseY;
	/**
	 * 目标 x 属性的对应位置
	 */
	protected float targetBaseX;
	/**
	 * 目标 y 属性的对应位置
	 */
	protected float targetBaseY;

	/**
	 * 跟随对象的 x 同步属性
	 */
	protected int entityPropertyX;
	/**
	 * 跟随对象的 y 同步属性
	 */
	protected int entityPropertyY;
	/**
	 * 自身的 x 同步属性
	 */
	protected int targetPropertyX;
	/**
	 * 自身的 y 同步属性
	 */
	protected int targetPropertyY;
	/**
	 * x 方向的补偿量
	 */
	protected float offsetX;
	/**
	 * y 方向的补偿量
	 */
	protected float offsetY;
	/**
	 * 绑定模式，0 为绑定对象到自身，1 为绑定自身到对象
	 */
	protected int mode = MODE_ABSOLUTE;

	/**
	 * Receives the bound entity first and the entity passed to apply second; both constructors set
	 * it.
	 */
	private EntityOperation<Entity, Entity> applier;

	@Deprecated
	public EntityAnchor(Entity entity) {
		this.entity = entity;
		applier = (anchor, target) -> {
			// The defaults are filled in on the first apply and stored, so later calls reuse the
			// same array.
			if (this.modes == null || this.modes.length == 0) {
				this.modes = new int[] { POS_XY, SCALE, ROTATION, ALPHA };
			}

			for (int mode : modes) {
				applyMode(target, mode);
			}
		};
	}

	public EntityAnchor withModes(int... modes) {
		this.modes = modes;
		return this;
	}

	public void setBase(float baseX, float baseY) {
		this.baseX = baseX;
		this.baseY = baseY;
	}

	public Entity getEntity() {
		return entity;
	}

	public void setTargetBase(float x, float y) {
		targetBaseX = x;
		targetBaseY = y;
	}

	public Vector2 getTargetBase() {
		return new Vector2(targetBaseX, targetBaseY);
	}

	public int[] getModes() {
		return modes;
	}

	public Vector2 getBase() {
		return new Vector2(baseX, baseY);
	}

	public EntityAnchor withTargetProperties(int x, int y) {
		targetPropertyX = x;
		targetPropertyY = y;
		return this;
	}

	public EntityAnchor withTargetBase(float x, float y) {
		setTargetBase(x, y);
		return this;
	}

	public void setEntityProperties(int x, int y) {
		this.entityPropertyX = x;
		this.entityPropertyY = y;
	}

	public EntityAnchor withTargetBase(Vector2 base) {
		return withTargetBase(base.x, base.y);
	}

	public int getTargetMask() {
		return targetPropertyX | targetPropertyY;
	}

	public void setTargetProperties(int x, int y) {
		targetPropertyX = x;
		targetPropertyY = y;
	}

	public EntityAnchor withTargetProperty(int property) {
		setTargetProperty(property);
		return this;
	}

	/**
	 * The lambda captures the `modes` parameter, so withModes and setModes later change only the
	 * field, which this applier never reads.
	 */
	public EntityAnchor(Entity entity, int... modes) {
		this.entity = entity;
		applier = (anchor, target) -> {
			for (int mode : modes) {
				applyMode(target, mode);
			}
		};
	}

	/**
	 * Splits one combined alignment value into horizontal and vertical parts through Align.
	 * withEntityProperties instead takes parts that are already split.
	 */
	public void setEntityProperty(int properties) {
		entityPropertyX = Align.getHorizontal(properties);
		entityPropertyY = Align.getVertical(properties);
	}

	public EntityAnchor setOffset(float offsetX, float offsetY) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		return this;
	}

	public void setTargetProperty(int property) {
		targetPropertyX = Align.getHorizontal(property);
		targetPropertyY = Align.getVertical(property);
	}

	public void setModes(int... modes) {
		this.modes = modes;
	}

	public EntityAnchor withOffset(float offsetX, float offsetY) {
		setOffset(offsetX, offsetY);
		return this;
	}

	public EntityAnchor withBase(float baseX, float baseY) {
		setBase(baseX, baseY);
		return this;
	}

	public EntityAnchor withOffset(Vector2 offset) {
		return withOffset(offset.x, offset.y);
	}

	public Vector2 getOffset() {
		return new Vector2(offsetX, offsetY);
	}

	/**
	 * Copies from the passed entity (`anchor`) onto the bound one (`target`). The bases are
	 * refreshed here too, but the copies below take the values as they are, with no offset or
	 * base.
	 */
	private void applyFromTarget(Entity anchor, Entity target, int mode) {
		if (this.entityPropertyX != 0) {
			this.baseX = anchor.getAlignedX(this.entityPropertyX);
		}

		if (this.entityPropertyY != 0) {
			this.baseY = anchor.getAlignedY(this.entityPropertyY);
		}

		if (this.targetPropertyX != 0) {
			this.targetBaseX = target.getAlignedX(this.targetPropertyX);
		}
		if (this.targetPropertyY != 0) {
			this.targetBaseY = target.getAlignedY(this.targetPropertyY);
		}

		if (mode == POS_X) {
			// 设置位置
			target.setX(anchor.getX());
		} else if (mode == POS_Y) {
			target.setY(anchor.getY());
		} else if (mode == POS_XY) {
			target.setPosition(anchor.getPosition());
		} else if (mode == WIDTH) {
			// 设置大小
			target.setWidth(anchor.getWidth());
		} else if (mode == HEIGHT) {
			// 设置大小
			target.setHeight(anchor.getHeight());
		} else if (mode == SIZE) {
			// 设置大小
			target.setSize(anchor.getWidth(), anchor.getHeight());
		} else if (mode == SCALE_X) {
			target.setScaleX(anchor.getScaleX());
		} else if (mode == SCALE_Y) {
			target.setScaleY(anchor.getScaleY());
		} else if (mode == SCALE) {
			target.setScaleX(anchor.getScaleX());
			target.setScaleY(anchor.getScaleY());
		} else if (mode == ROTATION) {
			// 设置角度
			target.setRotation(anchor.getRotation());
		} else if (mode == ALPHA) {
			target.setAlpha(anchor.getAlpha());
		} else if (mode == VISIBLE) {
			target.setVisible(anchor.isVisible());
		} else if (mode == AUX_ROTATION) {
			// 设置角度
			target.setRotation(anchor.getRotation());
		}
	}

	public EntityAnchor withEntityProperty(int property) {
		setEntityProperty(property);
		return this;
	}

	public EntityAnchor withEntityProperties(int x, int y) {
		this.entityPropertyX = x;
		this.entityPropertyY = y;
		return this;
	}

	public EntityAnchor withBase(Vector2 base) {
		return withBase(base.x, base.y);
	}

	/**
	 * Bitwise OR of the horizontal and vertical properties; it is 0 only when neither is set.
	 */
	public int getEntityMask() {
		return entityPropertyX | entityPropertyY;
	}

	@Override
	public void apply(Entity anchor) {
		// The lambda's first argument is the bound entity and its second is the passed one, which
		// applyMode then receives as `anchor`.
		applier.apply(entity, anchor);
	}

	/**
	 * A `mode` other than MODE_ABSOLUTE or MODE_RELATIVE applies nothing.
	 */
	private void applyMode(Entity anchor, int mode) {
		if (this.mode == MODE_ABSOLUTE) {
			applyToTarget(anchor, entity, mode);
		} else if (this.mode == MODE_RELATIVE) {
			applyFromTarget(anchor, entity, mode);
		}
	}

	private void applyToTarget(Entity anchor, Entity target, int mode) {
		// 先计算基准值
		if (this.entityPropertyX != 0) {
			this.baseX = anchor.getAlignedX(this.entityPropertyX);
		}

		if (this.entityPropertyY != 0) {
			this.baseY = anchor.getAlignedY(this.entityPropertyY);
		}

		if (this.targetPropertyX != 0) {
			this.targetBaseX = target.getAlignedX(this.targetPropertyX);
		}
		if (this.targetPropertyY != 0) {
			this.targetBaseY = target.getAlignedY(this.targetPropertyY);
		}
		if (mode == POS_X) {
			// 设置位置
			anchor.setX(target.getX() + offsetX + this.targetBaseX - this.baseX);
		} else if (mode == POS_Y) {
			anchor.setY(target.getY() + offsetY + this.targetBaseY - this.baseY);
		} else if (mode == POS_XY) {
			anchor.setPosition(target.getX() + offsetX + this.targetBaseX - this.baseX,
					target.getY() + offsetY + this.targetBaseY - this.baseY);
		} else if (mode == WIDTH) {
			// 设置大小
			anchor.setWidth(target.getWidth() + offsetX);
		} else if (mode == HEIGHT) {
			// 设置大小
			anchor.setHeight(target.getHeight() + offsetY);
		} else if (mode == SIZE) {
			// 设置大小
			anchor.setSize(target.getWidth() + offsetX, target.getHeight() + offsetY);
		} else if (mode == DEPTH) {
			anchor.setZOrder(target.getZOrder());
		} else if (mode == SCALE_X) {
			anchor.setScaleX(target.getScaleX());
		} else if (mode == SCALE_Y) {
			anchor.setScaleY(target.getScaleY());
		} else if (mode == SCALE) {
			anchor.setScaleX(target.getScaleX());
			anchor.setScaleY(target.getScaleY());
		} else if (mode == ROTATION) {
			// 设置角度
			anchor.setRotation(target.getRotation());
		} else if (mode == ALPHA) {
			anchor.setAlpha(target.getAlpha());
		} else if (mode == VISIBLE) {
			anchor.setVisible(target.isVisible());
		} else if (mode == AUX_ROTATION) {
			// 设置角度
			anchor.setRotation(target.getRotation());
		}
	}
}
