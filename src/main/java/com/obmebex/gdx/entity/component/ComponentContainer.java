/*
 * Declares a store of components keyed by class, with get, put, remove, presence test, listing and
 * clearing.
 */
package com.obmebex.gdx.entity.component;

import java.util.List;

public interface ComponentContainer {
	<T extends Component> T getComponent(Class<T> clazz);

	public <T extends Component> void putComponent(Class<T> clazz, T component);

	<T extends Component> void removeComponent(Class<T> clazz);

	public <T extends Component> boolean hasComponent(Class<T> clazz);

	public List<Component> getComponents();

	public void clearComponents();
}
