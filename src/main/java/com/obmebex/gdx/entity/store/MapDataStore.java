/*
 * Backs DataStore with one HashMap, so null keys and null values are accepted. Reads use unchecked
 * casts, so a wrong type fails at the caller's assignment.
 */
package com.obmebex.gdx.entity.store;

import java.util.HashMap;

/**
 * 使用Map存储数据的实现类
 */
public class MapDataStore implements DataStore {

	private HashMap<Object, Object> map = new HashMap<>();

	public HashMap<Object, Object> getMap() {
		return this.map;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T getData(Object key) {
		return (T) this.map.get(key);
	}

	@Override
	public boolean hasData(Object key) {
		return this.map.containsKey(key);
	}

	@Override
	public void clearData() {
		this.map.clear();
	}

	@Override
	public void removeData(Object key) {
		this.map.remove(key);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T getData(Object key, T defaultValue) {
		// Checks containsKey rather than null, so a key stored with a null value returns null, not
		// the default.
		if(this.map.containsKey(key)) {
			return (T) this.map.get(key);
		}
		return defaultValue;
	}

	@Override
	public <T> void putData(Object key, T value) {
		this.map.put(key, value);
	}

}
