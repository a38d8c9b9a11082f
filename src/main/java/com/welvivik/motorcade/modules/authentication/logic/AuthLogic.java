/*
 * Wraps each authentication request to the fleet API as a static call. Each call builds a request
 * with RequestBuilder, attaches an optional progress indicator and callback, and returns the
 * OkNetCall from excute. Methods whose callback expects a bean first give that callback a Gson
 * TypeToken so the response can be parsed into that type; the String and Object variants set no
 * type. Several methods take a tag constant from AuthConsts to pick one of several endpoints. The
 * user-scoped calls read the current user's id or token at call time instead of taking it as a
 * parameter.
 */
package com.welvivik.motorcade.modules.authentication.logic;

import android.content.Context;
import android.text.TextUtils;

import com.welvivik.foundation.log.LogUtil;
import com.welvivik.motorcade.framework.base.MyAppliation;
import com.welvivik.motorcade.modules.authentication.beans.CommenAuthBean;
import com.welvivik.motorcade.modules.authentication.beans.HuoCheBangBean_NI;
import com.welvivik.motorcade.modules.authentication.utils.AuthConsts;
import com.welvivik.motorcade.modules.common.logic.UserInfoManager;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.OkNetCall;
import com.welvivik.oknet2.RequestBuilder;
import com.google.gson.reflect.TypeToken;

public class AuthLogic {

    public static final String TAG = "AuthLogic";

    /**
     * 获取认证状态
     */

    public static OkNetCall hasAuth(
            Context context,
            ProgressDialogIndicator mProgressIndicator,
            CommonCallback<CommenAuthBean> commonCallback) {
        String URL_STRING = "http://www.fleetapi.example/api/ni/goods/getUnifiedUserInfoForGoodsSource";
        // The anonymous TypeToken subclass keeps the generic type at runtime; it is set on the
        // callback only when one is given, while a null callback is still passed on to onSuccess.
        TypeToken<CommenAuthBean> type = new TypeToken<CommenAuthBean>() {
        };
        if (commonCallback != null) {
            commonCallback.setResponseType(type);
        }
        return RequestBuilder.with(context)
                .URL(URL_STRING)
                .progress(mProgressIndicator)
                .onSuccess(commonCallback)
                .excute();
    }

    /**
     * 保存认证信息
     */

    public static OkNetCall saveAuth(
            Context context,
            String fieldName,
            String value,
            ProgressDialogIndicator mProgressIndicator,
            CommonCallback<Object> commonCallback,
            String TAG) {
        String URL_STRING = "";

        // Picks the save endpoint by comparing the tag with the three AuthConsts tags; an empty
        // tag, or one that matches none of them, leaves the address as the empty string.
        if (!TextUtils.isEmpty(TAG)) {

            if (TAG.equals(AuthConsts.TAG_HUO_CHE_BANG))
                URL_STRING = "http://www.fleetapi.example/api/ni/tocapp/hcbSaveAuthInfo";
            else if (TAG.equals(AuthConsts.TAG_LU_JING))
                URL_STRING = "http://www.fleetapi.example/api/ni/tocapp/saveUserInfo";
            else if (TAG.equals(AuthConsts.TAG_COMMON))
                URL_STRING = "http://www.fleetapi.example/api/ni/goods/saveUnifiedUserInfoForGoodsSource";
        }

        LogUtil.i(AuthLogic.TAG, "url : " + URL_STRING);
        // Only the one field named by fieldName is sent, so each call saves a single value.
        return RequestBuilder.with(context)
                .URL(URL_STRING)
                .para(fieldName, value)
                .progress(mProgressIndicator)
                .onSuccess(commonCallback)
                .excute();
    }

    public static OkNetCall getUserInfo(
            Context context,
            ProgressDialogIndicator mProgressIndicator,
            CommonCallback<String> commonCallback,
            String TAG) {

        String URL_STRING = "";
        // The user id comes from UserInfoManager's current user base info when the request is
        // built.
        String userId = UserInfoManager.getCurrentUserBaseInfo().getUserId();

        // Only the huo che bang and lu jing tags select an address here; the common tag has no
        // branch in this method.
        if (TAG.equals(AuthConsts.TAG_HUO_CHE_BANG))
            URL_STRING = "http://www.fleetapi.example/api/ni/tocapp/userReviewInfo";
        else if (TAG.equals(AuthConsts.TAG_LU_JING))
            URL_STRING = "http://www.fleetapi.example/api/ni/tocapp/getUserInfoStatus";

        return RequestBuilder.with(context)
                .URL(URL_STRING)
                .para("type", "2")
                .para("userId", userId)
                .progress(mProgressIndicator)
                .onSuccess(commonCallback)
                .excute();
    }

