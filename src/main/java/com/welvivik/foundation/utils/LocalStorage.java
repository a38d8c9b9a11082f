/*
 * Stores strings in a named private SharedPreferences file, local_storage by default. Subclasses
 * can use preferences directly.
 */
package com.welvivik.foundation.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 基于 SharedPreferences 的轻量本地存储
 */
public class LocalStorage {
    private static final String DEFAULT_NAME = "local_storage";
    protected final SharedPreferences preferences;

    public LocalStorage(Context context) {
        this(context, DEFAULT_NAME);
    }

    public LocalStorage(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        // Missing keys read as null.
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk asynchronously.
        preferences.edit().putString(key, value).apply();
    }
}
