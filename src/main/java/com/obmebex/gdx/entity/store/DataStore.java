/*
 * Key-value storage contract for arbitrary data, with typed reads and an optional default.
 */
package com.obmebex.gdx.entity.store;

public interface DataStore {

	<T> void putData(Object key, T value);

	<T> T getData(Object key, T defaultValue);

	<T> T getData(Object key);

	boolean hasData(Object key);

	void clearData();

	void removeData(Object key);

}
