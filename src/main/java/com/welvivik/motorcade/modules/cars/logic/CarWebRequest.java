/*
 * Static helpers that send the car module's server requests through RequestBuilder, with a
 * CommonCallback as the success handler. Most methods first give the callback a Gson TypeToken
 * naming the response class. They then build the request from the context, endpoint, parameters
 * and optional progress indicator, and execute it. Methods that need the session token read it
 * from UserInfoManager at call time, URL-encode it and build a GET URL by hand; the others use
 * para for their parameters. Methods returning OkNetCall hand back the executing call; the void
 * ones drop it, and no state is kept between calls.
 */
package com.welvivik.motorcade.modules.cars.logic;

import android.content.Context;
import android.text.TextUtils;

import com.welvivik.motorcade.modules.cars.entity.CarInfo;
import com.welvivik.motorcade.modules.cars.entity.CarSpecification;
import com.welvivik.motorcade.modules.cars.entity.FlagRouteInfo;
import com.welvivik.motorcade.modules.cars.entity.ModelBean;
import com.welvivik.motorcade.modules.cars.entity.MyCarListBundle;
import com.welvivik.motorcade.modules.cars.entity.RealTimeCarListBundle;
import com.welvivik.motorcade.modules.cars.entity.RealtimeCarInfo;
import com.welvivik.motorcade.modules.cars.entity.TdsResultBundle;
import com.welvivik.motorcade.modules.cars.entity.TodayStatis;
import com.welvivik.motorcade.modules.common.logic.UserInfoManager;
import com.welvivik.motorcade.utils.UrlHelper;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.OkNetCall;
import com.welvivik.oknet2.RequestBuilder;
import com.google.gson.reflect.TypeToken;

public class CarWebRequest {
    /**
     * Used only by the paged realtime overload, so page_number 3 is sent with page_size=20.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Sent as the string "0" (TYPE + ""), under type in addCar_NotFormal and under appType in
     * addCar.
     */
    private static final int TYPE = 0;
    private static final int TYPE_MOTORCADE = 0;

    //通过开票号和证件号查询车辆列表
    public static OkNetCall getCarListFromTDS(Context context, String bill_code, String credentials, ProgressDialogIndicator mProgressDialogIndicator, CommonCallback<TdsResultBundle> commonCallback) {
        // The anonymous subclass keeps TdsResultBundle as a runtime type that the callback
        // receives through setResponseType; it is only set when a callback is given.
        TypeToken<TdsResultBundle> responseType = new TypeToken<TdsResultBundle>() {
        };
        if (commonCallback != null) {
            commonCallback.setResponseType(responseType);
        }
        // bill_code and credentials go out as invoiceNo and identityCard, and the returned
        // OkNetCall is the request just executed.
        return RequestBuilder.with(context).URL("http://www.fleet-service.example/api/ni/tocapp/getCarList").para("invoiceNo", bill_code).para("identityCard", credentials).progress(mProgressDialogIndicator).onSuccess(commonCallback).excute();
    }

    //绑定vin和车牌
    public static void addCar_NotFormal(Context context, String carId, String carNumber, ProgressDialogIndicator mProgressDialogIndicator, CommonCallback<String> commonCallback) {
        TypeToken<String> responseType = new TypeToken<String>() {
        };
        // There is no null check here, unlike most methods in this class, so commonCallback must
        // be non-null or this line throws a NullPointerException.
        commonCallback.setResponseType(responseType);
        RequestBuilder.with(context).URL("http://www.fleet-service.example/api/ni/tocapp/addCarForNotFormal").para("carId", carId).para("carNumber", carNumber).para("type", TYPE + "").progress(mProgressDialogIndicator).onSuccess(commonCallback).excute();
    }

