/*
 * Callback reporting whether authorization succeeded, together with an error message string.
 */
package com.ellaza.android.location;

/**
 * 提供给客户的一个检查是否有授权的回调函数
 * @description 这里检查的是网络请求后，ref是否正确
 *
 */
public interface QFAuthResultListener
{
    public void onAuthResult(boolean isAuthenticated, String err);
}
