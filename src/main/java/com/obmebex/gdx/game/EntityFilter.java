package com.obmebex.gdx.game;

import com.obmebex.gdx.entity.Entity;

import engine.framework.core.function.Predicate;

/**
 * 按是否为游戏实体过滤{@link Entity}
 */
public final class EntityFilter implements Predicate {

	/**
	 * Shared instance; the constructor is private.
	 */
	public static final EntityFilter INSTANCE = new EntityFilter();

	private EntityFilter() {
	}

	@Override
	public final boolean test(Object object) {
		// Non-Entity objects throw ClassCastException here.
		return GameLauncher.isGameEntity((Entity) object);
	}

}
