/*
 * Fetches search results for an ISearchCarListView and fills a MyCarListAdapter1, which it creates
 * and attaches to the given RecyclerView. loadCarListData queries the realtime car list for a
 * keyword. On success it shows either the empty view or the data view, replaces the adapter rows
 * with those built by parseToList, then sends one realtime query per car. Each of these queries is
 * handled by a MyCarRealtimeInfoCallback1 that holds the adapter. clear nulls the list, request
 * and adapter references, so a response after clear skips the adapter update.
 */
package com.welvivik.motorcade.modules.cars.carlist;

import android.support.v7.widget.RecyclerView;

import com.welvivik.foundation.log.LogUtil;
import com.welvivik.foundation.mvp.BasePresenter;
import com.welvivik.motorcade.modules.cars.ISearchCarListView;
import com.welvivik.motorcade.modules.cars.entity.RealTimeCarListBundle;
import com.welvivik.motorcade.modules.cars.logic.CarWebRequest;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.OkNetCall;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CarSearchListPresenter extends BasePresenter<ISearchCarListView> {
    private static final String TAG = CarSearchListPresenter.class.getSimpleName();
    private RecyclerView recyclerview1;
    private MyCarListAdapter1 adapter;
    private OkNetCall commonRequest;

    public CarSearchListPresenter(ISearchCarListView iView, RecyclerView recyclerview1) {
        super(iView);
        this.recyclerview1 = recyclerview1;
        adapter = new MyCarListAdapter1(false, null);
        this.recyclerview1.setAdapter(adapter);
    }

    @Override
    public void clear() {
        super.clear();
        this.recyclerview1 = null;
        commonRequest = null;
        adapter = null;
    }

    public void loadCarListData(String keyword1) {
        LogUtil.d(TAG, "invoke loadCarListData ");
        commonRequest = CarWebRequest.queryRealTimeCarList(getContext(), keyword1, getView().getProgressDialogIndicator(),
                new CommonCallback<RealTimeCarListBundle>() {
                    @Override
                    public void onSuccess(RealTimeCarListBundle realTimeCarListBundle, CommonMessage commonMessage,
                                          String allResponseString) {
                        // With no cars the adapter is not cleared; the previous rows stay in it
                        // while the list is hidden.
                        if (realTimeCarListBundle.list == null || realTimeCarListBundle.list.size() == 0) {
                            getView().showEmptyView();
                        } else {
                            getView().showDataView();
                            // The adapter is null once clear has run, for example after the
                            // fragment is destroyed mid-request.
                            if (adapter != null) {
                                // Clearing before addAll makes each search replace the rows
                                // instead of appending to them.
                                adapter.clear();
                                adapter.addAll(parseToList(realTimeCarListBundle.list));
                                // The per-car realtime queries start only after the rows exist;
                                // for example, three cars lead to three queryOneRealTimeCar calls.
                                loadThatRealtimeAddress(realTimeCarListBundle.list);
                            }
                        }
                    }
                });
    }

    private void loadThatRealtimeAddress(List<RealTimeCarListBundle.CarInfoItem> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                RealTimeCarListBundle.CarInfoItem carInfoItem = list.get(i);
                String carid = carInfoItem.carId;
                loadOneCarRealtime(carid);
            }
        }
    }

    private void loadOneCarRealtime(final String carid) {
        // A null indicator means these per-car calls show no progress dialog. Each callback gets
        // the adapter as it is at call time.
        CarWebRequest.queryOneRealTimeCar(getContext(), carid, null, new MyCarRealtimeInfoCallback1(adapter));
    }

    private Collection<CarInfoAndAddress> parseToList(List<RealTimeCarListBundle.CarInfoItem> listFrom) {
        // Rows keep the server's order, and realtimeCarInfo starts as null in each one.
        List<CarInfoAndAddress> list1 = new ArrayList<CarInfoAndAddress>(listFrom.size());
        for (int i = 0; i < listFrom.size(); i++) {
            RealTimeCarListBundle.CarInfoItem carInfoItem = listFrom.get(i);
            list1.add(new CarInfoAndAddress(carInfoItem.carId, carInfoItem, null));
        }
        return list1;
    }

    /**
     * The fragment uses this to set the item-click listener; it returns null after clear.
     */
    public MyCarListAdapter1 getAdapter() {
        return adapter;
    }
}
