/*
 * Static helpers that build and fire the trip analysis and track requests through RequestBuilder.
 * Each hands its parsed result to the caller's CommonCallback and returns the OkNetCall from
 * excute(). They keep no state, and the two track calls read the user token at call time, each
 * from a different source.
 */
package com.welvivik.motorcade.modules.analysis.logic;

import android.content.Context;

import com.welvivik.motorcade.framework.base.MyAppliation;
import com.welvivik.motorcade.modules.analysis.beans.MyDayTripBundle;
import com.welvivik.motorcade.modules.analysis.beans.MyMonthTripBundle;
import com.welvivik.motorcade.modules.analysis.beans.TrackBean;
import com.welvivik.motorcade.modules.common.logic.UserInfoManager;
import com.welvivik.motorcade.utils.UrlHelper;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.OkNetCall;
import com.welvivik.oknet2.RequestBuilder;

public class AnalysisLogic {

    //    车辆 月 行程
    public static OkNetCall queryTripByMonth(Context context, String json, CommonCallback<MyMonthTripBundle> commonCallback) {
        // The caller's JSON string goes out unchanged as the body, and no progress indicator is
        // attached.
        String url = "https://www.fleet-service.example/api/ni/tripAnalysis/queryTripByMonth";
        return RequestBuilder.with(context).URL(url).body(json).onSuccess(commonCallback).excute();
    }

    //    车辆 日 行程
    public static OkNetCall queryTripByDay(Context context, String day, ProgressDialogIndicator dialog, CommonCallback<MyDayTripBundle> commonCallback) {
        String url = "https://www.fleet-service.example/api/ni/tripAnalysis/queryTripByDay";
        // day is sent as a named parameter, and the given dialog is tied to the request through
        // progress().
        return RequestBuilder.with(context).URL(url)
                .para("day", day)
                .progress(dialog)
                .onSuccess(commonCallback).excute();
    }

    public static OkNetCall getTrackData(Context context, String beginDate, String endDate, String carId,
                                         ProgressDialogIndicator loading,
                                         CommonCallback<TrackBean> commonCallback) {
        // The token is URL-encoded because it is concatenated into the query string. carId,
        // beginDate and endDate are not encoded here, so callers must pass them query-safe. zoom
        // is fixed at 18.
        String userToken = UserInfoManager.getCurrentUserBaseInfo().getToken();
        String URLEncodeToken = UrlHelper.UrlEncode(userToken);
        String url = "https://www.fleet-service.example/api/ni/realTimeMonitor/queryTrack"
                +"?carId="+carId
                + "&beginDate=" + beginDate
                + "&endDate=" + endDate
                + "&zoom=18"
                + "&token="+URLEncodeToken;
        // GET is chosen explicitly since every parameter rides in the URL rather than in a body.
        return RequestBuilder.with(context)
                .URL(url)
                .useGetMethod()
                .progress(loading)
                .onSuccess(commonCallback)
                .excute();
    }

    /**
     * The callback is typed String, so the trip info comes back unparsed for the caller to read.
     */
    public static OkNetCall getTrackDetail(Context context,String tripId,String tripDate,  ProgressDialogIndicator loading,CommonCallback<String> commonCallback) {
        String url = "https://www.fleet-service.example/api/ni/tripAnalysis/queryTripInfo";
        return RequestBuilder.with(context)
                .URL(url)
                .progress(loading)
                .para("tripId",tripId)
                .para("tripDate",tripDate)
                .para("token", MyAppliation.getApplication().getUserInfo().getToken())
                .onSuccess(commonCallback)
                .excute();
    }

}
