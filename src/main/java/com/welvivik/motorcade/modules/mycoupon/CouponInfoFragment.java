/*
 * Shows one coupon's details, chosen by the "id" argument and fetched each time the fragment
 * starts, then asks for a recommended service station near the last known location. initData fills
 * couponInfoBean, which setView renders and which the title bar, the QR row and the station-list
 * link read later. requstRecommendStation fills stationBean, and only then is the phone row given
 * a click listener. The root view is inflated once and reused if the view is recreated. An empty
 * or failed coupon response shows an ErrorView whose button hides it and runs initData again.
 */
package com.welvivik.motorcade.modules.mycoupon;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.MyAppliation;
import com.welvivik.motorcade.framework.base.TitlebarFragment;
import com.welvivik.motorcade.framework.inverselocation.InverseLocationBean;
import com.welvivik.motorcade.framework.inverselocation.LocationInverseOnceManager;
import com.welvivik.motorcade.modules.mycoupon.entity.CouponInfoBean;
import com.welvivik.motorcade.modules.mycoupon.entity.StationBean;
import com.welvivik.motorcade.modules.mycoupon.logic.CouponWebRequest;
import com.welvivik.motorcade.utils.NetUtils;
import com.welvivik.motorcade.widget.CustomDialog;
import com.welvivik.motorcade.widget.ErrorView;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;

public class CouponInfoFragment extends TitlebarFragment implements View.OnClickListener {