    public static OkNetCall addCar(Context context, String carNum, String engineNumber, String vin8, ProgressDialogIndicator mProgressDialogIndicator, CommonCallback<String> commonCallback) {
        TypeToken<String> responseType = new TypeToken<String>() {
        };
        // As in addCar_NotFormal, commonCallback must be non-null here.
        commonCallback.setResponseType(responseType);
        // engineNumber is sent as engineNum, and the same TYPE constant goes out under appType
        // rather than type.
        return RequestBuilder.with(context).URL("http://www.fleet-service.example/api/ni/tocapp/addCar").para("carNum", carNum).para("engineNum", engineNumber).para("vin8", vin8).para("appType", TYPE + "").progress(mProgressDialogIndicator).onSuccess(commonCallback).excute();
    }

    //删除车
    public static void removeCar(Context context, String carId, ProgressDialogIndicator mProgressDialogIndicator, CommonCallback<String> commonCallback) {
        // No response type is set, unlike the add methods, and only carId is sent.
        RequestBuilder.with(context).URL("http://www.fleet-service.example/api/ni/tocapp/unBindCar").para("carId", carId).progress(mProgressDialogIndicator).onSuccess(commonCallback).excute();
    }

    public static OkNetCall getMyCarList(Context context, ProgressDialogIndicator mProgressDialogIndicator, CommonCallback<MyCarListBundle> commonCallback) {
        TypeToken<MyCarListBundle> responseType = new TypeToken<MyCarListBundle>() {
        };
        if (commonCallback != null) {
            commonCallback.setResponseType(responseType);
        }
        // page_size is fixed at "1000" and no page number is sent, so one call asks for up to 1000
        // cars.
        return RequestBuilder.with(context).URL("http://www.fleet-service.example/api/ni/tocapp/driverCarList").para("page_size", "1000").progress(mProgressDialogIndicator).onSuccess(commonCallback).excute();
    }

    /**
     * Unpaged search that always asks for page 1 with page_size 10000.
     */
    public static OkNetCall queryRealTimeCarList(Context context, String key, ProgressDialogIndicator mProgressDialogIndicator, CommonCallback<RealTimeCarListBundle> commonCallback) {
        // The token is read from the current user on every call and URL-encoded because it is
        // placed straight into the query string.
        String token = UserInfoManager.getCurrentUserBaseInfo().getToken();
        String tokenEncode = UrlHelper.UrlEncode(token);
        // A null or empty key ends the URL with "key=" and no value, for example
        // token=<encoded>&page_number=1&page_size=10000&key=; any other key is URL-encoded first.
        String url = "https://www.fleet-service.example/api/ni/realTimeMonitor/" + "queryRealTimeCarList?token=" + tokenEncode + "&page_number=" + 1 + "&page_size=" + 10000 + "&key=" + (TextUtils.isEmpty(key) ? "" : UrlHelper.UrlEncode(key));
        TypeToken<RealTimeCarListBundle> responseType = new TypeToken<RealTimeCarListBundle>() {
        };
        if (commonCallback != null) {
            commonCallback.setResponseType(responseType);
        }
        return RequestBuilder.with(context).URL(url).useGetMethod().progress(mProgressDialogIndicator).onSuccess(commonCallback).excute();
    }

    /**
     * Paged search in which page_number is passed through as given and page_size comes from
     * PAGE_SIZE, so page_number 2 asks for the second block of 20.
     */
    public static OkNetCall queryRealTimeCarList(Context context, String key, int page_number, ProgressDialogIndicator mProgressDialogIndicator, CommonCallback<RealTimeCarListBundle> commonCallback) {
        TypeToken<RealTimeCarListBundle> responseType = new TypeToken<RealTimeCarListBundle>() {
        };
        if (commonCallback != null) {
            commonCallback.setResponseType(responseType);
        }
        String token = UserInfoManager.getCurrentUserBaseInfo().getToken();
        String tokenEncode = UrlHelper.UrlEncode(token);
        String url = "https://www.fleet-service.example/api/ni/realTimeMonitor/" + "queryRealTimeCarList?key=" + (TextUtils.isEmpty(key) ? "" : UrlHelper.UrlEncode(key)) + "&page_number=" + page_number + "&page_size=" + PAGE_SIZE + "&token=" + tokenEncode;
        return RequestBuilder.with(context).useGetMethod().URL(url).progress(mProgressDialogIndicator).onSuccess(commonCallback).excute();
    }

