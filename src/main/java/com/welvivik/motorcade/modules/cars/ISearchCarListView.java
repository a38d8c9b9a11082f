/*
 * View contract for car search: switch between the empty and data views and expose the progress
 * indicator.
 */
package com.welvivik.motorcade.modules.cars;

import com.welvivik.foundation.mvp.IMvpView;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;

/**
 * 车辆查询
 */

public interface ISearchCarListView extends IMvpView {
    public void showEmptyView();

    public void showDataView();

    ProgressDialogIndicator getProgressDialogIndicator();
}
