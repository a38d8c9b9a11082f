/*
 * Static helpers, each of which builds and runs one HTTP request through RequestBuilder for route
 * fuel statistics. They fetch per-car fuel lists with or without a route, list a route's cars, and
 * view, delete or mark a route's standard car. They also fetch a car's track and its summary
 * totals. Every method but getTrackData first gives its callback a Gson TypeToken for the reply
 * type, then sets the URL, parameters, progress indicator and callback before calling excute. The
 * class holds no state, and every method but getRouteCars returns the OkNetCall it started.
 */
package com.welvivik.motorcade.modules.statistics.logic;

import android.content.Context;
import android.text.TextUtils;

import com.welvivik.motorcade.framework.base.URLs;
import com.welvivik.motorcade.modules.analysis.beans.TrackBean;
import com.welvivik.motorcade.modules.common.logic.UserInfoManager;
import com.welvivik.motorcade.modules.statistics.beans.CarBean;
import com.welvivik.motorcade.modules.statistics.beans.CarListBean;
import com.welvivik.motorcade.modules.statistics.beans.ChoiceCarListBean;
import com.welvivik.motorcade.modules.statistics.beans.RouteSummaryBean;
import com.welvivik.motorcade.modules.statistics.beans.ViewModelBean;
import com.welvivik.motorcade.utils.UrlHelper;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.OkNetCall;
import com.welvivik.oknet2.RequestBuilder;
import com.google.gson.reflect.TypeToken;

public class StatisticLogic {


    /**
     * 无线路共同点查询
     */
    public static OkNetCall getStatisOilListForNoRoute(Context context, String begin, String end,
                                                       ProgressDialogIndicator indicator, CommonCallback<CarListBean> callback) {
        // Sends only the date range, with no route and no paging parameters, and decodes the reply
        // as one CarListBean.
        String url = "https://api.fleet.example/api/ni/tocapp/statisFuelListForNoRoute";

        // The anonymous TypeToken subclass keeps the generic type at runtime for Gson. It is set
        // on the callback before the request runs, and the step is skipped when callback is null.
        TypeToken<CarListBean> typeToken = new TypeToken<CarListBean>() {
        };
        if (callback != null)
            callback.setResponseType(typeToken);

        return RequestBuilder.with(context)
                .URL(url)

                .progress(indicator)
                .para("beginDate", begin)
                .para("endDate", end)
                .onSuccess(callback)
                .excute();
    }


    /**
     * 汇总查询
     */
    public static OkNetCall getStatisOilList(Context context, String routeId, String begin, String end,
                                             ProgressDialogIndicator indicator, CommonCallback<CarListBean> callback) {
        // Unlike the no-route query, this one names a route and fixes page_size at 200 and
        // page_number at 1, so only the first page of cars is asked for.
        String url = "https://api.fleet.example/api/ni/tocapp/statisFuelListForOneRoute";

        TypeToken<CarListBean> typeToken = new TypeToken<CarListBean>() {
        };
        if (callback != null)
            callback.setResponseType(typeToken);


        return RequestBuilder.with(context)
                .URL(url)
                .para("routeId", routeId)
                .para("page_size","200")

                .progress(indicator)
                .para("beginDate", begin)
                .para("endDate", end)
                .para("page_number", "1")
                .onSuccess(callback)
                .excute();

    }

    public static void getRouteCars(Context context, String routeId,
                                    ProgressDialogIndicator progressIndicator,
                                    CommonCallback<ChoiceCarListBean> callback) {
        // Builds the same response-type step as the other queries, with ChoiceCarListBean as the
        // target type.
        TypeToken<ChoiceCarListBean> typeToken = new TypeToken<ChoiceCarListBean>() {
        };
        if (callback != null)
            callback.setResponseType(typeToken);

        // Uses the shared URLs constant and asks for up to 500 cars in a single page. Nothing is
        // returned, so callers do not get the OkNetCall back.
        RequestBuilder.with(context)
                .URL(URLs.ROUTES_GET_ROUTE_CARS)
                .para("page_size", "500")
                .para("routeId", routeId)
                .onSuccess(callback).progress(progressIndicator).excute();

    }


    /**
     * 判断是否设置标准车型
     */
    public static OkNetCall viewModel(Context context, String routeId,
                                      ProgressDialogIndicator indicator, CommonCallback<ViewModelBean> callback) {
        // Sends only routeId and decodes the reply as a ViewModelBean.
        String url = "https://api.fleet.example/api/ni/tocapp/viewStandard";

        TypeToken<ViewModelBean> typeToken = new TypeToken<ViewModelBean>() {
        };
        if (callback != null)
            callback.setResponseType(typeToken);

        return RequestBuilder.with(context)
                .URL(url)
                .para("routeId", routeId)
                .progress(indicator)
                .onSuccess(callback)
                .excute();
    }


