/*
 * Static request builders for the monitoring API. Each one reads the current user's token and
 * URL-encodes it, then builds a GET-style query URL. If a callback is given, it gets a TypeToken
 * so the JSON reply is parsed into the matching bean. The request is then executed through
 * RequestBuilder, and the returned OkNetCall lets the caller keep or cancel it. Replies arrive in
 * the callback registered with onSuccess.
 */
package com.welvivik.motorcade.modules.monitoring.logic;

import android.content.Context;

import com.welvivik.motorcade.modules.common.logic.UserInfoManager;
import com.welvivik.motorcade.modules.monitoring.beans.CarPolymerizeList;
import com.welvivik.motorcade.modules.monitoring.beans.CarStatusListBean;
import com.welvivik.motorcade.modules.monitoring.beans.OneCarData;
import com.welvivik.motorcade.utils.UrlHelper;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.OkNetCall;
import com.welvivik.oknet2.RequestBuilder;
import com.google.gson.reflect.TypeToken;

public class MonitorLogic {

    public static OkNetCall queryCarStatus(Context context,String carId,String page_number, ProgressDialogIndicator dialogIndicator, CommonCallback<CarStatusListBean> showCarStatusCallback) {

        String token = UserInfoManager.getCurrentUserBaseInfo().getToken();
        // Encoding keeps characters such as '+', '/' or '=' in the token from breaking the query
        // string. carId and page_number are appended as they are.
        token = UrlHelper.UrlEncode(token);

        // The page size is fixed at 5, so page_number picks the block of five records: with
        // numbering from 1, page 2 would cover records 6 to 10.
        String url ="http://www.fleet-service.example/api/ni/tripAnalysis/queryCarCondition?carId="+carId+"&page_number="+page_number+"&page_size=5&token="+token ;

        final TypeToken<CarStatusListBean> type = new TypeToken<CarStatusListBean>() {
        };
        // The response type has to be set before excute(), or the callback would not know which
        // bean to parse into. A null callback is passed to onSuccess as it is.
        if (showCarStatusCallback != null) {
            showCarStatusCallback.setResponseType(type);
        }
        // This is the only request here that attaches the progress indicator, so the dialog is
        // shown only while the car status query runs.
        return RequestBuilder.with(context)
                .progress(dialogIndicator)
                .URL(url)
                .useGetMethod()
                .onSuccess(showCarStatusCallback)
                .excute();
    }

    public static OkNetCall queryAllCarPosition(Context context, int zoom, ProgressDialogIndicator dialogIndicator, CommonCallback<CarPolymerizeList> callback) {

        String token = UserInfoManager.getCurrentUserBaseInfo().getToken();
        token = UrlHelper.UrlEncode(token);
        // The caller's zoom value goes into the URL query. A separate "zoom" parameter of "18" is
        // also set on the builder below.
        String url ="http://www.fleet-service.example/api/ni/realTimeMonitor/queryCarPolymerize?zoom="+zoom+"&token="+token ;

        final TypeToken<CarPolymerizeList> type = new TypeToken<CarPolymerizeList>() {
        };
        if (callback != null) {
            callback.setResponseType(type);
        }
        return RequestBuilder.with(context)
                .URL(url)
                .para("zoom","18")
                .onSuccess(callback)
                .excute();
    }

    public static OkNetCall queryOneCarData(Context context, String carId, ProgressDialogIndicator dialogIndicator, CommonCallback<OneCarData>callback) {

        String token = UserInfoManager.getCurrentUserBaseInfo().getToken();
        token = UrlHelper.UrlEncode(token);
        // This fetches one car's real-time data by carId and parses it into OneCarData.
        String url ="http://www.fleet-service.example/api/ni/realTimeMonitor/queryRealTimeCar?token="+token+"&carId="+carId;

        final TypeToken<OneCarData> type = new TypeToken<OneCarData>() {
        };
        if (callback != null) {
            callback.setResponseType(type);
        }
        return RequestBuilder.with(context)
                .URL(url)
                .useGetMethod()
                .onSuccess(callback)
                .excute();
    }
}