    /**
     * No key filter: key is sent empty, and only page 1 with page_size 1000 is requested.
     */
    public static OkNetCall queryRealTimeCarList(Context context, ProgressDialogIndicator mProgressDialogIndicator, CommonCallback<RealTimeCarListBundle> commonCallback) {
        TypeToken<RealTimeCarListBundle> responseType = new TypeToken<RealTimeCarListBundle>() {
        };
        if (commonCallback != null) {
            commonCallback.setResponseType(responseType);
        }
        String token = UserInfoManager.getCurrentUserBaseInfo().getToken();
        String tokenEncode = UrlHelper.UrlEncode(token);
        String url = "https://www.fleet-service.example/api/ni/realTimeMonitor/" + "queryRealTimeCarList?key=" + "&page_number=" + 1 + "&page_size=" + 1000 + "&token=" + tokenEncode;

        return RequestBuilder.with(context).useGetMethod().URL(url).progress(mProgressDialogIndicator).onSuccess(commonCallback).excute();
    }

    /**
     * Single-car lookup by carId that expects one RealtimeCarInfo rather than a list bundle, with
     * the same per-call token handling as the list queries.
     */
    public static OkNetCall queryOneRealTimeCar(Context context, String carId, ProgressDialogIndicator mProgressDialogIndicator, CommonCallback<RealtimeCarInfo> commonCallback) {
        TypeToken<RealtimeCarInfo> responseType = new TypeToken<RealtimeCarInfo>() {
        };
        if (commonCallback != null) {
            commonCallback.setResponseType(responseType);
        }
        String token = UserInfoManager.getCurrentUserBaseInfo().getToken();
        String url = "https://www.fleet-service.example/api/ni/realTimeMonitor/" + "queryRealTimeCar?carId=" + carId + "&token=" + UrlHelper.UrlEncode(token);
        return RequestBuilder.with(context).URL(url).useGetMethod().progress(mProgressDialogIndicator).onSuccess(commonCallback).excute();
    }

    /**
     * 设置当前车的CarID
     */
    public static OkNetCall setCurrentCar(Context context, String carId, ProgressDialogIndicator mProgressDialogIndicator, CommonCallback<String> commonCallback) {
        TypeToken<String> responseType = new TypeToken<String>() {
        };
        if (commonCallback != null) {
            commonCallback.setResponseType(responseType);
        }
        // Only carId is sent, and the reply is typed as a plain String.
        return RequestBuilder.with(context).URL("http://www.fleet-service.example/api/ni/tocapp/setCurrentCar").para("carId", carId).progress(mProgressDialogIndicator).onSuccess(commonCallback).excute();
    }

    /**
     * Same shape as getCarSpecification; only the endpoint and the response class, CarInfo,
     * differ.
     */
    public static OkNetCall getCarInfo(Context context, String carId, ProgressDialogIndicator mProgressDialogIndicator, CommonCallback<CarInfo> commonCallback) {
        TypeToken<CarInfo> responseType = new TypeToken<CarInfo>() {
        };
        if (commonCallback != null) {
            commonCallback.setResponseType(responseType);
        }
        return RequestBuilder.with(context).URL("http://www.fleet-service.example/api/ni/tocapp/carInfo").para("carId", carId).progress(mProgressDialogIndicator).onSuccess(commonCallback).excute();
    }

    /**
     * Sends carId alone and types the reply as CarSpecification.
     */
    public static OkNetCall getCarSpecification(Context context, String carId, ProgressDialogIndicator mProgressDialogIndicator, CommonCallback<CarSpecification> commonCallback) {
        TypeToken<CarSpecification> responseType = new TypeToken<CarSpecification>() {
        };
        if (commonCallback != null) {
            commonCallback.setResponseType(responseType);
        }
        return RequestBuilder.with(context).URL("http://www.fleet-service.example/api/ni/tocapp/carParm").para("carId", carId).progress(mProgressDialogIndicator).onSuccess(commonCallback).excute();
    }

