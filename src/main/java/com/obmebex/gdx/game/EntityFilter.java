/*
 * Predicate that accepts only GameEntity instances. test(Object) routes through test(Entity), then
 * accept, then matches, so a subclass can override any step.
 */
package com.obmebex.gdx.game;

import com.obmebex.gdx.entity.Entity;

import engine.framework.core.function.Predicate;

/**
 * 按是否为游戏实体过滤{@link Entity}
 */
public class EntityFilter implements Predicate<Object> {

	/**
	 * Shared instance. Subclasses (query filters) override accept, matches or test(Entity).
	 */
	public static final EntityFilter INSTANCE = new EntityFilter();

	protected EntityFilter() {
	}

	@Override
	public boolean test(Object object) {
		// A non-Entity argument throws ClassCastException. Null passes the cast, and matches
		// returns false for it.
		return test((Entity) object);
	}

	public boolean test(Entity entity) {
		return accept(entity);
	}

	public boolean accept(Entity entity) {
		return matches(entity);
	}

	public boolean matches(Entity entity) {
		return entity instanceof GameEntity;
	}

}
