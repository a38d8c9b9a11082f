package com.welvivik.motorcade.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.welvivik.motorcade.BuildConfig;

import java.io.File;

/**
 * 简单的键值设置，保存在 SharedPreferences 中
 */
public class SimpleSettings {
    private static final String NAME = "simple_settings";
    private final SharedPreferences preferences;

    public SimpleSettings(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * 应用的文件缓存目录(外部存储)
     */
    public static File getCacheDir() {
        return new File(Environment.getExternalStorageDirectory(), BuildConfig.APPLICATION_ID + "/cache");
    }

    public boolean hasKey(String key) {
        return preferences.contains(key);
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