    /**
     * 删除已设置的标准车型
     */
    public static OkNetCall deleteModel(Context context, String routeId,
                                        ProgressDialogIndicator indicator, CommonCallback<Object> callback) {
        String url = "https://api.fleet.example/api/ni/tocapp/deleteStandard";

        // The reply is decoded as a plain Object, so none of its fields are read here.
        TypeToken<Object> typeToken = new TypeToken<Object>() {
        };
        if (callback != null)
            callback.setResponseType(typeToken);


        return RequestBuilder.with(context)
                .URL(url)
                .para("routeId", routeId)

                .progress(indicator)
                .onSuccess(callback)
                .excute();
    }

    /**
     * 标记标准车型
     */
    public static OkNetCall setModel(Context context, String routeId, String beginDate,
                                     String endDate, String carId,
                                     CarBean summary, ProgressDialogIndicator indicator, CommonCallback<Object> setModelCallback) {
        String url = "https://api.fleet.example/api/ni/tocapp/standardMark";

        TypeToken<Object> typeToken = new TypeToken<Object>() {
        };
        if (setModelCallback != null)
            setModelCallback.setResponseType(typeToken);


        // summary must be non-null, since its three figures are read before any request is built.
        String mileage = summary.getMileage();
        String oilwear = summary.getOilwear();
        String avgoil = summary.getAvgOilwear();

        // Each figure stays 0 when it is null or empty. Otherwise it is parsed as a double and the
        // int cast truncates it toward zero: "152.8" gives 152 and "-3.7" gives -3. Values above
        // Integer.MAX_VALUE become 2147483647, and text that is not numeric makes parseDouble
        // throw before the request is sent.
        int mileageInt = 0;
        int oilwearInt = 0;
        int avgoilInt = 0;
        if (!TextUtils.isEmpty(mileage)) {
            Double mileageDouble = Double.parseDouble(mileage);
            mileageInt = (int) (double) mileageDouble;
        }
        if (!TextUtils.isEmpty(oilwear)) {
            Double oilwearDouble = Double.parseDouble(oilwear);
            oilwearInt = (int) (double) oilwearDouble;
        }
        if (!TextUtils.isEmpty(avgoil)) {
            Double avgoilDouble = Double.parseDouble(avgoil);
            avgoilInt = (int) (double) avgoilDouble;
        }

        // The truncated figures go out as whole-number strings through string concatenation. level
        // is fixed at 18, and carId comes from the parameter, not from summary.
        return RequestBuilder.with(context)
                .URL(url)
                .para("routeId", routeId)
                .para("startTime", beginDate)
                .para("endTime", endDate)
                .para("carId", carId)
                .para("totalMileage", "" + mileageInt)
                .para("totalOilwear", "" + oilwearInt)
                .para("avgOilwear", "" + avgoilInt)
                .para("level", "18")
                .progress(indicator)
                .onSuccess(setModelCallback)
                .excute();
    }

    /**
     * 历史轨迹查询
     */
    public static OkNetCall getTrackData(Context context, String beginTime, String endTime, String carId,
                                         ProgressDialogIndicator indicator, CommonCallback<TrackBean> commonCallback) {

        // This request uses GET, so every parameter is written into the URL by hand instead of
        // through para().
        String url = "https://api.fleet.example/api/ni/realTimeMonitor/queryTrack";
        String token = UserInfoManager.getCurrentUserBaseInfo().getToken();
        // The current user's token is URL-encoded before being appended, so characters such as +
        // or & in it do not break the query.
        String token_encode = UrlHelper.UrlEncode(token);

        // Only the token is encoded, so carId and both times must already be URL-safe text. For
        // carId 7 and times A and B, the URL ends with
        // ?carId=7&beginDate=A&endDate=B&zoom=18&token= followed by the encoded token.
        StringBuilder builder = new StringBuilder(url);
        builder.append("?").append("carId=").append(carId)
                .append("&beginDate=").append(beginTime)
                .append("&endDate=").append(endTime)
                .append("&zoom=18").append("&token=").append(token_encode);
        return RequestBuilder.with(context)
                .URL(builder.toString())
                .useGetMethod()
                .progress(indicator)
                .onSuccess(commonCallback)
                .excute();

    }

    /**
     * 汇总数据
     */

    public static OkNetCall getRouteSummary(Context context, String carId, String begin, String end, ProgressDialogIndicator loadProgressDialog,
                                            CommonCallback<RouteSummaryBean> commonCallback) {
        // Sends carId and the date range, and decodes the reply into one RouteSummaryBean of
        // totals for that car.
        String url = "https://api.fleet.example/api/ni/realTimeMonitor/queryShareSummary";
        TypeToken<RouteSummaryBean> typeToken = new TypeToken<RouteSummaryBean>() {
        };
        if (commonCallback != null)
            commonCallback.setResponseType(typeToken);
        return RequestBuilder.with(context)
                .URL(url)
                .para("beginDate", begin)
                .para("endDate", end)
                .para("carId", carId)
                .progress(loadProgressDialog)
                .onSuccess(commonCallback)
                .excute();

    }
}
