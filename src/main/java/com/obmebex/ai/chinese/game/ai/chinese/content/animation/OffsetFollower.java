/*
 * Pins a list of entities to a named bone of the Spine entity being updated, placing each one
 * every frame at its starting position plus the bone's world position.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.animation;

import app.animation.behavior.Updatable;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.Bone;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 其他对象的动画帧和位移
 */
public class OffsetFollower implements Updatable {

	private List<Entity> followers = new ArrayList<Entity>();
	private List<Vector2> offsets = new ArrayList<Vector2>();
	private String animName;

	public OffsetFollower(String animName, Entity... followers) {
		this.animName = animName;
		addFollowers(Arrays.asList(followers));
	}

	/**
	 * The follower's position when it is added becomes its fixed offset. The two lists are matched
	 * by index, so they must only grow together.
	 */
	public void addFollower(Entity follower) {
		followers.add(follower);
		offsets.add(EntityUtil.getEntityPositionCopy(follower));
	}

	public void addFollowers(List<Entity> followers) {
		for (Entity follower : followers) {
			addFollower(follower);
		}
	}

	@Override
	public void update(Entity entity, float delta) {
		// The updated entity must be a SpineAnimationEntity that has a bone with this name. For
		// example, an offset of (10, -5) with the bone at (200, 300) puts the follower at (210,
		// 295).
		Bone bone = ((SpineAnimationEntity) entity).findBone(animName);
		for (int i = 0; i < followers.size(); i++) {
			EntityUtil.setEntityX(followers.get(i), offsets.get(i).x + bone.getWorldX());
			EntityUtil.setEntityY(followers.get(i), offsets.get(i).y + bone.getWorldY());
		}
	}
}
