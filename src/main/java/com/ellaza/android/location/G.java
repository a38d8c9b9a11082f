/*
 * Runs the license check once per a(key, module) call and passes the result straight to the proxy.
 * An empty key fails here with code 201 and never reaches native code.
 */
package com.ellaza.android.location;

import android.content.Context;
import android.text.TextUtils;

/**
 * 定位模块的授权检查：把应用包名、key和模块名交给引擎的授权检查，结果（0为通过，其他为错误码）告诉代理k，
 * 代理据此决定能否定位，并回调QFAuthResultListener。
 */
final class G
{
    /** key为空 */
    private static final int KEY_MISSING = 201;

    static
    {
        // Runs when the class is first initialized. If the native library cannot load, this throws
        // UnsatisfiedLinkError.
        System.loadLibrary("mapbar_navicore");
    }

    private final Context context;
    private final k client;

    G(Context context, k client)
    {
        this.context = context;
        this.client = client;
    }

    void a(String key, String module)
    {
        int result = TextUtils.isEmpty(key) ? KEY_MISSING : nativeCheckKey(context.getPackageName(), key, module);
        // For example, a native result of 0 gives client.a(true, null). A result of 201 gives
        // false, with a message ending in 201.
        client.a(result == 0, result == 0 ? null : "授权未通过，错误码" + result);
    }

    private static native int nativeCheckKey(String packageName, String key, String module);
}
