/*
 * Default screen when no car exists: its one button opens AddCarActivity for a result. A
 * successful add posts CarDatasetChangedEvent on the event bus so listeners can refresh; any other
 * result goes to the superclass.
 */
package com.welvivik.motorcade.modules.cars;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.foundation.umeng.UmengAgent;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.TitlebarFragment;
import com.welvivik.motorcade.modules.cars.events.CarDatasetChangedEvent;

/**
 * 没有一辆车时的默认界面
 * <p>
 */
public class MyCarNoneFragment extends TitlebarFragment {
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Cached so the title and button listener are set up once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.mycar_none_fragment, null);
            getTitlebar().setTitle("添加车辆");
            rootView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goPage_addCar();
                }
            });
        }
        return rootView;

    }

    private void goPage_addCar() {
        UmengAgent.onEvent(getActivity(), "cheliang_tianjia");
        // Two analytics events are recorded for the same tap.
        UmengAgent.onEvent(getActivity(), "personal_addVehicle");
        this.startActivityForResult(new Intent(this.getActivity(), AddCarActivity.class), REQUEST_CODE_ADD_CAR);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the add screen is handled here; cancelled adds and other request
        // codes fall through to the superclass.
        if (REQUEST_CODE_ADD_CAR == requestCode && Activity.RESULT_OK == resultCode) {
            EventBusManager.post(new CarDatasetChangedEvent());
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private static final int REQUEST_CODE_ADD_CAR = 1;


}
