/*
 * View contract that GoodAreaSelectPresenter fills column by column with loaded bundles, plus
 * access to the view's progress indicator.
 */
package com.welvivik.motorcade.modules.source.widget;

import com.welvivik.foundation.mvp.IMvpView;
import com.welvivik.motorcade.modules.source.entity.GoodsAreaBundleBean;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;

public interface IGoodAreaSelectView extends IMvpView {

    void bindProvinceListView(GoodsAreaBundleBean goodsAreaBundleBean);

    void bindCityListView(GoodsAreaBundleBean goodsAreaBundleBean);

    void bindAreaListView(GoodsAreaBundleBean goodsAreaBundleBean);

    ProgressDialogIndicator getProgressDialogIndicator();
}
