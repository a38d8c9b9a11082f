/*
 * Host activity for the second add-car flow; it sets the title and shows that flow's first input
 * fragment.
 */
package com.welvivik.motorcade.modules.cars;

import android.os.Bundle;

import com.welvivik.motorcade.framework.base.TitlebarActivity;

/**
 * 添加车辆：发票号 + 证件号 → 选择车辆 → 输入车牌
 */
public class AddCarActivity2 extends TitlebarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBarView().setTitle("添加车辆");
        // Only on first creation; after a restore the existing fragment comes back, and adding
        // another would duplicate it.
        if (savedInstanceState == null) {
            showFragment(new AddCar_input_Fragment2(), false);
        }
    }
}
