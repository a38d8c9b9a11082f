/*
 * Keeps the goods-source push alert switch in local settings and in step with the server. Local
 * reads and writes go through SimpleSettings under one key and default to enabled. The two network
 * methods wrap GoodsSourceWebRequest calls so that a successful response first updates the local
 * value and then reaches the caller's callback. Failures change nothing locally; they go to the
 * caller's callback when one is given, and to CommonCallback's default onFailure otherwise.
 */
package com.welvivik.motorcade.modules.source.logic;

import android.content.Context;

import com.welvivik.motorcade.framework.base.MyAppliation;
import com.welvivik.motorcade.modules.source.entity.PushAlertEnableBean;
import com.welvivik.motorcade.utils.SimpleSettings;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.OkNetCall;

public class GoodSourceManager {

    private final static String KEY_GOODS_SOURCE_PUSH_ALERT_ENABLE = "KEY_GOODS_SOURCE_PUSH_ALERT_ENABLE";

    public static boolean getGoodSourcePushAlertEnableLocal(){
        SimpleSettings simpleSettings = new SimpleSettings(MyAppliation.getApplication());
        // Defaults to true when the key has never been written, so a fresh install treats alerts
        // as enabled until a sync or set stores a value.
        return simpleSettings.getBoolean(KEY_GOODS_SOURCE_PUSH_ALERT_ENABLE, true);
    }

    public static void setGoodSourcePushAlertEnableLocal(boolean isEnable){
        SimpleSettings simpleSettings = new SimpleSettings(MyAppliation.getApplication());
        simpleSettings.putBoolean(KEY_GOODS_SOURCE_PUSH_ALERT_ENABLE, isEnable);
    }

    public static OkNetCall syncGoodSourcePushAlertEnable(Context context, final CommonCallback<PushAlertEnableBean> callback){
        // Passes no progress indicator, so this fetch runs without a progress dialog.
        return GoodsSourceWebRequest.getGoodSourcePushAlertEnable(context, null, new CommonCallback<PushAlertEnableBean>() {
            @Override
            public void onSuccess(PushAlertEnableBean pushAlertEnableBean, CommonMessage commonMessage, String allResponseString) {
                // Expects a non-null bean on success; isEnable is true only when msgSwitch is 1,
                // so a server value of 0 stores false locally.
                boolean isEnable = pushAlertEnableBean.isEnable();
                GoodSourceManager.setGoodSourcePushAlertEnableLocal(isEnable);
                if(callback != null){
                    callback.onSuccess(pushAlertEnableBean, commonMessage, allResponseString);
                }
            }

            @Override
            public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, String allResponseString) {
                return  callback != null ?
                        callback.onFailure(httpCode, exception, responseMessage, allResponseString) : super.onFailure(httpCode, exception, responseMessage, allResponseString);
            }
        });
    }

    public static OkNetCall setGoodSourcePushAlertEnable(Context context, final boolean isEnable, ProgressDialogIndicator mProgressDialogIndicator, final CommonCallback<String> callback){
        return GoodsSourceWebRequest.setGoodSourcePushAlertEnable(context, isEnable, mProgressDialogIndicator, new CommonCallback<String>() {
            @Override
            public void onSuccess(String messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                // Stores the value that was requested, not one read back from the response, and
                // only after the server accepted the change.
                GoodSourceManager.setGoodSourcePushAlertEnableLocal(isEnable);
                if(callback != null){
                    callback.onSuccess(messsageBodyObject, commonMessage, allResponseString);
                }
            }

            @Override
            public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, String allResponseString) {
                return  callback != null ?
                        callback.onFailure(httpCode, exception, responseMessage, allResponseString) : super.onFailure(httpCode, exception, responseMessage, allResponseString);
            }
        });
    }
}
