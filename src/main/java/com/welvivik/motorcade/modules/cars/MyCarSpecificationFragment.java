/*
 * Shows one car's specification as a single section list, with the car code as the titlebar title.
 * The first onCreateView call inflates the layout, reads car_id and car_code from the arguments
 * and starts doQuery. doQuery fetches the specification through CarWebRequest while
 * mProgressDialogIndicator is shown. Its callback hands the result to bindView, which swaps a
 * built SectionView into linearLayout1. rootView is cached, so the query runs once per fragment
 * instance, and onDestroy releases the indicator.
 */
package com.welvivik.motorcade.modules.cars;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.TitlebarFragment;
import com.welvivik.motorcade.modules.cars.entity.CarSpecification;
import com.welvivik.motorcade.modules.cars.logic.CarWebRequest;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.motorcade.widget.section.SectionView;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;

/***
 * 车辆规格信息
 */

public class MyCarSpecificationFragment extends TitlebarFragment {
    private ViewGroup linearLayout1;
    private View rootView;
    private String car_id;
    private String car_code;
    private ProgressDialogIndicator mProgressDialogIndicator;

    private SectionView.OnItemClick mOnItemClick_car_info = new SectionView.OnItemClick() {
        @Override
        public void onItemClick(SectionView.SectionItem item) {

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The cached rootView means that recreating the view, for example when returning from the
        // back stack, reuses the same view and sends no second request.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.mycar_detail_fragment, null);
            linearLayout1 = (ViewGroup) rootView.findViewById(R.id.linearLayout1);

            mProgressDialogIndicator = new ProgressDialogIndicator(getActivity());

            // Both car_id and car_code must be present in the arguments; if the bundle is missing
            // or lacks either key, an alert is raised.
            if (getArguments() == null || (!getArguments().containsKey("car_id")) || (!getArguments().containsKey("car_code"))) {
                alert("缺少必须的参数");
            }
            car_id = getArguments().getString("car_id");
            car_code = getArguments().getString("car_code");
            // A null or empty car_code shows "无" as the title; for example, a code of "A123" is
            // shown unchanged.
            getTitlebar().setTitle(TextUtils.isEmpty(car_code) ? "无" : car_code);

            doQuery();
        }
        return rootView;
    }

    private void doQuery() {
        CarWebRequest.getCarSpecification(getContext(), car_id, mProgressDialogIndicator, new CommonCallback<CarSpecification>() {
            @Override
            public void onSuccess(CarSpecification carSpecification, CommonMessage commonMessage, String s) {
                // The response can arrive after the fragment has detached, and bindView needs
                // getActivity() to build the SectionView, so the result is dropped when there is
                // no activity.
                if (getActivity() != null) {
                    bindView(carSpecification);
                }
            }
        });
    }

    private void bindView(CarSpecification carSpecification) {
        // A null specification leaves whatever linearLayout1 already shows untouched.
        if (carSpecification != null) {
            View sectionView = new SectionView.Builder()
                    .setTitle(null)
                    .setImageGone(true)
                    .setOnItemClick(mOnItemClick_car_info)
                    .addItem("型号", carSpecification.modelName)
                    .addItem("VIN", carSpecification.vin)
                    .addItem("变速箱型号", carSpecification.gearBoxModel)
                    .addItem("发动机型号", carSpecification.engineModel)
                    .addItem("后桥速比", carSpecification.rearxleAratio)
                    .addItem("轮胎型号", carSpecification.tireModel)
                    .build(getActivity());
            // Clearing the container first makes a repeated bind replace the section instead of
            // stacking a second one below it.
            linearLayout1.removeAllViews();
            linearLayout1.addView(sectionView);
        }
    }

    @Override
    public void onDestroy() {
        if (mProgressDialogIndicator != null)
            mProgressDialogIndicator.release();
        super.onDestroy();
    }


}