    /*
    获取用户信息
     */
    public static OkNetCall getUserInfo_NI(
            Context context,
            ProgressDialogIndicator mProgressIndicator,
            CommonCallback<HuoCheBangBean_NI> commonCallback) {

        String userId = UserInfoManager.getCurrentUserBaseInfo().getUserId();

        // Same address and parameters as getUserInfo with the huo che bang tag, but the response
        // is parsed into HuoCheBangBean_NI through the type token.
        String URL_STRING = "http://www.fleetapi.example/api/ni/tocapp/userReviewInfo";
        TypeToken<HuoCheBangBean_NI> type = new TypeToken<HuoCheBangBean_NI>() {
        };
        if (commonCallback != null) {
            commonCallback.setResponseType(type);
        }
        return RequestBuilder.with(context).URL(URL_STRING)
                .para("type", "2")
                .para("userId", userId)
                .progress(mProgressIndicator)
                .onSuccess(commonCallback)
                .excute();
    }

    /**
     * 上传认证信息
     */

    public static OkNetCall uploadAuthInfo_NI(Context context,
                                              String jsonData,
                                              ProgressDialogIndicator mProgressIndicator,
                                              CommonCallback<String> commonCallback) {
        String URL_STRING = "http://www.fleetapi.example/api/ni/tocapp/submitTruckUserReview";
        // The caller's JSON string goes in through body() and no para() values are added, so the
        // caller must serialize the data first.
        return RequestBuilder.with(context).URL(URL_STRING)
                .progress(mProgressIndicator)
                .body(jsonData)
                .onSuccess(commonCallback)
                .excute();
    }


    public static OkNetCall uploadAuthInfo(Context context,
                                           ProgressDialogIndicator mProgressIndicator,
                                           CommonCallback<String> commonCallback, String TAG) {
        String URL_STRING = "";

        // Uses the same tag-to-endpoint rule as saveAuth, but with the validation addresses, which
        // use HTTPS.
        if (!TextUtils.isEmpty(TAG)) {

            if (TAG.equals(AuthConsts.TAG_HUO_CHE_BANG))
                URL_STRING = "https://www.fleetapi.example/api/ni/tocapp/validateUserInfoTruck";
            else if (TAG.equals(AuthConsts.TAG_LU_JING))
                URL_STRING = "https://www.fleetapi.example/api/ni/tocapp/validateUserInfo";
            else if (TAG.equals(AuthConsts.TAG_COMMON))
                URL_STRING = "https://www.fleetapi.example/api/ni/goods/validateUnifiedUserInfoForGoodsSource";
        }


        // The stored token is the only parameter sent; this request carries no user id.
        String token = UserInfoManager.getCurrentUserBaseInfo().getToken();

        return RequestBuilder.with(context).URL(URL_STRING)
                .progress(mProgressIndicator)
                .para("token",
                        token)
                .onSuccess(commonCallback)
                .excute();
    }

    /**
     * 获取证件审核状态
     */

    public static OkNetCall isUserAuthComplete(Context context, final int dataSourcesCode, ProgressDialogIndicator mProgressDialogIndicator,
                                               CommonCallback<GoodsSourceAuthStatus> callback) {


        // The user id here comes from the application's user info rather than UserInfoManager. The
        // result is parsed as GoodsSourceAuthStatus, whose isAuthSuccess checks the returned
        // status.
        final String SOURCE_GOODS_URL = "http://www.fleetapi.example/api/ni/tocapp/validateUserStatus/";
        TypeToken<GoodsSourceAuthStatus> type = new TypeToken<GoodsSourceAuthStatus>() {
        };
        if (callback != null) {
            callback.setResponseType(type);
        }
        return RequestBuilder
                .with(context)
                .URL(SOURCE_GOODS_URL)
                .progress(mProgressDialogIndicator)
                .para("userId", MyAppliation.getApplication().getUserInfo().getUserId())
                .onSuccess(callback)
                .excute();

    }
}
