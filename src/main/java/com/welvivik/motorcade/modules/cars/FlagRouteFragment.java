/*
 * Shows the details of one route, given by the route_id argument. The start and end points, any
 * pass-by points and the driving limits appear as stacked sections, along with the assigned car
 * and its drivers. doQuery fetches the data through CarWebRequest.getFlagRouteInfo. Success
 * rebuilds the sections; failure shows an error view whose confirm button retries the query.
 * Tapping the car row opens ModelTrackActivity with the route id and the start and end names kept
 * from the last successful load.
 */
package com.welvivik.motorcade.modules.cars;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.TitlebarFragment;
import com.welvivik.motorcade.modules.cars.entity.FlagRouteInfo;
import com.welvivik.motorcade.modules.cars.logic.CarWebRequest;
import com.welvivik.motorcade.widget.CustomDialog;
import com.welvivik.motorcade.widget.ErrorViewHandle;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.motorcade.widget.section.SectionView;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;

public class FlagRouteFragment extends TitlebarFragment {


    /**
     * Request code checked in onActivityResult; a matching OK result reloads the route.
     */
    public static final int REQUEST_CODE_MODIFY_CAR_NUMBER = 0x01;

    private ViewGroup rootView;
    /**
     * Container that is emptied and rebuilt on each successful load; the error view is created
     * over it.
     */
    private ViewGroup linearLayout1;

    private CustomDialog customDialog;

    private ProgressDialogIndicator mProgressDialogIndicator;
    private ErrorViewHandle errorViewHandle;
    private TextView tvNone, tvMainDriver, tvSubDriver, tvBrand;
    private RelativeLayout rlDriver;

    private String route_id;

