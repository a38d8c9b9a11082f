/*
 * Shows one service station's details and its paged list of customer ratings, and lets the user
 * call the station, open its location, book a service, or delete their own ratings. Setup runs in
 * a fixed order. onCreate reads the station id from the arguments, and onCreateView inflates the
 * layout once and schedules the info request. Only after the info request succeeds are the rating
 * pages fetched, and each page is merged into the shared rateList field that RatesAdapter2 reads
 * directly. A failed info request shows a retry view that reruns the same request.
 */
package com.welvivik.motorcade.modules.subscribe;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvivik.foundation.log.LogUtil;
import com.welvivik.foundation.umeng.UmengAgent;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.CanbackTitleBarFragment;
import com.welvivik.motorcade.framework.base.MyAppliation;
import com.welvivik.motorcade.framework.base.URLs;
import com.welvivik.motorcade.modules.common.logic.UserInfoManager;
import com.welvivik.motorcade.modules.subscribe.entity.RateBean;
import com.welvivik.motorcade.modules.subscribe.entity.StationInfoBean;
import com.welvivik.motorcade.modules.subscribe.logic.ItemBuilder;
import com.welvivik.motorcade.modules.subscribe.logic.SubscribeWebRequest;
import com.welvivik.motorcade.utils.CircleTransform;
import com.welvivik.motorcade.utils.NetUtils;
import com.welvivik.motorcade.utils.PicassoScaleTransformation;
import com.welvivik.motorcade.widget.CustomDialog;
import com.welvivik.motorcade.widget.ErrorView;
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

/**
 * Click listener for the booking button and, once more ratings are offered, the "more ratings"
 * text.
 */
public class ServerStationInfoFragment extends CanbackTitleBarFragment implements View.OnClickListener {
    private static final String TAG = "ServerStationInfo";
    private View rootView;
    private RecyclerView lv_rate;
    private RatesAdapter2 ratesAdapter;
    private Button btn_subscribe;
    private TitleBarView titlebar;
    private LinearLayout ll_info;
    /**
     * Rows for phone, mobile and address in that order; setView adds to this list and the click
     * handler relies on positions 0, 1 and 2 in this order.
     */
    private List<ItemBuilder.SectionItem> listItem_info = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private StationInfoBean stationInfoBean;
    private ErrorView errorView;
    private LinearLayout ll_content;
    private RelativeLayout rel_content;
    private TextView tv_introduce;
    private TextView tv_more;
    /**
     * Next rating page to request, starting at 1; it is advanced only after a page is received and
     * parsed.
     */
    private int page_number = 1;
    /**
     * Total taken from the latest rating response's page_total field; it is compared with 20 to
     * decide whether "more ratings" becomes clickable.
     */
    private int page_total;
    private Gson gson = new Gson();
    /**
     * All rating rows received so far; null until the first page arrives, and the adapter indexes
     * into it directly.
     */
    private List<RateBean> rateList;
    private TextView tv_level;
    private ProgressBar pb_rate;
    private ImageView img_serverstation;
    private TextView tv_serverstation_name;
    private ProgressDialogIndicator progressDialogIndicator;
    private String id;
    /**
     * Chooses how the address row opens the location screen: as a new activity when true, or as a
     * fragment in the same title-bar activity when false.
     */
    private boolean isFromSubscribe;

