/*
 * Declares typed get, contains, put and remove on string keys.
 */
package app.download2;

public interface KeyValueStore {
	public <T> T get(String key, Class<T> c);

	public boolean contains(String key);

	public boolean put(String key, Object value);

	public boolean remove(String key);
}
