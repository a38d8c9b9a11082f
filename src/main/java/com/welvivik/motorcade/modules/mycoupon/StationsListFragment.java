/*
 * Shows the service stations of a city in a paged list, starting from the city at the device
 * location and letting the user switch city. initData checks the coordinates from the arguments,
 * requestCityId turns them into a city id and name, and requestStationsByCityId loads pages of
 * stations into stationBeanList. currentPage advances after each non-empty page. The title bar
 * opens a city selector for a result, and onActivityResult resets the page and list and then
 * reloads. Failed station requests show an ErrorView whose retry button repeats the same page
 * request, and tapping a row offers to call the station's phone.
 */
package com.welvivik.motorcade.modules.mycoupon;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.MyAppliation;
import com.welvivik.motorcade.framework.base.TitlebarFragment;
import com.welvivik.motorcade.modules.mycoupon.entity.StationBean;
import com.welvivik.motorcade.modules.mycoupon.logic.CouponWebRequest;
import com.welvivik.motorcade.utils.NetUtils;
import com.welvivik.motorcade.widget.CustomDialog;
import com.welvivik.motorcade.widget.ErrorView;
import com.welvivik.motorcade.widget.LabelImageView;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.motorcade.widget.TitleBarView;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StationsListFragment extends TitlebarFragment {
    /**
     * Request code linking the city-selector launch in titleListener to the check in
     * onActivityResult.
     */
    private static final int REQUEST_ADDRESS_START = 100;

    private ViewGroup rootView;
    private RecyclerView ry_station;
    private TextView tv_nolocation;
    /**
     * Kept from onCreateView so MyAdapter can inflate rows later.
     */
    private LayoutInflater layoutInflater;

    private String activityId;

    /**
     * Name of the located city. It is shown in the title bar and passed to the selector, but is
     * not changed when another city is picked.
     */
    private String currentCity;
    private Gson gson = new Gson();
    private List<StationBean> stationBeanList = new ArrayList<>();
    /**
     * Next page to request, counted from 1. It advances only after a page with at least one
     * station arrives.
     */
    private int currentPage = 1;
    private double lon;
    private double lat;
    private MyAdapter stationsAdapter;
    /**
     * City whose stations are requested; set from the location lookup or from the selector's
     * result.
     */
    private String cityId;
    private ProgressDialogIndicator mProgressDialogIndicator;
    private TextView tv_more;
    private LinearLayout ll_content;
    private RelativeLayout rel_content;
    private ErrorView errorView;
    private TitleBarView titlebar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here. Absent keys give 0.0, which initData treats as no
        // location.
        lon = getArguments().getDouble("lon");
        lat = getArguments().getDouble("lat");
        activityId = getArguments().getString("activityId");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and reused on later onCreateView calls, so the title bar,
        // listeners and first load are set up once per instance.
        if (rootView == null) {
            layoutInflater = inflater;
            rootView = (ViewGroup) inflater.inflate(R.layout.coupon_stationslist_fragment, null);
            mProgressDialogIndicator = new ProgressDialogIndicator(getActivity());
            initTitleBar();
            initView();
            initData();
        }
        return rootView;
    }

    private void initTitleBar() {
        titlebar = getTitlebar();
        // Placeholder text until the located city name replaces it.
        titlebar.showRightTextWithArrow("请选择城市", titleListener);
    }

    /**
     * Opens the city selector with the activity id and the located city name. The reply comes back
     * through onActivityResult under REQUEST_ADDRESS_START.
     */
    private View.OnClickListener titleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), StationCitySelectActivity.class);
            intent.putExtra("activityId", activityId);
            intent.putExtra("currentCity", currentCity);
            startActivityForResult(intent, REQUEST_ADDRESS_START);
        }
    };

    private void initView() {

        ry_station = (RecyclerView) rootView.findViewById(R.id.ry_station);
        tv_nolocation = (TextView) rootView.findViewById(R.id.tv_nolocation);
        ll_content = (LinearLayout) rootView.findViewById(R.id.ll_content);
        rel_content = (RelativeLayout) rootView.findViewById(R.id.rel_content);
        tv_more = (TextView) rootView.findViewById(R.id.tv_more);

        // Tapping the footer requests currentPage, which already points past the last loaded page.
        // The footer is made unclickable when no pages remain.
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestStationsByCityId();
            }
        });
    }

    private void initData() {
        // The progress indicator starts here and is ended by whichever path finishes: the else
        // branch below, the location failure, or the station response.
        mProgressDialogIndicator.onProgressStart();
        // Coordinates must be in range, and neither may be exactly 0, which is how a missing fix
        // arrives. For example, lon 116.4 and lat 39.9 pass, while lat 0 shows the no-location
        // text.
        if (lon >= -180 && lon <= 180 && lon != 0 && lat >= -90 && lat <= 90 && lat != 0) {//判断定位是否成功
            requestCityId();
        } else {
            tv_nolocation.setVisibility(View.VISIBLE);
            mProgressDialogIndicator.onProgressEnd();
        }
    }

    private void requestCityId() {
        CouponWebRequest.getCityByLocation(getContext(), lon, lat, new CommonCallback<String>() {
            @Override
            public void onSuccess(String messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                if (getActivity() != null) {
                    try {
                        // Unlike the station response, the city is read from messsageBodyObject,
                        // an object carrying name and id.
                        JSONObject jsonObject = new JSONObject(messsageBodyObject);
                        currentCity = jsonObject.getString("name");
                        titlebar.showRightTextWithArrow(currentCity,titleListener);
                        cityId = jsonObject.getString("id");
                        // Chained so that stations are loaded only once a city id is known.
                        requestStationsByCityId();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, String allResponseString) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A failed lookup falls back to the same no-location state as an
                            // invalid fix.
                            tv_nolocation.setVisibility(View.VISIBLE);
                            mProgressDialogIndicator.onProgressEnd();

                        }
                    });
                }
                return true;
            }
        });
    }

    /**
     * Loads page currentPage for cityId and appends it. The same call serves first load, load
     * more, city change and retry, which differ only in how currentPage and stationBeanList were
     * set beforehand.
     */
    private void requestStationsByCityId() {
        final Type beanType = new TypeToken<List<StationBean>>() {
        }.getType();
        CouponWebRequest.getStationsByCityId(getContext(), currentPage, activityId, cityId, mProgressDialogIndicator, new CommonCallback<String>() {
            @Override
            public void onSuccess(String messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                FragmentActivity activity = getActivity();
                try {
                    if (activity != null) {

                        mProgressDialogIndicator.onProgressEnd();
                        JSONObject jsonObject = new JSONObject(commonMessage.data);

                        // The total page count decides whether the footer offers another page.
                        int page_total = jsonObject.getInt("page_total");

                        JSONArray jsonArray = jsonObject.getJSONArray("list");
                        String listData = jsonArray.toString();
                        List<StationBean> list = gson.fromJson(listData, beanType);
                        // An empty or missing list hides the content and shows the no-location
                        // text. currentPage is not advanced, and stations already in
                        // stationBeanList stay there but are hidden.
                        if (list != null && list.size() > 0) {
                            stationBeanList.addAll(list);
                            ll_content.setVisibility(View.VISIBLE);
                            tv_nolocation.setVisibility(View.GONE);
                            // The comparison happens before incrementing. With page_total 3,
                            // loading page 2 leaves the footer clickable; page 3 makes it show no
                            // more and become unclickable, after which currentPage becomes 4.
                            if (currentPage < page_total) {
                                tv_more.setText("点击加载更多...");
                                tv_more.setClickable(true);
                            } else {
                                tv_more.setText("已无更多服务站");
                                tv_more.setClickable(false);
                            }

                            setAdapter();
                            // Incremented after setAdapter so the next footer tap requests the
                            // following page.
                            currentPage++;
                        } else {
                            ll_content.setVisibility(View.GONE);
                            tv_nolocation.setVisibility(View.VISIBLE);
                        }
                    }

                } catch (JSONException e) {
                    // A malformed body leaves the list, page and views as they were; the indicator
                    // was already ended before parsing.
                    e.printStackTrace();
                }

            }

            @Override
            public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, String allResponseString) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The error view is shown without changing currentPage, so a retry
                            // asks for the same page.
                            mProgressDialogIndicator.onProgressEnd();
                            showErrorView();
                        }
                    });
                }
                return true;
            }
        });
    }

    /**
     * Builds the RecyclerView wiring on the first page and only refreshes on later pages, since
     * MyAdapter reads stationBeanList directly.
     */
    private void setAdapter() {
        if (stationsAdapter == null) {
            // Vertical scrolling of the RecyclerView itself is switched off.
            ry_station.setLayoutManager(new LinearLayoutManager(getContext()) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            stationsAdapter = new MyAdapter();
            ry_station.setAdapter(stationsAdapter);
            stationsAdapter.setOnItemClickLitener(new OnItemClickLitener() {
                @Override
                public void onItemClick(final String phone) {

                    // A null or empty phone number gets an error message instead of the
                    // confirmation dialog.
                    if (!TextUtils.isEmpty(phone)) {
                        new CustomDialog(getActivity(), "", String.format("确定拨打电话\n%s", phone), "确定", "取消")
                                .setOnDiaLogListener(new CustomDialog.OnDialogListener() {
                                    @Override
                                    public void dialogPositiveListener() {
                                        // ACTION_CALL places the call directly and needs the
                                        // CALL_PHONE permission. %S upper-cases the number, which
                                        // leaves digits unchanged.
                                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(String.format("tel:%S", phone)));
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void dialogNegativeListener() {

                                    }
                                }).showDialog();
                    } else {
                        alert("电话号码异常");
                    }


                }
            });
        } else {
            stationsAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Callback from rows to the fragment, carrying only the station's phone number.
     */
    private interface OnItemClickLitener {
        void onItemClick(String phone);
    }

    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

        private OnItemClickLitener mOnItemClickLitener;

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = layoutInflater.inflate(R.layout.coupon_stations_list_item, parent, false);
            return new MyViewHolder(view);

        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // The listener captures the position at bind time and looks up that station's phone
            // when clicked.
            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickLitener.onItemClick(stationBeanList.get(position).getPhone());
                    }
                });
            }
            // Stations without a picture use the bundled image. With a URL, the same image is
            // shown while loading and on error.
            if (TextUtils.isEmpty(stationBeanList.get(position).getPicture())) {
                Picasso.with(getContext()).
                        load(R.drawable.img_serverstation).into(holder.img_serverstation);
            } else {
                Picasso.with(getContext()).
                        load(stationBeanList.get(position).getPicture()).
                        error(R.drawable.img_serverstation).
                        placeholder(R.drawable.img_serverstation).into(holder.img_serverstation);
            }

            holder.tv_serverstation_name.setText(stationBeanList.get(position).getStationName());
            holder.tv_address.setText(stationBeanList.get(position).getAddress());
            holder.tv_phone.setText(stationBeanList.get(position).getPhone());
            // Balance 1 shows the second label image, and 2 and 3 show the first label with its
            // text. Other values show neither label.
            holder.img_label.setVisibility(View.GONE);
            holder.img_label2.setVisibility(View.GONE);
            switch (stationBeanList.get(position).getBalance()) {
                case 1:
                    holder.img_label2.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    holder.img_label.setVisibility(View.VISIBLE);
                    holder.img_label.setLabelText("余量紧张");
                    break;
                case 3:
                    holder.img_label.setVisibility(View.VISIBLE);
                    holder.img_label.setLabelText("余量充足");
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return stationBeanList.size();
        }

        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }

        /**
         * Holds the row's views, looked up once per created row.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {

            private ImageView img_serverstation;
            private LabelImageView img_label;
            private LabelImageView img_label2;
            private TextView tv_serverstation_name;
            private TextView tv_phone;
            private TextView tv_address;

            public MyViewHolder(View itemView) {
                super(itemView);

                img_serverstation = (ImageView) itemView.findViewById(R.id.img_serverstation);
                img_label = (LabelImageView) itemView.findViewById(R.id.img_label);
                img_label2 = (LabelImageView) itemView.findViewById(R.id.img_label2);
                tv_serverstation_name = (TextView) itemView.findViewById(R.id.tv_serverstation_name);
                tv_phone = (TextView) itemView.findViewById(R.id.tv_phone);
                tv_address = (TextView) itemView.findViewById(R.id.tv_address);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to this screen's request, with data, resets the list; cancelling
        // the selector keeps the current stations.
        if (requestCode == REQUEST_ADDRESS_START && resultCode == Activity.RESULT_OK && data != null) {
            cityId = data.getStringExtra("cityId");
            String cityName = data.getStringExtra("cityName");
            titlebar.showRightTextWithArrow(cityName,titleListener);
            // Paging restarts at 1 and the list is emptied, so the new city's stations replace the
            // old ones instead of extending them.
            currentPage = 1;
            stationBeanList.clear();
            requestStationsByCityId();
        }
    }

    /**
     * 显示错误页面
     */
    private void showErrorView() {
        // The error view is created and added to rel_content once, filling it, and is later only
        // shown or hidden.
        if (errorView == null) {
            errorView = new ErrorView(getContext());
            errorView.setOnConfirmButtonClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissErrorView();
                    requestStationsByCityId();
                }
            });
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rel_content.addView(errorView, params);
        }
        // The shown state depends on connectivity at display time: the normal error when
        // connected, the no-network state otherwise.
        if (NetUtils.isConnected(MyAppliation.getApplication())) {
            errorView.setNomalState();
        } else {
            errorView.setNoNetworkState();
        }
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏错误页面
     */
    private void dismissErrorView() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the indicator created in onCreateView.
        mProgressDialogIndicator.release();
    }
}
