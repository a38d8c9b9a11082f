/*
 * A settings store under the simple_settings name that adds boolean access and a key check on top
 * of the inherited preferences object.
 */
package com.welvivik.motorcade.utils;

import android.content.Context;
import android.os.Environment;

import com.welvivik.foundation.utils.LocalStorage;
import com.welvivik.motorcade.BuildConfig;

import java.io.File;

/**
 * 简单的键值设置，保存在 SharedPreferences 中
 */
public class SimpleSettings extends LocalStorage {

    public SimpleSettings(Context context) {
        super(context, "simple_settings");
    }

    /**
     * 应用的文件缓存目录(外部存储)
     */
    public static File getCacheDir() {
        // This is static and independent of any store instance. It returns a directory under the
        // external storage root named after the application id, and nothing here creates it.
        return new File(Environment.getExternalStorageDirectory(), BuildConfig.APPLICATION_ID + "/cache");
    }

    public boolean hasKey(String key) {
        return preferences.contains(key);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply changes the in-memory value at once and writes it to disk asynchronously.
        preferences.edit().putBoolean(key, value).apply();
    }
}
