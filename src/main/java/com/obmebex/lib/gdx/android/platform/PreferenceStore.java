/*
 * Implements KeyValueStore by passing each call straight to the static Preferences helper and
 * returning its result unchanged; it keeps no state of its own.
 */
package com.obmebex.lib.gdx.android.platform;

import app.download2.KeyValueStore;

import common.android.util.Preferences;

/**
 * 用于处理 Storage 键值对形式的逻辑
 */
public class PreferenceStore implements KeyValueStore {

    @Override
    public boolean contains(String key) {
        return Preferences.contains(key);
    }

    @Override
    public boolean put(String key, Object value) {
        return Preferences.put(key, value);
    }

    @Override
    public boolean remove(String key) {
        return Preferences.remove(key);
    }

    @Override
    public <T> T get(String key, Class<T> type) {
        return Preferences.get(key, type);
    }
}
