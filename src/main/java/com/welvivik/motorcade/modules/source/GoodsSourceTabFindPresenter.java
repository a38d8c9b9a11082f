/*
 * Drives the find-goods list: it holds the route and vehicle filters, queries the goods-source
 * list page by page and hands results to the view. firstLoadData seeds the start area from the
 * last reverse-geocoded location, then loadDataByFilter clears the list and restarts at page 1.
 * loadMore asks for the next page only after a response has reported the total. Before sending,
 * each query cancels the request still held in commonRequest.
 */
package com.welvivik.motorcade.modules.source;

import android.os.Bundle;

import com.welvivik.foundation.log.LogUtil;
import com.welvivik.foundation.mvp.BasePresenter;
import com.welvivik.motorcade.framework.inverselocation.InverseLocationBean;
import com.welvivik.motorcade.framework.inverselocation.LocationInverseOnceManager;
import com.welvivik.motorcade.modules.source.entity.CarLengthBundle;
import com.welvivik.motorcade.modules.source.entity.CarTypeBundle;
import com.welvivik.motorcade.modules.source.entity.SourceListBundle;
import com.welvivik.motorcade.modules.source.logic.GoodsSourceWebRequest;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.OkNetCall;

import java.util.Collections;

public class GoodsSourceTabFindPresenter extends BasePresenter<IGoodsSourceTabFindView> {
    private static final String TAG = GoodsSourceTabFindPresenter.class.getSimpleName();

    private String startPoint;  //对应行政区域的代码
    private String startLevel;  //对应行政区域的级别
    private String endPoint;//对应行政区域的代码
    private String endLevel;//对应行政区域的级别
    /**
     * One-based page index, reset together with page_total whenever the filters are reapplied.
     */
    private int page_number = 1;
    private int page_total = -1; //总条数，-1 表示尚未获取


    public String getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(String startPoint) {
        this.startPoint = startPoint;
    }

    public String getStartLevel() {
        return startLevel;
    }

    public void setStartLevel(String startLevel) {
        this.startLevel = startLevel;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public String getEndLevel() {
        return endLevel;
    }

    public void setEndLevel(String endLevel) {
        this.endLevel = endLevel;
    }

    public CarTypeBundle getCar_type() {
        return car_type;
    }

    public void setCar_type(CarTypeBundle car_type) {
        this.car_type = car_type;
    }

    public CarLengthBundle getCar_length() {
        return car_length;
    }

    public void setCar_length(CarLengthBundle car_length) {
        this.car_length = car_length;
    }

    /**
     * A filter left null or carrying code "0" is sent as an empty string.
     */
    private CarTypeBundle car_type;
    private CarLengthBundle car_length;
    /**
     * Handle to the latest list request, kept so the next doQuery can cancel it.
     */
    private OkNetCall commonRequest;

    public GoodsSourceTabFindPresenter(IGoodsSourceTabFindView view) {
        super(view);
    }

    public GoodsSourceTabFindPresenter(IGoodsSourceTabFindView view, Bundle savedInstanceState) {
        super(view, savedInstanceState);
    }

    @Override
    public void clear() {
    }

    public void firstLoadData() {
        LogUtil.d(TAG, "invoke firstLoadData");
        {
            InverseLocationBean currentLocation = LocationInverseOnceManager.getLastLocation();
            LogUtil.d(TAG, "currentLocation = " + currentLocation);
            if (currentLocation != null) {
                String[] arr = getStartPointFromLocation(currentLocation);
                // arr is null or holds three entries: area code, level and display name.
                if (arr != null && arr.length > 0) {
                    startPoint = arr[0];
                    startLevel = arr[1];
                    String address = arr[2];
                    getView().showStartAddressName(address);
                }
            }

        }

        loadDataByFilter();
    }

    public void loadDataByFilter() {
        // The list is cleared and paging reset, so results for new filters start from an empty
        // list at page 1.
        getView().clearListView();
        page_number = 1;
        page_total = -1;
        doQuery(page_number);
    }

    private void doQuery(int p_number) {
        String car_type_code = car_type == null ? "" : car_type.code;
        String car_length_code = car_length == null ? "" : car_length.code;
        if ("0".equals(car_type_code)) {
            car_type_code = "";
        }
        if ("0".equals(car_length_code)) {
            car_length_code = "";
        }
        // Cancels the earlier request before a new filter or page replaces it.
        if (commonRequest != null) {
            commonRequest.cancel();
        }
        commonRequest = GoodsSourceWebRequest.getGoodsSourceList(
                getView().getContext(),
                p_number,
                startPoint,
                endPoint,
                car_type_code,
                car_length_code,
                getView().getProgressDialogIndicator(),
                new CommonCallback<SourceListBundle>() {
                    @Override
                    public void onSuccess(SourceListBundle sourceListBundle, CommonMessage responseMessage, String allResponseString) {
                        if (sourceListBundle != null) {
                            // page_total is stored from each successful page and is what enables
                            // loadMore; a null bundle leaves both the total and the list
                            // unchanged.
                            page_total = sourceListBundle.page_total;
                            getView().bindListView(sourceListBundle.list);
                        }
                    }

                    @Override
                    public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, String allResponseString) {
                        // On failure the view is still bound, with an empty list.
                        getView().bindListView(Collections.<SourceListBundle.SourceListItem>emptyList());
                        return super.onFailure(httpCode, exception, responseMessage, allResponseString);
                    }

                });

    }


    public void loadMore() {
        LogUtil.d(TAG, "#loadMore");
        // Before the first response page_total is -1, so scrolling cannot request page 2 ahead of
        // page 1.
        if (page_total == -1) {
            return;
        }
        // Pages are counted as 10 items: with page_total 25, pages 2 and 3 are fetched (25 > 10,
        // 25 > 20) and nothing after page 3 (25 > 30 is false).
        if (page_total > page_number * 10) {
            page_number++;
            doQuery(page_number);
        }
    }

    private static String[] getStartPointFromLocation(InverseLocationBean location) {
        String[] startPointAndLevel = null;
        if (location != null) {
            String point = null;
            String level = null;
            String address = null;
            // City takes precedence: a city code gives level "2" and the city name, otherwise a
            // province code gives level "1"; with neither, the method returns null.
            if (location.city != null && location.city.code != null) {//这里表示输入的是城市
                point = location.city.code;
                level = "2";
                address = location.city.value;
            } else if (location.province != null && location.province.code != null) {
                point = location.province.code;
                level = "1";
                address = location.province.value;
            }


            if (point != null && level != null) {
                startPointAndLevel = new String[3];
                startPointAndLevel[0] = point;
                startPointAndLevel[1] = level;
                startPointAndLevel[2] = address;
            }
        }

        return startPointAndLevel;
    }

}
