package com.obmebex.gdx.io.persistent.property;

import app.download2.GameContext;

/**
 * A value kept in the app's preferences (GameContext.preferenceStore) under a key. It is read on
 * first use, so it can be created before the store is set up; until something is saved it holds
 * the default value.
 */
public class PersistentProperty<T> {

    private final String key;
    private T value;
    private boolean loaded;

    public PersistentProperty(String key, T defaultValue) {
        this.key = key;
        this.value = defaultValue;
    }

    @SuppressWarnings("unchecked")
    public T getValue() {
        if (!loaded) {
            loaded = true;
            if (GameContext.preferenceStore.contains(key)) {
                value = (T) GameContext.preferenceStore.get(key, value.getClass());
            }
        }
        return value;
    }

    public T get() {
        return getValue();
    }

    public void set(T value) {
        this.value = value;
        this.loaded = true;
    }

    /**
     * Writes the whole value; entry names the entry that changed.
     */
    public void save(String entry) {
        GameContext.preferenceStore.put(key, getValue());
    }

    public void save() {
        GameContext.preferenceStore.put(key, getValue());
    }
}
