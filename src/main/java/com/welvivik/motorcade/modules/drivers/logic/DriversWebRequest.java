/*
 * Wraps the driver-management server calls: listing, adding, changing a driver's phone, deleting,
 * binding and unbinding. Every method follows one pattern. It does nothing unless a current user
 * base info is present, tells the callback to deliver the raw response as a String, and then
 * builds and sends the request through RequestBuilder. The caller's CommonCallback receives the
 * result, but it is never called when no user is present, so callers must not wait on it.
 */
package com.welvivik.motorcade.modules.drivers.logic;

import android.content.Context;

import com.welvivik.motorcade.framework.base.URLs;
import com.welvivik.motorcade.modules.common.logic.UserInfoManager;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.RequestBuilder;
import com.google.gson.reflect.TypeToken;

public class DriversWebRequest {

    /**
     * 查询我的驾驶员列表
     *
     * @param mContext 上下文
     */
    public static void getMyDriversList(Context mContext, String key, ProgressDialogIndicator progressDialogIndicator, CommonCallback<String> commonCallback) {
        // With no logged-in user nothing is sent and commonCallback is never invoked.
        if (UserInfoManager.getCurrentUserBaseInfo() != null) {
            // The empty anonymous subclass is what lets TypeToken capture String as the response
            // type at runtime.
            TypeToken<String> typeToken = new TypeToken<String>() {

            };
            // A null callback is still passed to onSuccess; only the response type setting is
            // skipped.
            if (commonCallback != null) {
                commonCallback.setResponseType(typeToken);
            }
            // Asks for one page of up to 500 drivers, filtered by key; this is the only call that
            // shows the progress indicator while it runs.
            RequestBuilder.with(mContext)
                    .URL(URLs.DRIVERS_MYDRIVERS)
                    .para("key", key)
                    .para("page_size", "500")
                    .progress(progressDialogIndicator)
                    .onSuccess(commonCallback)
                    .excute();

        }
    }

    /**
     * 添加驾驶员
     *
     * @param name
     * @param phone
     * @param commonCallback
     */
    public static void addDriver(Context mContext, String name, String phone, CommonCallback<String> commonCallback) {
        if (UserInfoManager.getCurrentUserBaseInfo() != null) {
            TypeToken<String> typeToken = new TypeToken<String>() {
            };
            if (commonCallback != null) {
                commonCallback.setResponseType(typeToken);
            }
            // name and phone are sent as given, with no null or format check here.
            RequestBuilder.with(mContext)
                    .URL(URLs.DRIVERS_ADDDRIVER)
                    .para("name", name)
                    .para("phone", phone)
                    .onSuccess(commonCallback)
                    .excute();
        }
    }

    /**
     * 修改驾驶员手机号
     * @param name
     * @param oldPhone
     * @param newPhone
     * @param commonCallback
     */
    public static void modifyDriver(Context mContext, String name, String oldPhone, String newPhone, CommonCallback<String> commonCallback) {
        if (UserInfoManager.getCurrentUserBaseInfo() != null) {
            TypeToken<String> typeToken = new TypeToken<String>() {
            };
            if (commonCallback != null) {
                commonCallback.setResponseType(typeToken);
            }
            // Sends both numbers together with the name; unlike the list call, no progress
            // indicator is shown.
            RequestBuilder.with(mContext)
                    .URL(URLs.DRIVERS_MODIFYDRIVER)
                    .para("name", name)
                    .para("oldPhone", oldPhone)
                    .para("newPhone", newPhone)
                    .onSuccess(commonCallback)
                    .excute();
        }
    }

    /**
     * Deletes a driver identified only by phone; like the other write calls, it shows no progress
     * dialog and relies on the callback to report the outcome.
     */
    public static void deleteDriver(Context mContext, String phone, CommonCallback<String> commonCallback) {
        if (UserInfoManager.getCurrentUserBaseInfo() != null) {
            TypeToken<String> typeToken = new TypeToken<String>() {
            };
            if (commonCallback != null) {
                commonCallback.setResponseType(typeToken);
            }
            RequestBuilder.with(mContext)
                    .URL(URLs.DRIVERS_DELDRIVER)
                    .para("phone", phone)
                    .onSuccess(commonCallback)
                    .excute();
        }
    }

    /**
     * 绑定司机
     *
     *
     * @param mContext
     * @param carId
     * @param driverType
     * @param driverPhone
     * @param commonCallback
     */
    public static void bindOrChangeDriver(Context mContext, String carId, int driverType, String driverPhone, CommonCallback<String> commonCallback) {
        if (UserInfoManager.getCurrentUserBaseInfo() != null) {
            TypeToken<String> typeToken = new TypeToken<String>() {
            };
            if (commonCallback != null) {
                commonCallback.setResponseType(typeToken);
            }
            // driverType is sent as an int and is not range-checked here.
            RequestBuilder.with(mContext)
                    .URL(URLs.DRIVERS_BINDDRIVER)
                    .para("carId", carId)
                    .para("driverType", driverType)
                    .para("driverPhone", driverPhone)
                    .onSuccess(commonCallback)
                    .excute();
        }
    }

    /**
     * 解绑司机
     *
     *
     * @param mContext
     * @param carId
     * @param driverType
     * @param driverPhone
     * @param commonCallback
     */
    public static void unbindDriver(Context mContext, String carId, int driverType, String driverPhone, CommonCallback<String> commonCallback) {
        if (UserInfoManager.getCurrentUserBaseInfo() != null) {
            TypeToken<String> typeToken = new TypeToken<String>() {
            };
            if (commonCallback != null) {
                commonCallback.setResponseType(typeToken);
            }
            // Sends the same three parameters as the bind call, to the unbind address, so a caller
            // can reuse the values it bound with.
            RequestBuilder.with(mContext)
                    .URL(URLs.DRIVERS_UNBINDDRIVER)
                    .para("carId", carId)
                    .para("driverType", driverType)
                    .para("driverPhone", driverPhone)
                    .onSuccess(commonCallback)
                    .excute();
        }
    }

}
