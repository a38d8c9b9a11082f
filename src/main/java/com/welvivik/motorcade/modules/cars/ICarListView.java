/*
 * View contract for car-list management: show an empty state and expose the progress indicator.
 */
package com.welvivik.motorcade.modules.cars;

import com.welvivik.foundation.mvp.IMvpView;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;

/**
 * 车辆列表管理
 *
 */

public interface ICarListView extends IMvpView {
    public void showEmptyView();

    ProgressDialogIndicator getProgressDialogIndicator();
}