    /**
     * Kept from the last loaded route so the car-row click can pass them on; they are null until a
     * load succeeds.
     */
    private String startPointName, endPointName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is created once; later view creations return it without querying again.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.mycar_route_fragment, null);
            linearLayout1 = (ViewGroup) rootView.findViewById(R.id.linearLayout1);
            mProgressDialogIndicator = new ProgressDialogIndicator(getActivity());
            // route_id is mandatory; without it the fragment throws rather than showing an empty
            // page.
            if (getArguments() != null && getArguments().containsKey("route_id")) {
                route_id = getArguments().getString("route_id");
            } else {
                throw new NullPointerException("缺少必须的参数");
            }
            errorViewHandle = ErrorViewHandle.create(rootView, linearLayout1);
            errorViewHandle.getErrorView().setOnConfirmButtonClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doQuery();
                }
            });
            rlDriver = (RelativeLayout) rootView.findViewById(R.id.rl_driver);
            tvMainDriver = (TextView) rootView.findViewById(R.id.textview_main_driver);
            tvSubDriver = (TextView) rootView.findViewById(R.id.textview_sub_driver);
            tvBrand = (TextView) rootView.findViewById(R.id.textview_title);
            tvNone = (TextView) rootView.findViewById(R.id.textview_none);
            // The no-car text and the car row both start hidden; each load then reveals one of
            // them depending on the car number.
            tvNone.setVisibility(View.GONE);
            rlDriver.setVisibility(View.GONE);
            rlDriver.setOnClickListener(OnRouteClick);

            doQuery();
        }
        return rootView;
    }

    private void doQuery() {
        // When route_id is null, no request is made.
        if (route_id != null) {
            CarWebRequest.getFlagRouteInfo(getActivity(), route_id, mProgressDialogIndicator, new CommonCallback<FlagRouteInfo>() {
                @Override
                public void onSuccess(FlagRouteInfo flagRouteInfo, CommonMessage commonMessage, String allResponseString) {
                    // Skips the update when the fragment detached before the response arrived.
                    if (getActivity() == null) {
                        return;
                    }
                    errorViewHandle.dismissErrorView();

                    showDetailView(flagRouteInfo);
                }

                @Override
                public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, String allResponseString) {
                    if (getActivity() != null) {
                        // The error view is shown via the UI thread, since views may only be
                        // changed there.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                errorViewHandle.showErrorView();
                            }
                        });
                    }
                    // After queuing the error view, the base handler's result is returned
                    // unchanged.
                    return super.onFailure(httpCode, exception, responseMessage, allResponseString);
                }
            });
        }
    }

    private void showDetailView(FlagRouteInfo flagRouteInfo) {
        if (flagRouteInfo != null) {
            // 先清空再重新添加
            linearLayout1.removeAllViews();

            startPointName = flagRouteInfo.startPointName;
            endPointName = flagRouteInfo.endPointName;

            // Each section is a SectionView built from a title and label/value items; no item
            // click handler is set here.
            SectionView.Builder builder = new SectionView.Builder().setImageGone(true).setTitle("起终点").setOnItemClick(null);
            builder.addItem("起点", flagRouteInfo.startPointName);
            builder.addItem("终点", flagRouteInfo.endPointName);
            linearLayout1.addView(builder.build(getContext()));

            // The pass-by section is added only when there is at least one point. Every point gets
            // the same label, and a missing name shows the no-value text.
            if (flagRouteInfo.passbyPoints != null && flagRouteInfo.passbyPoints.size() > 0) {
                builder = new SectionView.Builder().setTitle("途经点").setImageGone(true).setOnItemClick(null);
                for (FlagRouteInfo.PassbyPoin point : flagRouteInfo.passbyPoints) {
                    builder.addItem("途经点", getNameString(point.pointName));
                }
                linearLayout1.addView(builder.build(getActivity()));
            }

            builder = new SectionView.Builder().setTitle("驾驶规定").setImageGone(true).setOnItemClick(null);
            // Units are appended only to non-empty values: "120" becomes "120 km/h", while an
            // empty speed stays blank.
            builder.addItem("最高车速", makeJoinText(flagRouteInfo.maxSpeed, " km/h"));
            builder.addItem("总油耗限制", makeJoinText(flagRouteInfo.oilwearLimit, " L"));
            linearLayout1.addView(builder.build(getActivity()));


            // A car number that is empty or the literal text "null" counts as no car, and the
            // driver row is then not shown.
            if (TextUtils.isEmpty(flagRouteInfo.carNum) || flagRouteInfo.carNum.equals("null")) {
                tvNone.setVisibility(View.VISIBLE);
            } else {
                rlDriver.setVisibility(View.VISIBLE);
                tvBrand.setText(flagRouteInfo.carNum);

                // Each driver follows the same empty-or-"null" rule and falls back to a no-driver
                // label.
                if (TextUtils.isEmpty(flagRouteInfo.mainDriver) || flagRouteInfo.mainDriver.equals("null")) {
                    tvMainDriver.setText("主：无");
                } else {
                    tvMainDriver.setText("主：" + flagRouteInfo.mainDriver);
                }

                if (TextUtils.isEmpty(flagRouteInfo.subDriver) || flagRouteInfo.subDriver.equals("null")) {
                    tvSubDriver.setText("副：无");
                } else {
                    tvSubDriver.setText("副：" + flagRouteInfo.subDriver);
                }

            }
        }
    }

    /**
     * Opens the track page for this route; the point names come from the last load, so they are
     * null if no load has succeeded.
     */
    View.OnClickListener OnRouteClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), ModelTrackActivity.class);
            intent.putExtra("route_id", route_id);
            intent.putExtra("startPointName", startPointName);
            intent.putExtra("endPointName", endPointName);
            startActivity(intent);
        }
    };

    /**
     * Returns an empty string for null or empty input, so a unit is never shown on its own.
     */
    private String makeJoinText(String textStr, String unitStr) {
        if (TextUtils.isEmpty(textStr)) {
            return "";
        }
        return textStr + unitStr;
    }

    /**
     * Returns zero (no icon) for an empty number, otherwise the phone drawable id.
     */
    private static int getPhoneIcon(String phoneNumber) {
        return TextUtils.isEmpty(phoneNumber) ? 0 : R.drawable.ic_phone1;
    }

    /**
     * Replaces a null or empty name with the no-value text.
     */
    private static String getNameString(String name) {
        return TextUtils.isEmpty(name) ? "无" : name;
    }

    private SectionView.OnItemClick mOnItemClick_road = new SectionView.OnItemClick() {
        @Override
        public void onItemClick(SectionView.SectionItem item) {
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for the car-number request reloads; every other result goes to the
        // base class.
        if (requestCode == REQUEST_CODE_MODIFY_CAR_NUMBER && resultCode == Activity.RESULT_OK) {
            doQuery();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        // Each helper is released only if it exists; the dialog field is also cleared afterwards.
        if (customDialog != null) {
            customDialog.release();
            customDialog = null;
        }
        if (errorViewHandle != null) {
            errorViewHandle.relase();
        }
        if (mProgressDialogIndicator != null) {
            mProgressDialogIndicator.release();
        }
        super.onDestroy();
    }
}
