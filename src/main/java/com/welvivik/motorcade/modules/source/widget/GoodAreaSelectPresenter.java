/*
 * Feeds the three address levels of the area picker. Each method requests an area list for a
 * parent code and a level, then hands the result to the matching bind method on the view.
 * Provinces use the request class's default point and level, cities pass a province code with
 * level "2", and districts pass a city code with level "3". Each request shows the view's progress
 * indicator, and the picker loads province, then city, then district, each from the code chosen
 * one level up.
 */
package com.welvivik.motorcade.modules.source.widget;

import com.welvivik.foundation.mvp.BasePresenter;
import com.welvivik.motorcade.modules.source.entity.GoodsAreaBundleBean;
import com.welvivik.motorcade.modules.source.logic.GoodsSourceWebRequest;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;

/**
 * 省、市、区三级选择：按上一级的代码加载下一级
 */
public class GoodAreaSelectPresenter extends BasePresenter<IGoodAreaSelectView> {

    public GoodAreaSelectPresenter(IGoodAreaSelectView view) {
        super(view);
    }

    public void loadProvice() {
        // The default point and level select the top level, so the view receives the province
        // list.
        GoodsSourceWebRequest.getGoodsAreaList(getContext(), GoodsSourceWebRequest.ADDRESS_POINT_DEFAULT,
                GoodsSourceWebRequest.ADDRESS_LEVEL_DEFAULT, getView().getProgressDialogIndicator(),
                new CommonCallback<GoodsAreaBundleBean>() {
                    @Override
                    public void onSuccess(GoodsAreaBundleBean goodsAreaBundleBean, CommonMessage commonMessage, String allResponseString) {
                        getView().bindProvinceListView(goodsAreaBundleBean);
                    }
                });
    }

    public void loadCitysByProviceCode(String proviceCode) {
        // Example: the code of a province chosen from the province list returns that province's
        // cities, which go to bindCityListView.
        GoodsSourceWebRequest.getGoodsAreaList(getContext(), proviceCode, "2", getView().getProgressDialogIndicator(),
                new CommonCallback<GoodsAreaBundleBean>() {
                    @Override
                    public void onSuccess(GoodsAreaBundleBean goodsAreaBundleBean, CommonMessage commonMessage, String allResponseString) {
                        getView().bindCityListView(goodsAreaBundleBean);
                    }
                });
    }

    public void loadAreaByCityCode(String cityCode) {
        // Level "3" returns the districts under the given city code, which go to bindAreaListView.
        GoodsSourceWebRequest.getGoodsAreaList(getContext(), cityCode, "3", getView().getProgressDialogIndicator(),
                new CommonCallback<GoodsAreaBundleBean>() {
                    @Override
                    public void onSuccess(GoodsAreaBundleBean goodsAreaBundleBean, CommonMessage commonMessage, String allResponseString) {
                        getView().bindAreaListView(goodsAreaBundleBean);
                    }
                });
    }
}
