/*
 * Static wrappers for the subscription and service-station web calls. Each method first hands the
 * callback a Gson TypeToken for the expected response type. It then builds a request with
 * RequestBuilder: endpoint URL, form parameters, an optional progress indicator and the success
 * callback, and finally calls excute to send it. Calls typed as String leave parsing to the
 * caller, while the rest name an entity class. The methods share no state, so they may be called
 * in any order.
 */
package com.welvivik.motorcade.modules.subscribe.logic;

import android.content.Context;
import android.text.TextUtils;

import com.welvivik.motorcade.modules.common.event.UploadFileBean;
import com.welvivik.motorcade.modules.subscribe.entity.AddressBean;
import com.welvivik.motorcade.modules.subscribe.entity.AppointmentItemBean;
import com.welvivik.motorcade.modules.subscribe.entity.HelpPeopleLocation;
import com.welvivik.motorcade.modules.subscribe.entity.RateBean;
import com.welvivik.motorcade.modules.subscribe.entity.StationInfoBean;
import com.welvivik.motorcade.modules.subscribe.entity.SubscribeInfoBean;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonRequest;
import com.welvivik.oknet2.RequestBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubscribeWebRequest {

    /**
     * 获取省列表
     * @param context
     * @param callback
     */
    public static void getProvince(Context context, CommonCallback<List<AddressBean>> callback) {
        // The anonymous TypeToken subclass keeps the generic List<AddressBean> type at runtime,
        // which a plain class literal would lose.
        TypeToken<List<AddressBean>> type = new TypeToken<List<AddressBean>>(){};
        // A null callback only skips setting the type; the request is still built and sent with
        // that null passed to onSuccess.
        if (callback != null) {
            callback.setResponseType(type);
        }
        // Sends no parameters. getCitysById calls this same endpoint and adds id, so the presence
        // of id is all that separates the two requests.
        RequestBuilder.with(context)
                      .URL("http://www.truck-service.example/api/ni/tocapp/areaCondition")
                      .onSuccess(callback)
                      .excute();
    }

    /**
     * 根据省id获取城市列表
     * @param context
     * @param provinceId
     * @param callback
     */
    public static void getCitysById(Context context, String provinceId, CommonCallback<List<AddressBean>> callback) {
        TypeToken<List<AddressBean>> type = new TypeToken<List<AddressBean>>(){};
        if (callback != null) {
            callback.setResponseType(type);
        }
        // provinceId is sent as given under the key id, with no empty check, unlike the filtered
        // parameters in getServerStations.
        RequestBuilder.with(context)
                      .URL("http://www.truck-service.example/api/ni/tocapp/areaCondition")
                      .para("id", provinceId)
                      .onSuccess(callback)
                      .excute();
    }

    /**
     * 根据经纬度获取服务站列表
     * @param context
     * @param callback
     */
    public static void getServerStations(Context context,
                                         String page_number,
                                         String page_size,
                                         String page_total,
                                         String distance,
                                         String level,
                                         String sortType,
                                         String keyWord,
                                         String id,
                                         String centralFlag,
                                         String positionType,
                                         String carId,
                                         String lat,
                                         String lon,
                                         ProgressDialogIndicator mProgressDialogIndicator,
                                         CommonCallback<String> callback) {
        // The callback receives the raw response text, which the caller must parse itself.
        TypeToken<String> type = new TypeToken<String>(){};
        if (callback != null) {
            callback.setResponseType(type);
        }
        // Every parameter is gathered in a map first so one loop can drop the blank ones. Optional
        // values are turned into "" and then skipped, so null and empty are both left out of the
        // request.
        Map<String, String> paras = new HashMap<String, String>();
        paras.put("page_number", TextUtils.isEmpty(page_number) ? "" : page_number);
        // page_size, positionType and carId are stored without that step. The loop below still
        // skips them when null or empty, since TextUtils.isEmpty treats null as empty.
        paras.put("page_size", page_size);
        paras.put("page_total", TextUtils.isEmpty(page_total) ? "" : page_total);
        paras.put("distance", TextUtils.isEmpty(distance) ? "" : distance);
        paras.put("level", TextUtils.isEmpty(level) ? "" : level);
        paras.put("sortType", TextUtils.isEmpty(sortType) ? "" : sortType);
        paras.put("keyWord", TextUtils.isEmpty(keyWord) ? "" : keyWord);
        paras.put("id", TextUtils.isEmpty(id) ? "" : id);
        paras.put("centralFlag", TextUtils.isEmpty(centralFlag) ? "" : centralFlag);
        paras.put("positionType", positionType);
        // Always "", so the loop below never sends qBrandCode.
        paras.put("qBrandCode", "");
        paras.put("carId", carId);
        paras.put("lat", TextUtils.isEmpty(lat) ? "" : lat);
        paras.put("lon", TextUtils.isEmpty(lon) ? "" : lon);
        RequestBuilder requestBuilder =  RequestBuilder.with(context).URL("http://www.truck-service.example/api/ni/tocapp/queryStation");
        // HashMap has no fixed order, so parameters may be added in any order. For example, with
        // page_number "1" and keyWord null, only page_number of the two reaches the request.
        for (String key : paras.keySet()) {
            if (!TextUtils.isEmpty(paras.get(key))) {
                requestBuilder.para(key, paras.get(key));
            }
        }
        requestBuilder.progress(mProgressDialogIndicator).onSuccess(callback).excute();
    }

    /**
     * 获取服务站信息
     * @param context
     * @param stationId
     * @param callback
     */
    public static void getServerStationInfo(Context context, String stationId, ProgressDialogIndicator mProgressDialogIndicator, CommonCallback<StationInfoBean> callback) {
        // Unlike the list calls, the response here is parsed straight into StationInfoBean.
        TypeToken<StationInfoBean> type = new TypeToken<StationInfoBean>(){};
        if (callback != null) {
            callback.setResponseType(type);
        }
        // stationFlag is always sent as "1" alongside the given station id.
        RequestBuilder.with(context)
                     .URL("http://www.truck-service.example/api/ni/tocapp/stationDetail")
                     .para("stationFlag", "1")
                     .para("stationId", stationId)
                     .progress(mProgressDialogIndicator)
                     .onSuccess(callback)
                     .excute();
    }

    /**
     * 获取我的预约单列表
     * @param context
     * @param mProgressDialogIndicator
     * @param callback
     */
    public static CommonRequest getMySubscribList(Context context, ProgressDialogIndicator mProgressDialogIndicator,  CommonCallback<String> callback) {
        TypeToken<String> type = new TypeToken<String>(){};
        if (callback != null) {
            callback.setResponseType(type);
        }
      // The request is sent and results arrive only through callback; the method then returns
      // null.
      RequestBuilder.with(context)
                      .URL("http://www.truck-service.example/api/ni/tocapp/myReservationList")
                      .progress(mProgressDialogIndicator)
                      .onSuccess(callback)
                      .excute();
        return null;
    }

    /**
     * 获取服务站评价列表
     * @param context
     * @param page_number
     * @param stationId
     * @param callback
     */
    public static void getServerStationRate(Context context, String page_number, String stationId, CommonCallback<String> callback) {
        // Parsing stays with the caller here too, since the type is String.
        TypeToken<String> type = new TypeToken<String>(){};
        if (callback != null) {
            callback.setResponseType(type);
        }
        // Pages the evaluations of one station, sending page_number as given and the station id
        // under the key serviceStationId.
        RequestBuilder.with(context)
                .URL("http://www.truck-service.example/api/ni/tocapp/stationEvaluationList")
                .para("page_number", page_number)
                .para("serviceStationId", stationId)
                .onSuccess(callback)
                .excute();
    }

    /**
     * 我的评价列表
     * @param context
     * @param woCode
     * @param callback
     */
    public static void getMyRate(Context context, String woCode, CommonCallback<RateBean> callback) {
        TypeToken<RateBean> type = new TypeToken<RateBean>(){};
        if (callback != null) {
            callback.setResponseType(type);
        }
        // Fetches the evaluation for the work order woCode, parsed as RateBean.
        RequestBuilder.with(context)
                      .URL("http://www.truck-service.example/api/ni/tocapp/myEvaluation")
                      .para("woCode", woCode)
                      .onSuccess(callback)
                      .excute();
    }

    /**
     * 创建预约单问题待选项列表
     * @param context
     * @param callback
     * @param itemType
     */
    public static void getAppointmentItemList(Context context,
                                              String itemType,
                                              ProgressDialogIndicator mProgressDialogIndicator,
                                              CommonCallback<AppointmentItemBean> callback) {
        TypeToken<AppointmentItemBean> type = new TypeToken<AppointmentItemBean>(){};
        if (callback != null) {
            callback.setResponseType(type);
        }
        // itemType is sent as the type parameter, so this one endpoint serves different option
        // lists depending on that value. The progress indicator is shown while it loads.
        RequestBuilder.with(context)
                      .URL("http://www.truck-service.example/api/ni/tocapp/queryCommonParamList")
                      .para("type", itemType)
                      .progress(mProgressDialogIndicator)
                      .onSuccess(callback)
                      .excute();
    }

    /**
     * 上传文件
     * @param context
     * @param file
     * @param callback
     */
    public static void upLoadFile(Context context, File file, CommonCallback<UploadFileBean> callback) {
        TypeToken<UploadFileBean> type = new TypeToken<UploadFileBean>(){};
        if(callback != null) {
            callback.setResponseType(type);
        }
        // Unlike the other calls, this one goes to a different service path, calls useSynchronous,
        // and attaches the file under the field name file. The response is parsed as
        // UploadFileBean.
        RequestBuilder.with(context)
                      .URL("http://www.truck-service.example/fsm/fsevice/uploadFile")
                      .useSynchronous()
                      .file("file", file)
                      .onSuccess(callback)
                      .excute();
    }

    /**
     * 提交新预约
     * @param callback
     */
    public static void postNewSubscribe(
                                        Context context,
                                        String serviceStationId,
                                        String stationCode,
                                        String serviceStationAdd,
                                        String serviceStationName,
                                        String serviceStationLon,
                                        String serviceStationLat,
                                        String serviceStationTel,
                                        String driverRegT,
                                        String vinCode,
                                        String carNumber,
                                        String repairName,
                                        String repairTel,
                                        String reservationTime,
                                        String repairItemCode,
                                        String repairItemName,
                                        String maintainItemCode,
                                        String maintainItemName,
                                        String faultDescription,
                                        String enclosureUrl,
                                        CommonCallback<String> callback) {
        TypeToken<String> type = new TypeToken<String>(){};
        if (callback != null) {
            callback.setResponseType(type);
        }
        // All nineteen fields are sent as given, including null or empty ones, unlike
        // getServerStations, which filters them out. enclosureUrl carries an attachment link.
        RequestBuilder.with(context)
                      .URL("http://www.truck-service.example/api/ni/tocapp/serviceReservation")
                      .para("serviceStationId", serviceStationId)
                      .para("stationCode", stationCode)
                      .para("serviceStationAdd", serviceStationAdd)
                      .para("serviceStationName", serviceStationName)
                      .para("serviceStationLon", serviceStationLon)
                      .para("serviceStationLat", serviceStationLat)
                      .para("serviceStationTel", serviceStationTel)
                      .para("driverRegT", driverRegT)
                      .para("vinCode", vinCode)
                      .para("carNumber", carNumber)
                      .para("repairName", repairName)
                      .para("repairTel", repairTel)         //电话号码
                      .para("reservationTime", reservationTime)    //预约时间
                      .para("repairItemCode", repairItemCode)
                      .para("repairItemName", repairItemName)
                      .para("maintainItemCode", maintainItemCode)
                      .para("maintainItemName", maintainItemName)
                      .para("faultDescription", faultDescription)
                      .para("enclosureUrl", enclosureUrl) //附件链接
                      .onSuccess(callback)
                      .excute();
    }

    /**
     * 获取预约单详情
     * @param context
     * @param woCode
     * @param callback
     */
    public static void getSubscribeInfo(Context context, String woCode, ProgressDialogIndicator mProgressDialogIndicator, CommonCallback<SubscribeInfoBean> callback) {
        TypeToken<SubscribeInfoBean> type = new TypeToken<SubscribeInfoBean>(){};
        if (callback != null) {
            callback.setResponseType(type);
        }
        // Looks up one booking by work order code and parses it into SubscribeInfoBean, with the
        // progress indicator shown meanwhile.
        RequestBuilder.with(context)
                      .URL("http://www.truck-service.example/api/ni/tocapp/reservationDetails")
                      .para("woCode", woCode)
                      .progress(mProgressDialogIndicator)
                      .onSuccess(callback)
                      .excute();
    }

    /**
     * 取消《我的》预约
     * @param context
     * @param woCode
     * @param cancelReason
     * @param callback
     */
    public static void cancelSubscribe(Context context, String woCode, String cancelReason, ProgressDialogIndicator progressDialogIndicator, CommonCallback<String> callback) {
        TypeToken<String> type = new TypeToken<String>(){};
        if (callback != null) {
            callback.setResponseType(type);
        }
        // woCode selects the booking and cancelReason is the text sent with it, both as given.
        RequestBuilder.with(context)
                      .URL("http://www.truck-service.example/api/ni/tocapp/cancelReservation")
                      .para("woCode", woCode)
                      .para("cancelReason", cancelReason)
                      .progress(progressDialogIndicator)
                      .onSuccess(callback)
                      .excute();
    }

    /**
     * 获取取消原因
     * @param context
     * @param woCode
     * @param callback
     */
    public static void getCancelReason(Context context, String woCode, CommonCallback<String> callback) {
        TypeToken<String> type = new TypeToken<String>(){};
        if (callback != null) {
            callback.setResponseType(type);
        }
        // getCancelReason and getCloseReason differ only in endpoint; both key on woCode and
        // return raw text.
        RequestBuilder.with(context)
                      .URL("http://www.truck-service.example/api/ni/tocapp/getCancleReason")
                      .para("woCode", woCode)
                      .onSuccess(callback)
                      .excute();
    }

    /**
     * 获取关闭原因
     * @param context
     * @param woCode
     * @param callback
     */
    public static void getCloseReason(Context context, String woCode, CommonCallback<String> callback) {
        TypeToken<String> type = new TypeToken<String>(){};
        if (callback != null) {
            callback.setResponseType(type);
        }
        RequestBuilder.with(context)
                      .URL("http://www.truck-service.example/api/ni/tocapp/getCloseReason")
                      .para("woCode", woCode)
                      .onSuccess(callback)
                      .excute();
    }


    /**
     * 添加评价
     * @param context
     * @param woCode
     * @param starLevel
     * @param evaluationInfo
     * @param callback
     */
    public static void addSubscribeRate(Context context, String woCode, String starLevel, String evaluationInfo, ProgressDialogIndicator progressDialogIndicator,  CommonCallback<String> callback) {
        TypeToken<String> type = new TypeToken<String>(){};
        if (callback != null) {
            callback.setResponseType(type);
        }
        // starLevel is a String, so the caller formats the rating itself, for example "5".
        RequestBuilder.with(context)
                      .URL("http://www.truck-service.example/api/ni/tocapp/serviceEvaluation")
                      .para("woCode", woCode)
                      .para("starLevel", starLevel)
                      .para("evaluationInfo", evaluationInfo)
                      .progress(progressDialogIndicator)
                      .onSuccess(callback)
                      .excute();
    }

    /**
     * 删除评价
     * @param context
     * @param rateId
     * @param callback
     */
    public static void deltetSubscribeRate(Context context, String rateId, CommonCallback<String> callback) {
        TypeToken<String> type = new TypeToken<String>(){};
        if (callback != null) {
            callback.setResponseType(type);
        }
        // The evaluation to remove is sent under the key id, carrying the value of rateId.
        RequestBuilder.with(context)
                      .URL("http://www.truck-service.example/api/ni/tocapp/deleteMyEvaluation")
                      .para("id", rateId)
                      .onSuccess(callback)
                      .excute();
    }

    /**
     * 催单
     * @param context
     * @param woCode
     */
    public static void urgeSubscribe(Context context, String woCode,ProgressDialogIndicator progressDialogIndicator, CommonCallback<String> callback) {
        TypeToken<String> type = new TypeToken<String>(){};
        if (callback != null) {
            callback.setResponseType(type);
        }
        // Sends only the work order code, with the progress indicator shown while the request
        // runs.
        RequestBuilder.with(context)
                      .URL("http://www.truck-service.example/api/ni/tocapp/urgeReservation")
                      .para("woCode", woCode)
                      .progress(progressDialogIndicator)
                      .onSuccess(callback)
                      .excute();
    }

    /**
     * 用户确认
     * @param context
     * @param woCode
     * @param callback
     */
    public static void confirmSubscribe(Context context, String woCode, CommonCallback<String> callback) {
        TypeToken<String> type = new TypeToken<String>(){};
        if (callback != null) {
            callback.setResponseType(type);
        }
        // Goes to a servicestation path instead of the tocapp path used by every other call here,
        // still keyed by woCode.
        RequestBuilder.with(context)
                      .URL("http://www.truck-service.example/api/ni/servicestation/wo/confirmWo")
                      .para("woCode", woCode)
                      .onSuccess(callback)
                      .excute();
    }

    /**
     * 获取救援人员位置
     * @param context
     * @param woCode
     * @param callback
     */
    public static void getHelpLocation(Context context, String woCode, ProgressDialogIndicator mProgressDialogIndicator, CommonCallback<HelpPeopleLocation> callback) {
        TypeToken<HelpPeopleLocation> type = new TypeToken<HelpPeopleLocation>() {};
        if (callback != null) {
            callback.setResponseType(type);
        }
        // The rescuer's position is parsed into HelpPeopleLocation for the given work order.
        RequestBuilder.with(context)
                      .URL("http://www.truck-service.example/api/ni/tocapp/getRescuerPosition")
                      .para("woCode", woCode)
                      .progress(mProgressDialogIndicator)
                      .onSuccess(callback)
                      .excute();
    }

    /**
     * 获取车位置信息
     * @param context
     * @param carId
     * @param callback
     */
    public static void getCarPosition(Context context, String carId, CommonCallback<String> callback) {
        TypeToken<String> type = new TypeToken<String>(){};
        if (callback != null) {
            callback.setResponseType(type);
        }
        // Keyed by carId rather than a work order code, and the position comes back as raw text.
        RequestBuilder.with(context)
                      .URL("http://www.truck-service.example/api/ni/tocapp/getVehiclePosition")
                      .para("carId", carId)
                      .onSuccess(callback)
                      .excute();
    }
}
