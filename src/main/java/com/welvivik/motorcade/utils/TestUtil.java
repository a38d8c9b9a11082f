/*
 * Prefills the login page's account and password fields only when IS_ON_DEVELOP is true. In every
 * other build the method returns at once.
 */
package com.welvivik.motorcade.utils;

import android.widget.EditText;

import com.welvivik.motorcade.BuildConfig;

/**
 * 开发环境的调试辅助，其他构建中什么也不做
 */
public class TestUtil {

    /**
     * 开发环境下预填登录页的测试账号(stubs/server 的种子用户)
     */
    public static void testLoginPage(EditText etAccount, EditText etPassword) {
        if (!BuildConfig.IS_ON_DEVELOP) {
            return;
        }
        etAccount.setText("13800138000");
        etPassword.setText("abc12345");
    }
}
