/*
 * Builds the goods-source HTTP requests. Each method creates a Gson TypeToken for the expected
 * response body and sets it on the callback when one is given. It then configures a RequestBuilder
 * with a URL, a progress indicator and parameters, starts the request and returns the OkNetCall
 * handle. With a null callback no type is set, and onSuccess receives null. Several requests also
 * add the current user's id, read from the application's user info.
 */
package com.welvivik.motorcade.modules.source.logic;

import android.content.Context;
import android.text.TextUtils;

import com.welvivik.motorcade.framework.base.MyAppliation;
import com.welvivik.motorcade.framework.base.URLs;
import com.welvivik.motorcade.modules.source.entity.CarLengthBundle;
import com.welvivik.motorcade.modules.source.entity.CarTypeBundle;
import com.welvivik.motorcade.modules.source.entity.GoodsAreaBundleBean;
import com.welvivik.motorcade.modules.source.entity.PushAlertEnableBean;
import com.welvivik.motorcade.modules.source.entity.SiWeiSourceBean;
import com.welvivik.motorcade.modules.source.entity.SourceListBundle;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.OkNetCall;
import com.welvivik.oknet2.RequestBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class GoodsSourceWebRequest {

    /**
     * Public empty-string defaults for the car model, car length, address level and address point
     * filters.
     */
    public static final String CAR_MODEL_DEFAULT = "";
    public static final String CAR_LENGTH_DEFAULT = "";
    public static final String ADDRESS_LEVEL_DEFAULT = "";
    public static final String ADDRESS_POINT_DEFAULT = "";
    /**
     * 每一页的数量
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Fetches one page of goods sources filtered by route, car type and length. Page numbers start
     * at 1: zero or a negative value throws IllegalArgumentException before any callback setup or
     * network work.
     */
    public static OkNetCall getGoodsSourceList(Context context,
                                               int page_number,
                                               String startPoint,
                                               String endPoint,
                                               String carModel,
                                               String carLength,
                                               ProgressDialogIndicator mProgressDialogIndicator,
                                               CommonCallback<SourceListBundle> callBack) {

        if(page_number <= 0) {
            throw new IllegalArgumentException();
        }

        // The anonymous subclass captures the generic type, so Gson can recover SourceListBundle
        // at runtime despite type erasure.
        TypeToken<SourceListBundle> type = new TypeToken<SourceListBundle>() {
        };

        if(null != callBack) {
            callBack.setResponseType(type);
        }

        RequestBuilder builder = RequestBuilder.with(context)
                .URL("http://www.freight-hub.example/api/ni/goods/app/goodsSourceList")
                .progress(mProgressDialogIndicator);

        // Region codes are added only when non-empty, so an unset start or end point leaves that
        // filter out of the request instead of sending an empty value.
        if (!TextUtils.isEmpty(startPoint)) {
            startPoint = TextUtils.isEmpty(startPoint) ? ADDRESS_POINT_DEFAULT : startPoint;
            builder.para("fromRegionCode", startPoint);

        }
        if (!TextUtils.isEmpty(endPoint)) {
            endPoint = TextUtils.isEmpty(endPoint) ? ADDRESS_POINT_DEFAULT : endPoint;
            builder.para("toRegionCode", endPoint);
        }
        // carType and carLength are always added, with no empty check, unlike the region codes.
        builder.para("carType", carModel);

        builder.para("carLength", carLength);
        builder.para("page_size", PAGE_SIZE);
        builder.para("page_number", page_number);

        // Adds the logged-in user's id, taken from application state, alongside the filters.
        builder.para("userId",MyAppliation.getApplication().getUserInfo().getUserId());

        return
                builder
                .onSuccess(callBack).excute();
    }

    /**
     * Lists the current user's subscribed lines; the only parameter is the user id, and the body
     * is parsed as FollowLine.
     */
    public static OkNetCall getFollowLineList(Context context,
                                              ProgressDialogIndicator mProgressDialogIndicator,
                                              CommonCallback<FollowLine> callBack)
    {

        TypeToken<FollowLine> t = new TypeToken<FollowLine>() {
        };
        if (callBack != null)
        {
            callBack.setResponseType(t);
        }

        return RequestBuilder.with(context).URL("http://www.freight-hub.example/api/ni/goods/app/querySubscribeLineList")
                .progress(mProgressDialogIndicator)
                .para("userId",MyAppliation.getApplication().getUserInfo().getUserId())
                .onSuccess(callBack).excute();
    }

    /**
     * Loads the child regions of the area whose code is sent as pId; the result fills
     * GoodsAreaBundleBean.list.
     */
    public static OkNetCall getGoodsAreaList(Context context,
                                             String code,
                                             String level,
                                             ProgressDialogIndicator mProgressDialogIndicator,
                                             CommonCallback<GoodsAreaBundleBean> callBack) {
        TypeToken<GoodsAreaBundleBean> t = new TypeToken<GoodsAreaBundleBean>() {
        };

        if (callBack != null) {
            callBack.setResponseType(t);
        }

        return RequestBuilder.with(context).URL("http://www.freight-hub.example/api/ni/goods/app/regionList")
                .progress(mProgressDialogIndicator)
                .para("pId",code)
                .onSuccess(callBack).excute();
    }

    /**
     * Fetches one goods detail by id, sent as goodsId, into a SiWeiSourceBean whose nested detail
     * carries the fields.
     */
    public static OkNetCall getGoodDetail_SiWei(Context context,
                                                 String id,
                                                ProgressDialogIndicator mProgressDialogIndicator,
                                                CommonCallback<SiWeiSourceBean> callBack) {
        TypeToken<SiWeiSourceBean> t = new TypeToken<SiWeiSourceBean>() {
        };

        if (callBack != null) {
            callBack.setResponseType(t);
        }

        return RequestBuilder.with(context).URL("http://www.freight-hub.example/api/ni/goods/app/querySiWeiGoodsDetail")
                .progress(mProgressDialogIndicator)
                .para("goodsId",id)
                .onSuccess(callBack).excute();
    }

    /**
     * Loads the car type options with no request parameters; the body is parsed as a JSON list of
     * CarTypeBundle entries.
     */
    public static OkNetCall getCarTypeList(Context context,
                                           ProgressDialogIndicator mProgressDialogIndicator,
                                           CommonCallback<List<CarTypeBundle>> callBack)
    {

        TypeToken<List<CarTypeBundle>> t = new TypeToken<List<CarTypeBundle>>() {
        };
        if (callBack != null)
        {
            callBack.setResponseType(t);
        }

        return RequestBuilder.with(context).URL("http://www.freight-hub.example/api/ni/goods/getCarTypeList")
                .progress(mProgressDialogIndicator)
                .onSuccess(callBack).excute();
    }

    /**
     * Loads the car length options with no request parameters; the body is parsed as a JSON list
     * of CarLengthBundle entries.
     */
    public static OkNetCall getCarLengthList(Context context,
                                             ProgressDialogIndicator mProgressDialogIndicator,
                                             CommonCallback<List<CarLengthBundle>> callBack)
    {

        TypeToken<List<CarLengthBundle>> t = new TypeToken<List<CarLengthBundle>>() {
        };
        if (callBack != null)
        {
            callBack.setResponseType(t);
        }

        return RequestBuilder.with(context).URL("http://www.freight-hub.example/api/ni/goods/getCarLengthList")
                .progress(mProgressDialogIndicator)
                .onSuccess(callBack).excute();
    }

    /**
     * Subscribes the current user to a line from startPoint to endPoint with car type and length
     * filters; the callback receives the raw body as a String.
     */
    public static OkNetCall addFollowLine(Context context,
                                          String startPoint,
                                          String endPoint,
                                          String carModel,
                                          String carLength,
                                          ProgressDialogIndicator mProgressDialogIndicator,
                                          CommonCallback<String> callback)
    {

        TypeToken<String> t = new TypeToken<String>() {
        };

        if (callback != null)
        {
            callback.setResponseType(t);
        }

        RequestBuilder requestBuilder = RequestBuilder.with(context).URL("http://www.freight-hub.example/api/ni/goods/app/addSubscribeLine")
                .progress(mProgressDialogIndicator)
                .para("fromRegionCode",startPoint)
                .para("carType",carModel)
                .para("toRegionCode",endPoint)
                .para("userId",MyAppliation.getApplication().getUserInfo().getUserId())
                .para("carLength",carLength)
                ;

        if(!TextUtils.isEmpty(carLength)) {
            requestBuilder.para("carLength",carLength);
        }

        return requestBuilder
                .onSuccess(callback).excute();
    }

    /**
     * Removes the subscribed line with the given id, along with the current user's id.
     */
    public static OkNetCall deleteFollowLine(Context context,
                                             String lineId,
                                             ProgressDialogIndicator mProgressDialogIndicator,
                                             CommonCallback<String> callback) {
        TypeToken<String> t = new TypeToken<String>() {
        };
        if (callback != null)
        {
            callback.setResponseType(t);
        }

        RequestBuilder requestBuilder = RequestBuilder.with(context).URL("http://www.freight-hub.example/api/ni/goods/app/removeSubscribeLine")
                .progress(mProgressDialogIndicator)
                .para("id",lineId)
                .para("userId", MyAppliation.getApplication().getUserInfo().getUserId());
        return requestBuilder
                .onSuccess(callback).excute();
    }

    /**
     * Pages through the goods on one subscribed line. Unlike getGoodsSourceList, it does not
     * reject a page_number of zero or below, and it sends the paging values as strings.
     */
    public static OkNetCall queryGoodsByLine(Context context,
                                               int page_number,
                                               String lineId,
                                               ProgressDialogIndicator mProgressDialogIndicator,
                                               CommonCallback<SourceListBundle> callBack)
    {
        TypeToken<SourceListBundle> type = new TypeToken<SourceListBundle>() {
        };

        if(null != callBack) {
            callBack.setResponseType(type);
        }

        // A null or empty lineId is sent as an empty string, so the id parameter is always
        // present.
        return RequestBuilder.with(context)
                .URL("http://www.freight-hub.example/api/ni/goods/app/queryGoodsSourceBySubLineId")
                .progress(mProgressDialogIndicator)
                .para("page_number", page_number + "")
                .para("userId",MyAppliation.getApplication().getUserInfo().getUserId())
                .para("page_size", PAGE_SIZE + "")
                .para("id",TextUtils.isEmpty(lineId) ? "" : lineId)
                .onSuccess(callBack).excute();
    }

    /**
     * Fetches a goods detail by cargoId from the URL in URLs.GET_GOODS_SOURCE_DETAIL and leaves
     * the body as an unparsed String for the caller.
     */
    public static OkNetCall getGoodsSourceDetail(Context context,
                                                 String goods_source_id,
                                                 ProgressDialogIndicator mProgressDialogIndicator, CommonCallback<String> callback)
    {

        TypeToken<String> type = new TypeToken<String>() {
        };

        if (null != callback) {
            callback.setResponseType(type);
        }
        return RequestBuilder.with(context)
                .URL(URLs.GET_GOODS_SOURCE_DETAIL)
                .progress(mProgressDialogIndicator)
                .para("cargoId", goods_source_id)
                .onSuccess(callback).excute();
    }

    /**
     * Turns push alerts on or off on the server, sending openOrShut=1 for true and 0 for false;
     * GoodSourceManager wraps this call to mirror the value locally.
     */
    public static OkNetCall setGoodSourcePushAlertEnable(Context context,boolean isEnable,ProgressDialogIndicator mProgressDialogIndicator,CommonCallback<String> callback){
        TypeToken<String> type = new TypeToken<String>() {
        };

        if (null != callback) {
            callback.setResponseType(type);
        }
        return RequestBuilder.with(context).URL("http://www.freight-hub.example/api/ni/tocapp/messageOpenOrShut").progress(mProgressDialogIndicator).para("openOrShut",isEnable ? "1" : "0").onSuccess(callback).excute();
    }

    /**
     * Reads the server's push alert switch with no parameters into PushAlertEnableBean, whose
     * isEnable maps msgSwitch 1 to true.
     */
    public static OkNetCall getGoodSourcePushAlertEnable(Context context,ProgressDialogIndicator mProgressDialogIndicator,CommonCallback<PushAlertEnableBean> callback){
        TypeToken<PushAlertEnableBean> type = new TypeToken<PushAlertEnableBean>() {
        };

        if (null != callback) {
            callback.setResponseType(type);
        }
        return RequestBuilder.with(context).URL("http://www.freight-hub.example/api/ni/tocapp/messageSwitch").progress(mProgressDialogIndicator).onSuccess(callback).excute();
    }
}
