/*
 * Sends one reverse-geocoding GET for a coordinate pair and hands the parsed InverseLocationBean
 * to the caller's callback. The raw body arrives as a string through an inner callback and is
 * turned into the bean with Gson. Success and failure are both relayed unchanged, and the returned
 * call object is what the caller keeps while the request is pending.
 */
package com.welvivik.motorcade.framework.inverselocation;

import android.content.Context;

import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.HttpGetUtil;
import com.welvivik.oknet2.OkNetCall;
import com.welvivik.oknet2.QueryParameterBuilder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class InverseLocationWebRequest {

    public static OkNetCall inverseLocation(final Context context, double lat, double lon,
                                            final CommonCallback<InverseLocationBean> callback) {

        // The anonymous subclass keeps the generic type at runtime so the callback can be told its
        // response type. A null callback skips this step, and the request is still sent with its
        // result dropped.
        TypeToken<InverseLocationBean> typeToken = new TypeToken<InverseLocationBean>() {
        };
        if (callback != null) {
            callback.setResponseType(typeToken);
        }

        String urlPath = "http://wedrive.ellaza.com/opentsp/gis/api/inverse";

        QueryParameterBuilder builder = new QueryParameterBuilder();

        // Coordinates become query values through string concatenation, so a latitude of 39.9 is
        // sent as "39.9".
        String url = builder
                .URL(urlPath)
                .put("lat", "" + lat)
                .put("lon", "" + lon)
                .put("ak", "YOUR_MAPBAR_AK")
                .put("inGb", "02")
                .put("outGb", "02")
                .put("zoom", "11")
                .put("resType", "json")
                .build();

        OkNetCall httpRequest = HttpGetUtil.get(url, new CommonCallback<String>() {
            @Override
            public void onSuccess(String messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                InverseLocationBean responseBody = new Gson().fromJson(messsageBodyObject, InverseLocationBean.class);
                if (callback != null) {
                    callback.onSuccess(responseBody, commonMessage, allResponseString);
                }
            }

            @Override
            public boolean onFailure(int httpResponseCode, Exception exception, CommonMessage responseMessage, String responseBody) {
                if (callback != null) {
                    callback.onFailure(httpResponseCode, exception, responseMessage, responseBody);
                }
                // Always returns true, even when no callback was given.
                return true;
            }

        });
        return httpRequest;
    }
}
