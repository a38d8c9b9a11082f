/*
 * Moves area data from a reverse-geocoded location into a fixed three-slot array, then flattens
 * such an array into one display string; convertFrom builds the kind of array that convertToString
 * reads.
 */
package com.welvivik.motorcade.modules.source.entity;

import android.text.TextUtils;

import com.welvivik.motorcade.framework.inverselocation.InverseLocationBean;

public class GoodsAreaBeanConvert {

    /**
     * Returns null for a null location; otherwise it always returns a length-3 array.
     */
    public static GoodsAreaBundleBean.GoodsAreaBean[] convertFrom(InverseLocationBean inverseLocationBean){
        GoodsAreaBundleBean.GoodsAreaBean[] goodsAreaBeans = null;
        if(inverseLocationBean != null){
            // Slots keep fixed positions: 0 province, 1 city, 2 district. A level that is null or
            // has an empty value leaves its slot null instead of shifting later ones.
            goodsAreaBeans = new GoodsAreaBundleBean.GoodsAreaBean[3];
            if(inverseLocationBean.province != null && !TextUtils.isEmpty(inverseLocationBean.province.value)){
                goodsAreaBeans[0] = new GoodsAreaBundleBean.GoodsAreaBean(inverseLocationBean.province.code,inverseLocationBean.province.value);
            }
            if(inverseLocationBean.city != null && !TextUtils.isEmpty(inverseLocationBean.city.value)){
                goodsAreaBeans[1] = new GoodsAreaBundleBean.GoodsAreaBean(inverseLocationBean.city.code,inverseLocationBean.city.value);
            }
            if(inverseLocationBean.dist != null && !TextUtils.isEmpty(inverseLocationBean.dist.value)){
                goodsAreaBeans[2] = new GoodsAreaBundleBean.GoodsAreaBean(inverseLocationBean.dist.code,inverseLocationBean.dist.value);
            }
        }

        return goodsAreaBeans;
    }

    /**
     * Joins names with no separator, skipping null slots and entries named 直辖市; e.g. [A, 直辖市, B]
     * gives AB. A null array returns null, and an array with nothing usable returns an empty
     * string.
     */
    public static String convertToString(GoodsAreaBundleBean.GoodsAreaBean[] goodsAreaBeans){
        String ret = null;
        if(null != goodsAreaBeans){
            StringBuilder stringBuilder = new StringBuilder();
            for(int i = 0; i < goodsAreaBeans.length; i++){
                GoodsAreaBundleBean.GoodsAreaBean areaBean = goodsAreaBeans[i];
                if(areaBean != null && !"直辖市".equals(areaBean.name)){
                    stringBuilder.append(areaBean.name);
                }
            }

            ret = stringBuilder.toString();
        }

        return ret;
    }
}
