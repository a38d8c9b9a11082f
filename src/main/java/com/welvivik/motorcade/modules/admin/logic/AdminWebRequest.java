/*
 * Sends the administrator list, add, modify and delete requests through the project's
 * RequestBuilder. Each method hands the raw response body to the caller's callback as a String.
 * Every method first checks that current user info exists, and returns without sending anything or
 * calling the callback when it does not. Each method sets the callback's response type to String
 * before sending, which leaves parsing to the caller.
 */
package com.welvivik.motorcade.modules.admin.logic;

import android.content.Context;

import com.welvivik.motorcade.framework.base.URLs;
import com.welvivik.motorcade.modules.common.logic.UserInfoManager;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.RequestBuilder;
import com.google.gson.reflect.TypeToken;

public class AdminWebRequest {
    /**
     * 获取管理员列表
     *
     * @param responseCallback 回调函数中会得到字符串
     */
    public static void getAdminsList(final Context mContext, final ProgressDialogIndicator mProgressDialogIndicator,
                                     final CommonCallback<String> responseCallback) {
        // With no current user info the call ends here and the callback is never invoked, so
        // callers should not wait on it in that case.
        if (UserInfoManager.getCurrentUserBaseInfo() == null) {
            return;
        }
        // The anonymous subclass keeps the String type argument, so the callback receives the body
        // unparsed.
        TypeToken<String> responseType = new TypeToken<String>() {
        };
        if (responseCallback != null) {
            responseCallback.setResponseType(responseType);
        }
        // Asks for up to 500 entries in a single page and shows the given progress indicator while
        // the request runs.
        RequestBuilder.with(mContext).URL(URLs.DRIVERS_ADMINS).para("page_size", "500").progress(mProgressDialogIndicator).onSuccess(responseCallback).excute();
    }

    public static void addAdmin(Context context, String name, String phone, CommonCallback<String> callback) {
        if (UserInfoManager.getCurrentUserBaseInfo() == null) {
            return;
        }
        TypeToken<String> responseType = new TypeToken<String>() {
        };
        if (callback != null) {
            callback.setResponseType(responseType);
        }
        // Unlike the list request, the add, modify and delete calls pass no progress indicator, so
        // nothing is shown while they run.
        RequestBuilder.with(context).URL(URLs.DRIVERS_ADDADMIN)
                .para("name", name)
                .para("phone", phone)
                .onSuccess(callback).excute();
    }

    public static void modifyAdmin(Context context, String name, String oldPhone, String newPhone, CommonCallback<String> callback) {
        if (UserInfoManager.getCurrentUserBaseInfo() == null) {
            return;
        }
        TypeToken<String> responseType = new TypeToken<String>() {
        };
        if (callback != null) {
            callback.setResponseType(responseType);
        }
        // Both the old and the new phone number are sent, along with the name.
        RequestBuilder.with(context).URL(URLs.DRIVERS_MODIFYADMIN)
                .para("name", name)
                .para("oldPhone", oldPhone)
                .para("newPhone", newPhone)
                .onSuccess(callback).excute();
    }

    public static void deleteAdmin(Context context, String managerId, String managerPhone, CommonCallback<String> callback) {
        if (UserInfoManager.getCurrentUserBaseInfo() == null) {
            return;
        }
        TypeToken<String> responseType = new TypeToken<String>() {
        };
        if (callback != null) {
            callback.setResponseType(responseType);
        }
        // The deletion sends the manager id together with that manager's phone number.
        RequestBuilder.with(context).URL(URLs.DRIVERS_DELADMIN)
                .para("managerId", managerId)
                .para("managerPhone", managerPhone)
                .onSuccess(callback).excute();
    }
}