    /**
     * Needs an arguments bundle carrying the station "id" and the "isFromSubscribe" flag; the id
     * is sent with every info, rating and booking request.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        id = arguments.getString("id");
        isFromSubscribe = arguments.getBoolean("isFromSubscribe");

    }

    /**
     * Hides the shared title bar's right-hand text when leaving this screen and returns false.
     */
    @Override
    public boolean onFragmentPressedBack() {
        titlebar.setRightTextVisibility(false);
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        mLayoutInflater = inflater;
        // The view is inflated and the data requested only once; when the fragment view is created
        // again, the cached rootView is returned as it is and no new request is made.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.serverstation_info_fragment, null);
            progressDialogIndicator = new ProgressDialogIndicator(getContext());
            initView();
            // Starts the info request 300 ms after the view is built rather than right away.
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initData();
                }
            }, 300);
        }
        return rootView;
    }

    /**
     * The title is set here rather than once in onCreateView, so it is applied again every time
     * the fragment starts, for example when coming back from the location fragment.
     */
    @Override
    public void onStart() {
        super.onStart();
        initTitleBar();
    }

    private void initTitleBar() {
        titlebar = getTitlebar();
        titlebar.setTitle("服务站详情");
        titlebar.setTwoRightImageVisibility(false);
    }

    private void initView() {
        ll_info = (LinearLayout) rootView.findViewById(R.id.ll_info);
        ll_content = (LinearLayout) rootView.findViewById(R.id.ll_content);
        rel_content = (RelativeLayout) rootView.findViewById(R.id.rel_content);
        tv_serverstation_name = (TextView) rootView.findViewById(R.id.tv_serverstation_name);
        tv_level = (TextView) rootView.findViewById(R.id.tv_level);
        btn_subscribe = (Button) rootView.findViewById(R.id.btn_subscribe);
        btn_subscribe.setOnClickListener(this);
        tv_introduce = (TextView) rootView.findViewById(R.id.tv_introduce);
        lv_rate = (RecyclerView) rootView.findViewById(R.id.lv_rate);
        // Vertical scrolling is switched off for the ratings list, so it does not handle vertical
        // scroll gestures itself.
        lv_rate.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        tv_more = (TextView) rootView.findViewById(R.id.tv_more);
        pb_rate = (ProgressBar) rootView.findViewById(R.id.pb_rate);
        img_serverstation = (ImageView) rootView.findViewById(R.id.img_serverstation);
    }

    /**
     * Loads the station info. On success it fills the header and info rows and then starts the
     * first rating page; on failure it shows the retry view.
     */
    private void initData() {

        SubscribeWebRequest.getServerStationInfo(getContext(), id, progressDialogIndicator, new CommonCallback<StationInfoBean>() {
            @Override
            public void onSuccess(StationInfoBean messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                // Drops the response when the host activity is gone or finishing, so no views are
                // touched after the screen closes.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                if (ll_content != null) {
                    ll_content.setVisibility(View.VISIBLE);
                }
                stationInfoBean = messsageBodyObject;
                setView();
                // The first rating page is requested only here, after the station info has
                // arrived.
                requestRateData();
            }

            @Override
            public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, String allResponseString) {
                // Returns true only when the error view was shown, and false when there is no live
                // activity.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    showErrorView();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Shows the error overlay on the UI thread and picks its state from the current connectivity.
     */
    private void showErrorView() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The overlay is created and added to rel_content only once; later failures reuse
                // it and only change its state and visibility.
                if (errorView == null) {
                    errorView = new ErrorView(getContext());
                    errorView.setOnConfirmButtonClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry hides the overlay and reruns the whole info request.
                            dismissErrorView();
                            initData();
                        }
                    });
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    rel_content.addView(errorView, params);
                }
                if (NetUtils.isConnected(MyAppliation.getApplication())) {
                    errorView.setNomalState();
                } else {
                    errorView.setNoNetworkState();
                }

                errorView.setVisibility(View.VISIBLE);
            }
        });

    }

    private void dismissErrorView() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }


    /**
     * Fills the header, level text, contact rows and introduction from stationInfoBean, so the
     * bean must already be set.
     */
    private void setView() {
        // With no photo URL nothing is loaded, and the image view keeps whatever the layout gives
        // it.
        if (!TextUtils.isEmpty(stationInfoBean.getPhoto())) {
            Picasso.with(getContext()).load(stationInfoBean.getPhoto()).transform(new PicassoScaleTransformation()).error(R.drawable.img_serverstation).placeholder(R.drawable.img_serverstation).into(img_serverstation);
        }
        tv_serverstation_name.setText(stationInfoBean.getName());
        String level = stationInfoBean.getLevel();
        String central = stationInfoBean.getCentral();
        tv_level.setVisibility(View.VISIBLE);
        // Joins the two labels with a space when both are present, for example level "A" and
        // central "B" give "A B". With one of them only that one is shown, and with neither the
        // label is hidden.
        if (!TextUtils.isEmpty(level) && !TextUtils.isEmpty(central)) {
            tv_level.setText(level + " " + central);
        } else if (!TextUtils.isEmpty(level) && TextUtils.isEmpty(central)) {
            tv_level.setText(level);
        } else if (TextUtils.isEmpty(level) && !TextUtils.isEmpty(central)) {
            tv_level.setText(central);
        } else {
            tv_level.setVisibility(View.GONE);
        }

        // The placeholder "暂无" is only display text. The click handler reads the raw bean values,
        // so tapping an empty phone row passes an empty number to callToStation, which then shows
        // an error alert.
        listItem_info.add(new ItemBuilder.SectionItem("电话:", TextUtils.isEmpty(stationInfoBean.getTel()) ? "暂无" : stationInfoBean.getTel(), R.drawable.ic_phone1));
        listItem_info.add(new ItemBuilder.SectionItem("手机:", TextUtils.isEmpty(stationInfoBean.getPhone()) ? "暂无" : stationInfoBean.getPhone(), R.drawable.ic_moblie));
        listItem_info.add(new ItemBuilder.SectionItem("地址:", TextUtils.isEmpty(stationInfoBean.getAddress()) ? "暂无" : stationInfoBean.getAddress(), R.drawable.ic_location));
        ll_info.addView(ItemBuilder.buildSection_carInfo(getContext(), mLayoutInflater, null, listItem_info, new ItemBuilder.OnItemClick() {
            @Override
            public void onItemClick(int position) {
                switch (position) {
                    case 0:

                        callToStation(stationInfoBean.getTel());
                        break;

                    case 1:
                        callToStation(stationInfoBean.getPhone());
                        break;

                    // The address row opens the location screen even when the address is empty;
                    // the bean is passed whole as a Serializable extra.
                    case 2:
                        if (stationInfoBean != null) {
                            if (isFromSubscribe) {
                                Intent location_intent = new Intent(getActivity(), ServerStationLocationActivity.class);
                                location_intent.putExtra("stationInfo", stationInfoBean);
                                startActivity(location_intent);
                            } else {
                                ServerStationLocationFragment serverStationLocationFragment = new ServerStationLocationFragment();
                                Bundle args = new Bundle();
                                args.putSerializable("stationInfo", stationInfoBean);
                                serverStationLocationFragment.setArguments(args);
                                getTitlebarActivity().showFragment(serverStationLocationFragment, true);
                            }
                        }
                        break;
                }
            }
        }));
        tv_introduce.setText(TextUtils.isEmpty(stationInfoBean.getIntroduce()) ? "暂无简介" : stationInfoBean.getIntroduce());
    }

    /**
     * Asks for confirmation before dialing. An empty number skips the dialog and shows an error
     * alert instead.
     */
    private void callToStation(final String phone) {
        if (!TextUtils.isEmpty(phone)) {
            CustomDialog customDialog = new CustomDialog(getActivity(), "", String.format("确定拨打电话\n%s", phone), "确定", "取消");
            customDialog.setOnDiaLogListener(new CustomDialog.OnDialogListener() {
                @Override
                public void dialogPositiveListener() {

                    // ACTION_CALL places the call straight away, unlike ACTION_DIAL, and needs the
                    // CALL_PHONE permission. %S upper-cases the number, which leaves digits
                    // unchanged.
                    Intent tel_intent = new Intent(Intent.ACTION_CALL, Uri.parse(String.format("tel:%S", phone)));
                    startActivity(tel_intent);
                }

                @Override
                public void dialogNegativeListener() {

                }
            });
            customDialog.showDialog();
        } else {
            alert("电话号码异常");
        }
    }

    /**
     * Fetches rating page page_number for this station. It is called once after the info loads and
     * again on each tap of tv_more once that text becomes clickable.
     */
    private void requestRateData() {
        SubscribeWebRequest.getServerStationRate(getContext(), String.valueOf(page_number), id, new CommonCallback<String>() {
            @Override
            public void onSuccess(String messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                if (getActivity() == null) {
                    return;
                }
                try {
                    LogUtil.d(TAG, "当前显示的页数:" + page_number);
                    // Advanced before parsing. If parsing then throws, the next request still asks
                    // for the following page.
                    page_number++;
                    Type beanType = new TypeToken<List<RateBean>>() {
                    }.getType();
                    // Expects the data to be a JSON object holding page_total and a list array of
                    // rating objects that Gson maps to RateBean.
                    JSONObject jsonObject = new JSONObject(commonMessage.data);
                    page_total = jsonObject.getInt("page_total");
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    List<RateBean> rates = gson.fromJson(jsonArray.toString(), beanType);
                    // Once the increment is done, page_number above 2 means this was page 2 or
                    // later. In that case the earlier rows are put in front of the new ones. For
                    // example, page 1 leaves page_number at 2 and replaces the list, and page 2
                    // leaves it at 3 and keeps the page-1 rows first.
                    if (rateList != null && page_number > 2) {
                        rates.addAll(0, rateList);
                    }
                    rateList = rates;
                    // With no rows at all, the adapter is never created and only the progress bar
                    // is hidden.
                    if (rateList.size() > 0) {
                        tv_more.setText("已无更多评价");
                        // The "no more ratings" text stays unless page_total exceeds 20. Above
                        // that the text becomes a blue, clickable "more ratings" link that calls
                        // requestRateData again through onClick.
                        if (page_total > 20) {
                            tv_more.setOnClickListener(ServerStationInfoFragment.this);
                            tv_more.setText("查看更多评价");
                            tv_more.setTextColor(getResources().getColor(R.color.tab_text_pressed_color));
                            tv_more.setCompoundDrawablesWithIntrinsicBounds(null, null, getContext().getResources().getDrawable(R.drawable.ic_right_blue), null);
                        }
                        setRatesAdapter();
                    }


                    // A JSONException skips this line, so the progress bar stays visible after a
                    // parse failure.
                    pb_rate.setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, String allResponseString) {
                // Hides the progress bar on a failed page. Returns true whether or not an activity
                // is present.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pb_rate.setVisibility(View.GONE);
                        }
                    });
                }
                return true;
            }
        });


    }

    /**
     * The first call creates the adapter and attaches it. Later calls only notify it, which works
     * because the adapter reads the current rateList field rather than a copy.
     */
    private void setRatesAdapter() {
        if (ratesAdapter == null) {
            ratesAdapter = new RatesAdapter2();
            lv_rate.setAdapter(ratesAdapter);
        } else {
            ratesAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_subscribe:
                // Logs the analytics event and then opens the booking screen with the station bean
                // and id. The bean is still null if this is tapped before the info request
                // succeeds.
                UmengAgent.onEvent(getActivity(), "service_reservation");
                Intent intent = new Intent(getContext(), NewSubscribeActivity.class);
                intent.putExtra("stationInfo",stationInfoBean);
                intent.putExtra("stationId",id);
                startActivity(intent);

                break;
            case R.id.tv_more:
                requestRateData();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the progress indicator that was created in onCreateView and handed to the info
        // request.
        if (progressDialogIndicator != null) {
            progressDialogIndicator.release();
        }
    }

    /**
     * Binds rateList rows to rate_item views. Only the current user's own ratings get a work-order
     * link and a delete button.
     */
    private class RatesAdapter2 extends RecyclerView.Adapter<RatesAdapter2.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.rate_item, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder viewHolder, final int position) {

            // The name, car model and series, date and text are bound for every row. Empty model
            // or series show the placeholder texts "暂无车型" and "暂无车系".
            viewHolder.tv_name.setText(rateList.get(position).getName());
            viewHolder.tv_cartype.setText(String.format("%s %s", TextUtils.isEmpty(rateList.get(position).getCarModel()) ? "暂无车型" : rateList.get(position).getCarModel(), TextUtils.isEmpty(rateList.get(position).getCarSeries()) ? "暂无车系" : rateList.get(position).getCarSeries()));
            viewHolder.tv_date.setText(rateList.get(position).getCreateTime());
            if (!TextUtils.isEmpty(rateList.get(position).getEvaluationInfo())) {
                viewHolder.tv_content.setVisibility(View.VISIBLE);
                viewHolder.tv_content.setText(rateList.get(position).getEvaluationInfo());
            } else {
                viewHolder.tv_content.setVisibility(View.GONE);
            }
            // The star rating, the author-only actions and the avatar are bound only when a
            // current user is known.
            if (UserInfoManager.getCurrentUserBaseInfo() != null) {
                viewHolder.rating_rate.setRating(Float.valueOf(rateList.get(position).getStarLevel()));
                // Only the rate's own author may open its work order or delete it
                if (TextUtils.equals(rateList.get(position).getDriverId(), UserInfoManager.getCurrentUserBaseInfo().getUserId())) {
                    if (!TextUtils.isEmpty(rateList.get(position).getWoCode())) {
                        viewHolder.ll_content.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(getActivity(), MySubscribeInfoActivity.class).putExtra("woCode", rateList.get(position).getWoCode()));
                            }
                        });
                    } else {
                        // Listeners are cleared here and in the other-author branch because
                        // holders are recycled, and a row could otherwise keep the previous row's
                        // click target.
                        viewHolder.ll_content.setOnClickListener(null);
                    }
                    viewHolder.img_delete_rate.setVisibility(View.VISIBLE);
                    viewHolder.img_delete_rate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Asks for confirmation, then sends the delete request with this row's
                            // rate id.
                            CustomDialog customDialog = new CustomDialog(getContext(), "您确定要删除该条评价吗?", "确定", "取消");
                            customDialog.setOnDiaLogListener(new CustomDialog.OnDialogListener() {
                                @Override
                                public void dialogPositiveListener() {
                                    SubscribeWebRequest.deltetSubscribeRate(getContext(), rateList.get(position).getRateId(), new CommonCallback<String>() {
                                        @Override
                                        public void onSuccess(String messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                                            if (getActivity() != null) {
                                                // Removes the row by the position captured when it
                                                // was bound, then refreshes the whole list.
                                                rateList.remove(position);
                                                notifyDataSetChanged();
                                                alert("删除成功");
                                            }
                                        }

                                        @Override
                                        public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, String allResponseString) {
                                            if (getActivity() != null) {
                                                alert("删除评价失败");
                                            }
                                            return true;
                                        }
                                    });
                                }

                                @Override
                                public void dialogNegativeListener() {

                                }
                            });
                            customDialog.showDialog();
                        }
                    });
                } else {
                    viewHolder.ll_content.setOnClickListener(null);
                    viewHolder.img_delete_rate.setVisibility(View.GONE);
                }
                // Loads the author's avatar from the user photo endpoint with the driver id as the
                // userId query value. It is cropped into a circle, resized to 140×140 and
                // center-cropped, with img_photo as both placeholder and error image.
                Picasso.with(getContext()).load(String.format("%s?userId=%s", URLs.USER_GET_USERPHOTO, rateList.get(position).getDriverId())).transform(new CircleTransform()).resize(140, 140).centerCrop().error(R.drawable.img_photo).placeholder(R.drawable.img_photo).into(viewHolder.img_photo);
            }
        }

        /**
         * rateList is never null here, because the adapter is created only after a non-empty page
         * has been stored; the count can drop to zero after deletions.
         */
        @Override
        public int getItemCount() {
            return rateList.size();
        }

        /**
         * Looks up each child view of a rating row once, so binding does not search the view tree
         * again.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            ImageView img_photo;
            TextView tv_name;
            TextView tv_cartype;
            RatingBar rating_rate;
            TextView tv_date;
            TextView tv_content;
            ImageView img_delete_rate;
            LinearLayout ll_content;

            public MyViewHolder(View itemView) {
                super(itemView);
                img_photo = (ImageView) itemView.findViewById(R.id.img_photo);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                tv_cartype = (TextView) itemView.findViewById(R.id.tv_cartype);
                rating_rate = (RatingBar) itemView.findViewById(R.id.rating_rate);

                tv_date = (TextView) itemView.findViewById(R.id.tv_date);
                tv_content = (TextView) itemView.findViewById(R.id.tv_content);
                img_delete_rate = (ImageView) itemView.findViewById(R.id.img_delete_rate);
                ll_content = (LinearLayout) itemView.findViewById(R.id.ll_content);
            }


        }
    }


}
