/*
 * Activity for the monitoring module's car list: it starts with MyCarListFragment_Monitor and
 * swaps in MyCarNoneFragment when showEmptyView is called through IMyCarListView.
 */
package com.welvivik.motorcade.modules.monitoring;

import android.os.Bundle;

import com.welvivik.motorcade.framework.base.TitlebarActivity;
import com.welvivik.motorcade.modules.cars.IMyCarListView;
import com.welvivik.motorcade.modules.cars.MyCarNoneFragment;

// 此类处理 监控模块的我的车辆逻辑
public class MyCarActivity_Monitor extends TitlebarActivity implements IMyCarListView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            showFragment(new MyCarListFragment_Monitor(), false);
        }
    }

    @Override
    public void showEmptyView() {
        final MyCarNoneFragment fm = new MyCarNoneFragment();
        // The empty-state fragment is shown without the false flag being changed, the same way the
        // list fragment was shown.
        showFragment(fm, false);
    }
}
