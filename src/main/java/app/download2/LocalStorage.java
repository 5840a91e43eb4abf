/*
 * Holds values in a HashMap guarded by the object's lock and keeps nothing once the session ends.
 */
package app.download2;

import java.util.HashMap;
import java.util.Map;

/** Key-value data held in memory for the running session. */
public class LocalStorage implements KeyValueStore {
	private final Map<String, Object> values = new HashMap<>();

	@Override
	public synchronized <T> T get(String key, Class<T> c) {
		Object value = values.get(key);
		// A missing key and a value of another type both give null, e.g. asking for a String where
		// an Integer is stored.
		return c.isInstance(value) ? c.cast(value) : null;
	}

	@Override
	public synchronized boolean contains(String key) {
		return values.containsKey(key);
	}

	@Override
	public synchronized boolean put(String key, Object value) {
		values.put(key, value);
		return true;
	}

	@Override
	public synchronized boolean remove(String key) {
		// Also false when the key held a null value.
		return values.remove(key) != null;
	}
}
