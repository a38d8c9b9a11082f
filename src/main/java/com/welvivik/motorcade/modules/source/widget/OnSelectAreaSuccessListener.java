/*
 * Receives a finished pick. A null argument means "all" at that level, so a nationwide pick passes
 * three nulls.
 */
package com.welvivik.motorcade.modules.source.widget;

import com.welvivik.motorcade.modules.source.entity.GoodsAreaBundleBean;

public interface OnSelectAreaSuccessListener {
    void onSelecteSuccess(GoodsAreaBundleBean.GoodsAreaBean selectedProvince, GoodsAreaBundleBean.GoodsAreaBean selectedCity, GoodsAreaBundleBean.GoodsAreaBean selectedArea);
}
