/*
 * Lets the user pick a province, city and district, either through the three-level ThreeAreaView
 * or by tapping the current-location text, and returns the choice to the calling activity. Both
 * paths put the picked beans into a result Intent under "province", "city" and "area", set
 * RESULT_OK and finish the activity. The location text is filled once at view creation from the
 * last cached inverse-geocoded location, and lastLocation keeps that same value for the tap
 * handler. Arguments can set the title and whether an all-country option appears.
 */
package com.welvivik.motorcade.modules.source;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.TitlebarFragment;
import com.welvivik.motorcade.framework.inverselocation.InverseLocationBean;
import com.welvivik.motorcade.framework.inverselocation.LocationInverseOnceManager;
import com.welvivik.motorcade.modules.source.entity.GoodsAreaBeanConvert;
import com.welvivik.motorcade.modules.source.entity.GoodsAreaBundleBean;
import com.welvivik.motorcade.modules.source.widget.OnSelectAreaSuccessListener;
import com.welvivik.motorcade.modules.source.widget.ThreeAreaView;

public class GoodAreaSelectFragment extends TitlebarFragment {

    private ThreeAreaView threeAreaView;
    // 当前定位
    private TextView textview_location1;

    private View rootView;

    /**
     * Last known location read in showCurrentLocation; null means locating failed, and a tap on
     * the location text then does nothing.
     */
    private InverseLocationBean lastLocation;

    private View.OnClickListener mOnClickListener_textview_location1 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tap returns a result only when a location exists; the conversion must give
            // exactly three entries ordered province, city, district, and any null entry is simply
            // left out of the Intent.
            if(!textview_location1.getText().toString().equals(getString(R.string.location_failure)) && lastLocation != null) {
                GoodsAreaBundleBean.GoodsAreaBean[] goodsAreaBeen = GoodsAreaBeanConvert.convertFrom(lastLocation);
                // 返回当前定位
                if(goodsAreaBeen != null && goodsAreaBeen.length == 3) {
                    Intent intent = new Intent();
                    if(goodsAreaBeen[2] != null) // 区
                        intent.putExtra("area", goodsAreaBeen[2]);
                    if(goodsAreaBeen[1] != null) // 市
                        intent.putExtra("city", goodsAreaBeen[1]);
                    if(goodsAreaBeen[0] != null) // 省
                        intent.putExtra("province", goodsAreaBeen[0]);

                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            }
        }
    };

    private OnSelectAreaSuccessListener mOnSelectAreaSuccessListener = new OnSelectAreaSuccessListener() {
        @Override
        public void onSelecteSuccess(GoodsAreaBundleBean.GoodsAreaBean selectedProvince, GoodsAreaBundleBean.GoodsAreaBean selectedCity, GoodsAreaBundleBean.GoodsAreaBean selectedArea) {
            // All three selections are put as extras unconditionally, unlike the location path.
            getActivity().setResult(Activity.RESULT_OK, new Intent()
                    .putExtra("province", selectedProvince)
                    .putExtra("city", selectedCity)
                    .putExtra("area", selectedArea));

            getActivity().finish();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are looked up only the first time; later calls reuse rootView, keeping the
        // listeners and the location text already set.
        if(threeAreaView == null) {
            rootView = inflater.inflate(R.layout.goods_area_select_fragment, null);
            threeAreaView =(ThreeAreaView) rootView.findViewById(R.id.threeareaview1);

            textview_location1 = (TextView)rootView.findViewById(R.id.textview_location1);
            textview_location1.setOnClickListener(mOnClickListener_textview_location1);

            threeAreaView.setOnSelectAreaSuccessListener(mOnSelectAreaSuccessListener);

            // Without arguments the layout's title stays as it is and the all-country option is
            // not set here.
            if(getArguments() != null) {// 标题
                String title = getArguments().getString("title", "选择区域");
                getTitlebar().setTitle(title);

                boolean is_show_all_provice = getArguments().getBoolean("IS_SHOW_ALL_PROVICE", false);
                threeAreaView.setShowAllProvice(is_show_all_provice); // 是否显示全国选项
            }

            showCurrentLocation();
        }

        return rootView;
    }

    private void showCurrentLocation() {
        // Read only once per view creation, so the text is not updated while this screen stays
        // open.
        lastLocation = LocationInverseOnceManager.getLastLocation();
        // 定位失败
        if(lastLocation == null) {
            textview_location1.setText(R.string.location_failure);
        } else { // 当前位置
            textview_location1.setText(String.format(getString(R.string.current_location_is), lastLocation.toStringLong()));
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