    /**
     * Takes a raw CommonCallback and sets no response type; the old number goes as oldCarNo and
     * the new one as carNo.
     */
    public static void modifyCarNumber(Context context, String carId, String oldCarNumber, String newCarNumber, ProgressDialogIndicator mProgressDialogIndicator, CommonCallback commonCallback) {
        RequestBuilder.with(context).URL("http://www.fleet-service.example/api/ni/tocapp/updateCarNum").para("carId", carId).para("oldCarNo", oldCarNumber).para("carNo", newCarNumber).progress(mProgressDialogIndicator).onSuccess(commonCallback).excute();
    }

    /**
     * 获取路线信息
     */
    public static void getFlagRouteInfo(Context context, String routeId, ProgressDialogIndicator mProgressDialogIndicator, CommonCallback<FlagRouteInfo> commonCallback) {
        // Returns nothing, so the caller gets no OkNetCall handle for this request.
        TypeToken<FlagRouteInfo> responseType = new TypeToken<FlagRouteInfo>() {
        };
        if (commonCallback != null) {
            commonCallback.setResponseType(responseType);
        }
        RequestBuilder.with(context).URL("http://www.fleet-service.example/api/ni/tocapp/routeInfo").para("routeId", routeId).progress(mProgressDialogIndicator).onSuccess(commonCallback).excute();
    }

    //车型
    public static void getModelInfo(Context context, String routeId, ProgressDialogIndicator mProgressDialogIndicator, CommonCallback<ModelBean> commonCallback) {
        // Sends the given routeId under routeId and types the reply as ModelBean; like
        // getFlagRouteInfo, it returns no call handle.
        TypeToken<ModelBean> responseType = new TypeToken<ModelBean>() {
        };
        if (commonCallback != null) {
            commonCallback.setResponseType(responseType);
        }
        RequestBuilder.with(context).URL("http://www.fleet-service.example/api/ni/tocapp/viewStandard").para("routeId", routeId).progress(mProgressDialogIndicator).onSuccess(commonCallback).excute();
    }


    /**
     * GET track query for carId between beginDate and endDate with zoom fixed at 18; no response
     * type is set on the String callback.
     */
    public static OkNetCall getTrackData(Context context, String carId, String beginDate, String endDate, ProgressDialogIndicator dialog, CommonCallback<String> commonCallback) {
        String token = UserInfoManager.getCurrentUserBaseInfo().getToken();
        String tokenEncode = UrlHelper.UrlEncode(token);
        String url = "http://www.fleet-service.example/api/ni/realTimeMonitor/" + "queryTrack?carId=" + carId + "&beginDate=" + beginDate + "&endDate=" + endDate + "&zoom=18&token=" + tokenEncode;
        return RequestBuilder.with(context).URL(url).useGetMethod().progress(dialog).onSuccess(commonCallback).excute();
    }

    /**
     * Same carId and date range as getTrackData, but passed with para instead of in the URL, with
     * no token added and no response type set.
     */
    public static OkNetCall getTrackDataSum(Context context, String carId, String beginDate, String endDate, ProgressDialogIndicator dialog, CommonCallback<String> commonCallback) {
        String url = "http://www.fleet-service.example/api/ni/realTimeMonitor/queryShareSummary";
        return RequestBuilder.with(context).URL(url).para("carId", carId).para("beginDate", beginDate).para("endDate", endDate).progress(dialog).onSuccess(commonCallback).excute();
    }

    /**
     * Sends no parameters besides the progress indicator, and sets the TodayStatis type only when
     * a callback is given.
     */
    public static OkNetCall queryOperateStatisToday(Context context, ProgressDialogIndicator dialog, CommonCallback<TodayStatis> commonCallback) {
        TypeToken<TodayStatis> responseType = new TypeToken<TodayStatis>() {
        };
        if (commonCallback != null) {
            commonCallback.setResponseType(responseType);
        }
        String url = "http://www.fleet-service.example/api/ni/tocapp/queryOperateStatisToday";
        return RequestBuilder.with(context).URL(url).progress(dialog).onSuccess(commonCallback).excute();
    }

}
