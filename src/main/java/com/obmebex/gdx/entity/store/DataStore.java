package com.obmebex.gdx.entity.store;

/**
 * Key-value store; the getters cast the stored value to the caller's type.
 */
public interface DataStore {

	<T> void put2(Object key, T value);

	<T> T getOrDefault(Object key, T defaultValue);

	<T> T get2(Object key);

	boolean contains2(Object key);

	void clear2();

	void remove2(Object key);

}
