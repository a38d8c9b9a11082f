/*
 * Host activity that titles the screen and shows the input fragment for adding a car.
 */
package com.welvivik.motorcade.modules.cars;

import android.os.Bundle;

import com.welvivik.motorcade.framework.base.TitlebarActivity;

/**
 * 添加车辆：车架号 + 发动机号 + 车牌
 */
public class AddCarActivity extends TitlebarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBarView().setTitle("添加车辆");
        // On recreation the fragment manager restores the fragment itself, so adding it again here
        // would stack a duplicate.
        if (savedInstanceState == null) {
            showFragment(new AddCar_input_Fragment(), false);
        }
    }
}
