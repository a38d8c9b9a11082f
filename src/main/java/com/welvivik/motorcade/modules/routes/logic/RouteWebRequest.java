/*
 * Wraps each route and car-route server call. Every method first returns without sending anything
 * or calling back when there is no current user. It then tells the callback which type to expect
 * and builds the request with RequestBuilder. Most replies are typed as plain String and parsed by
 * the caller; only the route detail reply is typed as RouteDetailBean. Lookups and deletes send
 * named parameters, while adding and modifying a route send a prepared JSON body.
 */
package com.welvivik.motorcade.modules.routes.logic;

import android.content.Context;

import com.welvivik.motorcade.framework.base.URLs;
import com.welvivik.motorcade.modules.common.logic.UserInfoManager;
import com.welvivik.motorcade.modules.routes.entity.RouteDetailBean;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.RequestBuilder;
import com.google.gson.reflect.TypeToken;

public class RouteWebRequest {

    /**
     * Asks for up to 500 routes in one page via page_size; the indicator is handed to the request
     * so it can show progress while loading.
     */
    public static void getRouteList(Context context, ProgressDialogIndicator mProgressDialogIndicator, CommonCallback<String> callback) {
        // With no current user the callback is never invoked, so callers see neither a success nor
        // an error.
        if (UserInfoManager.getCurrentUserBaseInfo() == null) {
            return;
        }

        TypeToken<String> typeToken = new TypeToken<String>() {
        };

        // A null callback is allowed; the request is still sent, but no response type is set.
        if (callback != null) {
            callback.setResponseType(typeToken);
        }

        RequestBuilder.with(context)
                .URL(URLs.ROUTES_GET_ROUTELIST)
                .para("page_size", "500")
                .progress(mProgressDialogIndicator)
                .onSuccess(callback)
                .excute();
    }

    /**
     * Unlike the other calls, the reply is typed as RouteDetailBean, so the callback receives the
     * parsed object.
     */
    public static void getRouteDetatil(Context context, String routeId, ProgressDialogIndicator mProgressDialogIndicator, CommonCallback<RouteDetailBean> callback) {
        if (UserInfoManager.getCurrentUserBaseInfo() == null) {
            return;
        }

        TypeToken<RouteDetailBean> typeToken = new TypeToken<RouteDetailBean>() {
        };

        if (callback != null) {
            callback.setResponseType(typeToken);
        }

        RequestBuilder.with(context)
                .URL(URLs.ROUTES_GET_ROUTEDETAIL)
                .para("routeId", routeId)
                .progress(mProgressDialogIndicator)
                .onSuccess(callback)
                .excute();
    }

    /**
     * Uses the same 500 page size as the route list, filtered by routeId; no progress indicator is
     * attached.
     */
    public static void getRouteCars(Context context, String routeId, CommonCallback<String> callback) {
        if (UserInfoManager.getCurrentUserBaseInfo() == null) {
            return;
        }

        TypeToken<String> typeToken = new TypeToken<String>() {
        };

        if (callback != null) {
            callback.setResponseType(typeToken);
        }

        RequestBuilder.with(context)
                .URL(URLs.ROUTES_GET_ROUTE_CARS)
                .para("page_size", "500")
                .para("routeId", routeId)
                .onSuccess(callback)
                .excute();
    }

    /**
     * The caller supplies the whole body as a JSON string; no parameters are added here.
     */
    public static void addRoute(Context context, String routeDetailJson, CommonCallback<String> callback) {
        if (UserInfoManager.getCurrentUserBaseInfo() == null) {
            return;
        }

        TypeToken<String> type = new TypeToken<String>() {
        };

        if (callback != null) {
            callback.setResponseType(type);
        }

        RequestBuilder.with(context)
                .URL(URLs.ROUTES_ADD_ROUTE)
                .body(routeDetailJson)
                .onSuccess(callback)
                .excute();
    }

    // 修改路线
    public static void modifyRoute(Context context, String routeDetailJson, CommonCallback<String> callback) {
        if (UserInfoManager.getCurrentUserBaseInfo() == null) {
            return;
        }

        TypeToken<String> type = new TypeToken<String>() {
        };
        if (callback != null) {
            callback.setResponseType(type);
        }

        // Same body-based request as addRoute, sent to the modify endpoint.
        RequestBuilder.with(context)
                .URL(URLs.ROUTES_MODIFY_ROUTE)
                .body(routeDetailJson)
                .onSuccess(callback)
                .excute();
    }

    //删除路线
    public static void deleteRoute(Context context, String routeId, CommonCallback<String> callback) {
        if (UserInfoManager.getCurrentUserBaseInfo() == null) {
            return;
        }

        TypeToken<String> type = new TypeToken<String>() {
        };
        if (callback != null) {
            callback.setResponseType(type);
        }
        // Identifies the route only by routeId.
        RequestBuilder.with(context)
                .URL(URLs.ROUTES_DEL_ROUTE)
                .para("routeId", routeId)
                .onSuccess(callback)
                .excute();
    }

    //添加车辆路线
    public static void addCarRoute(Context context, String carId, String routeId, CommonCallback<String> callback) {
        if (UserInfoManager.getCurrentUserBaseInfo() == null) {
            return;
        }

        TypeToken<String> type = new TypeToken<String>() {
        };
        if (callback != null) {
            callback.setResponseType(type);
        }

        // Assigns routeId to carId; SelectRouteFragment calls this when a row is picked.
        RequestBuilder.with(context)
                .URL(URLs.ROUTES_CAR_SETROUTE)
                .para("carId", carId)
                .para("routeId", routeId)
                .onSuccess(callback)
                .excute();
    }

    //删除车辆路线
    public static void delCarRoute(Context context, String carId, CommonCallback<String> callback) {

        if (UserInfoManager.getCurrentUserBaseInfo() == null) {
            return;
        }

        TypeToken<String> type = new TypeToken<String>() {
        };

        if (callback != null) {
            callback.setResponseType(type);
        }

        // Only carId is sent, so the route to drop is identified by the car alone.
        RequestBuilder.with(context)
                .URL(URLs.ROUTES_CAR_DELROUTE)
                .para("carId", carId)
                .onSuccess(callback)
                .excute();
    }

    //获取路线状态列表
    public static void getRouteCarState(Context context, String searchKey, ProgressDialogIndicator progressDialogIndicator, CommonCallback<String> callback) {

        if (UserInfoManager.getCurrentUserBaseInfo() == null) {
            return;
        }

        TypeToken<String> type = new TypeToken<String>() {
        };

        if (callback != null) {
            callback.setResponseType(type);
        }

        // searchKey is passed to para as given, with the same 500 page size as the other list
        // calls.
        RequestBuilder.with(context)
                .URL(URLs.ROUTES_GET_ROUTECARSTATE)
                .para("page_size", "500")
                .para("searchKey", searchKey)
                .progress(progressDialogIndicator)
                .onSuccess(callback)
                .excute();
    }
}
