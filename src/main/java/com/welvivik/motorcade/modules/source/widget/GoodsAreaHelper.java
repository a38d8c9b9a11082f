/*
 * Reads the province, city and area picks from an Intent's extras into a fixed three-slot array,
 * then finds the most specific pick in that array and turns it into a code, level and name. Slot
 * order is province, city, area, and getPointAndLevel depends on it: the slot index plus one
 * becomes the level. Any slot may be null.
 */
package com.welvivik.motorcade.modules.source.widget;

import android.content.Intent;
import android.text.TextUtils;

import com.welvivik.motorcade.modules.source.entity.GoodsAreaBundleBean;

import java.io.Serializable;

public class GoodsAreaHelper {

    /**
     * Always returns an array of length 3. A slot stays null when its extra is missing or is not a
     * GoodsAreaBean.
     */
    public static GoodsAreaBundleBean.GoodsAreaBean[] getGoodsAreaBeanBean(Intent data) {
        GoodsAreaBundleBean.GoodsAreaBean province = null;
        GoodsAreaBundleBean.GoodsAreaBean city = null;
        GoodsAreaBundleBean.GoodsAreaBean area = null;
        Serializable obj = data.getSerializableExtra("province");
        if (obj instanceof GoodsAreaBundleBean.GoodsAreaBean) {
            province = (GoodsAreaBundleBean.GoodsAreaBean) data.getSerializableExtra("province");
        }
        obj = data.getSerializableExtra("city");
        if (obj instanceof GoodsAreaBundleBean.GoodsAreaBean) {
            city = (GoodsAreaBundleBean.GoodsAreaBean) obj;
        }
        obj = data.getSerializableExtra("area");
        if (obj instanceof GoodsAreaBundleBean.GoodsAreaBean) {
            area = (GoodsAreaBundleBean.GoodsAreaBean) obj;
        }
        return new GoodsAreaBundleBean.GoodsAreaBean[] {province, city, area};
    }

    /***
     * return String[] {point, level, addressName};
     * ****/
    public static String[] getPointAndLevel(GoodsAreaBundleBean.GoodsAreaBean[] goodsAreaBeans) {

        if (goodsAreaBeans != null) {
            String point = null;
            String level = null;
            String addressName = null;
            // Scans from the last slot back, so the deepest non-null pick wins. For example,
            // {province, city, null} stops at i = 1 and gives level "2" with the city's code and
            // name.
            for (int i = goodsAreaBeans.length - 1; i >= 0; i--) {
                if (goodsAreaBeans[i] != null) {
                    level = "" + (i + 1);  //level是从1开始的
                    point = goodsAreaBeans[i].code;
                    addressName = goodsAreaBeans[i].name;
                    break;
                }
            }
            // Returns null when the array is null, when every slot is null, or when the chosen
            // bean's code is empty. addressName may still be null in a returned array.
            if (!TextUtils.isEmpty(point) && !TextUtils.isEmpty(level)) {
                return new String[] {point, level, addressName};
            }
        }
        return null;
    }

}
