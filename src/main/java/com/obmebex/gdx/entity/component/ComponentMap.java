/*
 * Stores at most one component per class key in a HashMap and runs lifecycle steps when a
 * component is inserted. Replacing a component pauses and disposes the old one, then initializes
 * and resumes the new one where those interfaces apply.
 */
package com.obmebex.gdx.entity.component;

import com.badlogic.gdx.utils.Disposable;

import engine.framework.core.lifecycle.Initializable;
import app.action.Pausable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComponentMap implements ComponentContainer {

	private Map<Class, Component> components;

	public ComponentMap() {
		components = new HashMap<Class, Component>();
	}

	@Override
	public <T extends Component> T getComponent(Class<T> clazz) {
		// The unchecked cast holds for values stored through putComponent, whose signature ties
		// each value to its key's type.
		return (T) components.get(clazz);
	}

	@Override
	public <T extends Component> void removeComponent(Class<T> clazz) {
		components.remove(clazz);
	}

	@Override
	public <T extends Component> boolean hasComponent(Class<T> clazz) {
		return getComponent(clazz) != null;
	}

	@Override
	public List<Component> getComponents() {
		// Returns a new list on each call, in the map's unspecified order.
		return new ArrayList<Component>(components.values());
	}

	@Override
	public void clearComponents() {
		components.clear();
	}

	@Override
	public <T extends Component> void putComponent(Class<T> clazz, T component) {
		if (components.get(clazz) != null) {
			Component cacheComponent = components.get(clazz);
			if (cacheComponent instanceof Pausable) {
				((Pausable) cacheComponent).pause();
			}
			if (cacheComponent instanceof Disposable) {
				((Disposable) cacheComponent).dispose();
			}
		}
		// A null component is stored as null, and hasComponent then reports false for its class.
		components.put(clazz, component);
		if (component instanceof Initializable) {
			Initializable initializer = (Initializable) component;
			if (!initializer.isInitialized()) {
				initializer.initialize();
			}
		}
		if (component instanceof Pausable) {
			((Pausable) component).resume();
		}
	}
}