    /**
     * Null until the first coupon request returns a body; the click handlers read it, and some of
     * them check it first.
     */
    private CouponInfoBean couponInfoBean;
    /**
     * Set only by the recommend-station callback, in the same step that attaches the phone-row
     * listener, so a phone click cannot run before this is assigned.
     */
    private StationBean stationBean;
    private ViewGroup rootView;
    private TextView tv_coupon_couponName;
    private TextView tv_coupon_couponContent;
    private TextView tv_coupon_unused;
    private TextView tv_coupon_sum;
    private TextView tv_coupon_carinfo;
    private TextView tv_coupon_usedate;
    private TextView tv_coupon_recommendstation;
    private TextView tv_coupon_address;
    private TextView tv_coupon_stations;
    private LinearLayout ll_coupon_showqr;
    private RelativeLayout rel_coupon_phone;
    private String couponId;
    private LinearLayout ll_recommendstation;
    private LinearLayout ll_content;
    /**
     * These fields keep whatever was parsed from the last location, even values that fail the
     * range check, since only the request argument is swapped for 0. They stay 0 until a location
     * is parsed, and they are passed to the station list as they are.
     */
    private double currentLon;
    private double currentLat;
    private ProgressDialogIndicator mProgressDialogIndicator;
    private ErrorView errorView;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty id only raises an alert; the fragment still builds its view and requests with
        // that id. getArguments() must not be null here.
        couponId = getArguments().getString("id");
        if (TextUtils.isEmpty(couponId)) {
            alert("参数有误");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated tree is cached, so a view recreated from the back stack returns the same
        // filled views without inflating or initialising again.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.coupon_info_fragmnet, null);
            mProgressDialogIndicator = new ProgressDialogIndicator(getActivity());
            initTitleBar();
            initView();
        }
        return rootView;

    }

    private void initView() {
        ll_content = (LinearLayout) rootView.findViewById(R.id.ll_content);
        tv_coupon_couponName = (TextView) rootView.findViewById(R.id.tv_coupon_couponName);
        tv_coupon_couponContent = (TextView) rootView.findViewById(R.id.tv_coupon_couponContent);
        tv_coupon_unused = (TextView) rootView.findViewById(R.id.tv_coupon_unused);
        tv_coupon_sum = (TextView) rootView.findViewById(R.id.tv_coupon_sum);
        tv_coupon_carinfo = (TextView) rootView.findViewById(R.id.tv_coupon_carinfo);
        tv_coupon_usedate = (TextView) rootView.findViewById(R.id.tv_coupon_usedate);
        tv_coupon_recommendstation = (TextView) rootView.findViewById(R.id.tv_coupon_recommendstation);
        tv_coupon_address = (TextView) rootView.findViewById(R.id.tv_coupon_address);
        tv_coupon_stations = (TextView) rootView.findViewById(R.id.tv_coupon_stations);
        ll_coupon_showqr = (LinearLayout) rootView.findViewById(R.id.ll_coupon_showqr);
        rel_coupon_phone = (RelativeLayout) rootView.findViewById(R.id.rel_coupon_phone);
        ll_recommendstation = (LinearLayout) rootView.findViewById(R.id.ll_recommendstation);

        ll_coupon_showqr.setOnClickListener(this);
        tv_coupon_stations.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Because the request runs in onStart, returning to this screen always fetches the coupon
        // again and refreshes the texts.
        initData();
    }

    private void initTitleBar() {
        getTitlebar().showRightText("消费记录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The history screen receives both the id and the VIN, so it opens only when the
                // coupon has loaded and both values are present.
                if (couponInfoBean == null ||
                        TextUtils.isEmpty(couponInfoBean.getId()) ||
                        TextUtils.isEmpty(couponInfoBean.getVin())) {
                    alert("数据异常,暂无法查看");
                    return;
                }

                Intent intentRecord = new Intent(getActivity(), CouponConsumeHistoryActivity.class);
                intentRecord.putExtra("activityId", couponInfoBean.getId());
                intentRecord.putExtra("vin", couponInfoBean.getVin());
                startActivity(intentRecord);
            }
        });
    }

    private void initData() {
        CouponWebRequest.getCouponInfo(getContext(), couponId,mProgressDialogIndicator, new CommonCallback<CouponInfoBean>() {
            @Override
            public void onSuccess(CouponInfoBean messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                // A null activity means the fragment is detached, so the response is dropped
                // rather than written to views.
                if (getActivity() == null) {
                    return;
                }
                couponInfoBean = messsageBodyObject;
                if (couponInfoBean != null) {
                    ll_content.setVisibility(View.VISIBLE);
                    setView();
                    try {
                        // last known location is stored as "lon,lat"
                        InverseLocationBean last = LocationInverseOnceManager.getLastLocation();
                        String[] split = last.latlon.split(",");
                        currentLon = Double.valueOf(split[0]);
                        currentLat = Double.valueOf(split[1]);
                        // A coordinate must be in range and also non-zero. For example, "116.4,0"
                        // fails on latitude and sends 0.0, 0.0 to the server, while currentLon
                        // keeps 116.4.
                        if (currentLon >= -180 && currentLon <= 180 && currentLon != 0 &&
                                currentLat >= -90 && currentLat <= 90 && currentLat != 0) {
                            requstRecommendStation(currentLon, currentLat);
                        } else {
                            requstRecommendStation(0.0, 0.0);
                        }
                    } catch (Exception e) {
                        alert("获取当前位置异常");
                        requstRecommendStation(0, 0);
                    }
                } else {
                    // A successful call with an empty body is treated like a failure and shows the
                    // error view.
                    showErrorView();
                }
            }

            @Override
            public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, String allResponseString) {
                if (getActivity() == null) {
                    return true;
                }
                // onFailure switches to the UI thread before touching views, and returns true.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showErrorView();
                    }
                });
                return true;
            }

        });
    }


    private void requstRecommendStation(double currentLon, double currentLat) {
        // Needs couponInfoBean to be non-null; the only caller runs after that check. No failure
        // handler is overridden, so on failure the station section is never made visible and the
        // phone row gets no listener.
        CouponWebRequest.getRecommendStation(getContext(), String.valueOf(currentLon), String.valueOf(currentLat), couponInfoBean.getId(), new CommonCallback<StationBean>() {

            @Override
            public void onSuccess(StationBean messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                if (messsageBodyObject == null || getActivity() == null) {
                    return;
                }
                stationBean = messsageBodyObject;
                ll_recommendstation.setVisibility(View.VISIBLE);
                tv_coupon_recommendstation.setText(messsageBodyObject.getStationName());
                tv_coupon_address.setText(messsageBodyObject.getAddress());
                // The listener is attached here, not in initView, so a phone click is possible
                // only once stationBean holds a station.
                rel_coupon_phone.setOnClickListener(CouponInfoFragment.this);
            }
        });
    }

    private void setView() {
        tv_coupon_couponName.setText(couponInfoBean.getCouponName());
        tv_coupon_couponContent.setText(couponInfoBean.getCouponContent());
        // Shows the unused amount followed by the unit, with a leading space.
        tv_coupon_unused.setText(String.format(" %s%s", couponInfoBean.getUnUsedNum(), couponInfoBean.getUnit()));
        tv_coupon_sum.setText(String.format("总额: %s%s", couponInfoBean.getUnUsedNum() + couponInfoBean.getUsedNum(), couponInfoBean.getUnit()));
        // Falls back to a placeholder when the VIN is empty, while the car number is shown as
        // returned.
        tv_coupon_carinfo.setText(String.format("%s / %s",couponInfoBean.getCarNumber(),  TextUtils.isEmpty(couponInfoBean.getVin())?"暂无VIN":couponInfoBean.getVin()));
        tv_coupon_usedate.setText(String.format("使用有效期: %s至%s", couponInfoBean.getStartDate(), couponInfoBean.getEndDate()));
        tv_coupon_couponName.setText(couponInfoBean.getCouponName());
        tv_coupon_couponName.setText(couponInfoBean.getCouponName());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_coupon_showqr:
                // The QR screen is driven by the trade code, so a coupon without one shows an
                // alert instead.
                if (couponInfoBean == null || TextUtils.isEmpty(couponInfoBean.getTradeCode())) {
                    alert("暂无法获取二维码");
                    return;
                }

                Intent codeIntent = new Intent(getActivity(), ViewConsumeQRcodeActvity.class);
                codeIntent.putExtra("tradeCode", couponInfoBean.getTradeCode());
                startActivity(codeIntent);
                break;
            case R.id.rel_coupon_phone:
                // stationBean is non-null here, because this row gets its listener only after
                // stationBean is assigned.
                if (TextUtils.isEmpty(stationBean.getPhone())) {
                    alert("暂无法获取该服务站电话");
                    return;
                }
                new CustomDialog(getActivity(), "", String.format("确定拨打电话\n%s", stationBean.getPhone()), "确定", "取消").setOnDiaLogListener(new CustomDialog.OnDialogListener() {
                    @Override
                    public void dialogPositiveListener() {
                        // ACTION_CALL places the call without the dialer, so it needs the
                        // CALL_PHONE permission. %S upper-cases the number, which leaves digits
                        // unchanged.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(String.format("tel:%S", stationBean.getPhone())));
                        startActivity(intent);
                    }

                    @Override
                    public void dialogNegativeListener() {
                    }
                }).showDialog();
                break;
            case R.id.tv_coupon_stations:
                // Passes the coordinates stored by initData, which may be 0 or out of range, along
                // with the coupon id.
                Intent intentStation = new Intent(getContext(), StationsListActivity.class);
                intentStation.putExtra("lon", currentLon);
                intentStation.putExtra("lat", currentLat);
                intentStation.putExtra("activityId", couponInfoBean.getId());
                startActivity(intentStation);
                break;
        }
    }

    private void showErrorView() {
        // The error view is built once and laid over the whole root with MATCH_PARENT. Later calls
        // only reset its state and show it again.
        if (errorView == null) {
            errorView = new ErrorView(getContext());
            errorView.setOnConfirmButtonClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry hides the overlay first, then asks for the coupon again. A new failure
                    // shows the same view again.
                    dismissErrorView();
                    initData();
                }
            });
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

            rootView.addView(errorView, layoutParams);

        }

        // Picks which error state to show from the current connectivity, so the message tells no
        // network apart from other failures.
        if (NetUtils.isConnected(MyAppliation.getApplication())) {
            errorView.setNomalState();
        } else {
            errorView.setNoNetworkState();
        }

        errorView.setVisibility(View.VISIBLE);
    }

    private void dismissErrorView() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the indicator created in onCreateView and shared with the coupon request.
        mProgressDialogIndicator.release();
    }
}
