/*
 * Copies a Spine bone's world position, scale and rotation onto an entity each time apply runs.
 * Both constructors build an `applier` lambda that hands each property code to applyMode. The
 * varargs constructor uses the array it was given. The deprecated one reads the `modes` field and
 * fills it with position, scale and rotation when it is empty. Positions are the bone's world
 * coordinates plus an offset minus a base, and the base may be read from the entity's alignment
 * point. A null bone is reported and nothing is applied.
 */
package com.obmebex.gdx.entity.anchor;

import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.Bone;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.log.AppRuntimeException;
import com.obmebex.gdx.log.ExceptionHandler;

import app.function.EntityOperation;

/**
 * Anchored to a Spine Bone
 */
public class BoneAnchor implements Anchor {

	public static final int POS_X = 200;
	public static final int POS_Y = 204;
	public static final int POS_XY = 210;
	public static final int CENTER_X = 202;
	public static final int CENTER_Y = 206;
	public static final int CENTER = 232;
	public static final int SCALE_X = 300;
	public static final int SCALE_Y = 301;
	public static final int SCALE = 302;
	public static final int ROTATION = 100;

	/**
	 * 所绑定的骨骼
	 */
	protected Bone bone;

	@Deprecated
	protected int[] modes;

	@Deprecated
	protected float baseX;
	@Deprecated
	protected float baseY;

	@Deprecated
	protected int propertyX;
	@Deprecated
	protected int propertyY;

	@Deprecated
	protected float offsetX;
	@Deprecated
	protected float offsetY;

	private EntityOperation<Bone, Entity> applier;

	@Deprecated
	public BoneAnchor(Bone bone) {
		this.bone = bone;
		applier = (anchorBone, entity) -> {
			// 默认同步位置、缩放和角度
			if (modes == null || modes.length == 0) {
				modes = new int[] { POS_XY, SCALE, ROTATION };
			}

			for (int mode : modes) {
				applyMode(entity, mode);
			}
		};
	}

	@Deprecated
	public Vector2 getDelay() {
		return new Vector2(baseX, baseY);
	}

	@Deprecated
	public void setOffset(float offsetX, float offsetY) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	@Deprecated
	public int[] getModes() {
		return modes;
	}

	@Deprecated
	public BoneAnchor withOffset(float offsetX, float offsetY) {
		setOffset(offsetX, offsetY);
		return this;
	}

	@Deprecated
	public BoneAnchor withOffset(Vector2 offset) {
		return withOffset(offset.x, offset.y);
	}

	@Deprecated
	public Vector2 getOffset() {
		return new Vector2(offsetX, offsetY);
	}

	/**
	 * The lambda captures the `modes` parameter, not the field, so withModes on this instance does
	 * not change what is applied. An empty array applies nothing.
	 */
	public BoneAnchor(Bone bone, int... modes) {
		this.bone = bone;
		applier = (anchorBone, entity) -> {
			for (int mode : modes) {
				applyMode(entity, mode);
			}
		};

	}

	@Deprecated
	public BoneAnchor withModes(int... modes) {
		this.modes = modes;
		return this;
	}

	@Deprecated
	public BoneAnchor withBase(float baseX, float baseY) {
		this.baseX = baseX;
		this.baseY = baseY;
		return this;
	}

	@Deprecated
	public BoneAnchor withBase(Vector2 base) {
		return withBase(base.x, base.y);
	}

	@Deprecated
	public int block() {
		return propertyX | propertyY;
	}

	@Deprecated
	public BoneAnchor withProperties(int propertyX, int propertyY) {
		this.propertyX = propertyX;
		this.propertyY = propertyY;
		return this;
	}

	@Deprecated
	public BoneAnchor withProperty(int properties) {
		this.propertyX = properties;
		this.propertyY = properties;
		return this;
	}

	@Override
	public void apply(Entity entity) {
		if (bone == null) {
			ExceptionHandler.reportError(new AppRuntimeException("Bone is null"));
			return;
		}

		applier.apply(bone, entity);
	}

	private void applyMode(Entity entity, int mode) {
		// Bases are cached. Each is read from the entity's aligned coordinate only while it is
		// still 0 and its property is set, so a base from withBase, or one already read, is kept.
		// An aligned value of exactly 0 is read again on the next call.
		if (baseX == 0 && propertyX != 0) {
			baseX = entity.getAlignedX(propertyX);
		}
		if (baseY == 0 && propertyY != 0) {
			baseY = entity.getAlignedY(propertyY);
		}
		if (mode == POS_X) {
			// Example: bone world x 100, offsetX 5 and baseX 20 give entity x 85.
			entity.setX(bone.getWorldX() + offsetX - baseX);
		} else if (mode == POS_Y) {
			entity.setY(bone.getWorldY() + offsetY - baseY);
		} else if (mode == POS_XY) {
			entity.setPosition(bone.getWorldX() + offsetX - baseX, bone.getWorldY() + offsetY - baseY);
		} else if (mode == CENTER_X) {
			// The centre modes add the offset but ignore the base.
			entity.setCenterX(bone.getWorldX() + offsetX);
		} else if (mode == CENTER_Y) {
			entity.setCenterY(bone.getWorldY() + offsetY);
		} else if (mode == CENTER) {
			entity.setCenter(bone.getWorldX() + offsetX, bone.getWorldY() + offsetY);
		} else if (mode == SCALE_X) {
			// The scale modes copy the bone's world scale as it is; offsets and bases play no
			// part.
			entity.setScaleX(bone.getWorldScaleX());
		} else if (mode == SCALE_Y) {
			entity.setScaleY(bone.getWorldScaleY());
		} else if (mode == SCALE) {
			entity.setScaleX(bone.getWorldScaleX());
			entity.setScaleY(bone.getWorldScaleY());
		} else if (mode == ROTATION) {
			entity.setRotation(bone.getWorldRotationX());
		}
	}
}
