/*
 * Receives one car's realtime reading and pushes it into the car list adapter. The adapter is held
 * only weakly, so a reply that arrives after the adapter has been collected is dropped. onSuccess
 * scans the adapter's items for the first one whose carId equals the reading's, stores the reading
 * on it and calls notifyItemChanged for that position, which rebinds the row through the adapter's
 * onBindViewHolder.
 */
package com.welvivik.motorcade.modules.cars.carlist;

import com.welvivik.motorcade.modules.cars.entity.RealtimeCarInfo;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;

import java.lang.ref.WeakReference;

public class MyCarRealtimeInfoCallback1 extends CommonCallback<RealtimeCarInfo> {

    WeakReference<MyCarListAdapter1> myCarListAdapter1WeakReference;

    public MyCarRealtimeInfoCallback1(MyCarListAdapter1 carListFragmentWeakReference) {
        this.myCarListAdapter1WeakReference = new WeakReference<>(carListFragmentWeakReference);
    }

    @Override
    public void onSuccess(RealtimeCarInfo realtimeCarInfo, CommonMessage commonMessage, String allResponseString) {
        if (realtimeCarInfo != null && myCarListAdapter1WeakReference != null && myCarListAdapter1WeakReference.get() != null) {
            MyCarListAdapter1 adapter = myCarListAdapter1WeakReference.get();
            int postion = 0;
            CarInfoAndAddress carInfoAndAddress = null;
            boolean found = false;
            // Scans linearly by position. A null item ends the whole callback with no update, and
            // the index at the break is the position passed to notifyItemChanged.
            for (; postion < adapter.getCount(); postion++) {
                carInfoAndAddress = adapter.getItem(postion);
                if (carInfoAndAddress == null)
                    return;
                if (carInfoAndAddress.carId.equals(realtimeCarInfo.carId)) {
                    found = true;
                    break;
                }
            }

            // 只更新车辆ID匹配的条目
            if (found) {
                carInfoAndAddress.realtimeCarInfo = realtimeCarInfo;
                adapter.notifyItemChanged(postion);
            }
        }
    }
}
