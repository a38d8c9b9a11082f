/*
 * Lightweight key-value storage kept under the name "local_cache" through LocalStorage.
 */
package com.welvivik.motorcade.utils;

import android.content.Context;

import com.welvivik.foundation.utils.LocalStorage;

/**
 *描述： 自用本地缓存（存储轻量数据）
 */
public class LocalCache extends LocalStorage {

    public LocalCache(Context context) {
        super(context, "local_cache");
    }

}
