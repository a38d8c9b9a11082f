/*
 * Shows a paged list of the user's coupons for the status passed in the fragment arguments. Each
 * onResume resets to page 1, clears couponList and fetches again. Each successful fetch appends
 * its items to couponList, which the adapter reads directly, and advances currentPage. The "load
 * more" text fetches the next page, and a failed fetch shows an error view whose button retries
 * the same page. Tapping a row opens CouponInfoActivity with that coupon's id.
 */
package com.welvivik.motorcade.modules.mycoupon;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import com.welvivik.foundation.base.BaseFragment;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.MyAppliation;
import com.welvivik.motorcade.modules.mycoupon.entity.CouponItemBean;
import com.welvivik.motorcade.modules.mycoupon.logic.CouponWebRequest;
import com.welvivik.motorcade.utils.NetUtils;
import com.welvivik.motorcade.widget.ErrorView;
import com.welvivik.motorcade.widget.LabelImageView;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCouponFragment extends BaseFragment {
    private RecyclerView ry_coupon;
    private MyAdapter myAdapter;
    private Gson gson = new Gson();
    private TextView tv_more, tv_nocoupon;
    private ProgressDialogIndicator progressDialogIndicator;
    private ProgressDialogIndicator mProgressDialogIndicator;
    private Type beanType;
    /**
     * Shared with MyAdapter: its item count and each bound row come straight from this list, so an
     * adapter position is an index into it.
     */
    private List<CouponItemBean> couponList = new ArrayList<>();
    /**
     * Page number sent with the next request. It starts at 1 and is incremented only after a page
     * that has items.
     */
    private int currentPage = 1;
    private ErrorView errorView;
    private ViewGroup rootView;
    private LinearLayout ll_content;
    private RelativeLayout rel_content;
    /**
     * Sent with every request and copied onto each received item, because the adapter picks icons
     * and colours from the item's status ("1", "2" or "3").
     */
    private String status;//优惠券状态


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments may be absent, in which case status stays null and is sent as null.
        if (getArguments() != null){
            status = getArguments().getString("status");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept, so when the view is recreated the same tree is returned and
        // initView does not run a second time.
        if (rootView == null) {
            progressDialogIndicator = new ProgressDialogIndicator(getContext());
            rootView = (ViewGroup) inflater.inflate(R.layout.mycoupon_fragment, null);
            mProgressDialogIndicator = new ProgressDialogIndicator(getActivity());
            initView();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting here means every return to the fragment reloads from the first page instead of
        // appending duplicates to what was already shown.
        currentPage = 1;
        couponList.clear();
        // Redraws the now-empty list before the request runs, or creates the adapter on the first
        // resume.
        setAdapter();
        initData();

    }

    private void initView() {
        ry_coupon = (RecyclerView) rootView.findViewById(R.id.ry_coupon);
        ry_coupon.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                // The list never scrolls vertically by itself, so all loaded rows are laid out at
                // full height.
                return false;
            }
        });
        tv_nocoupon = (TextView) rootView.findViewById(R.id.tv_nocoupon);
        tv_more = (TextView) rootView.findViewById(R.id.tv_more);
        ll_content = (LinearLayout) rootView.findViewById(R.id.ll_content);
        rel_content = (RelativeLayout) rootView.findViewById(R.id.rel_content);

        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests currentPage, which the previous success has already moved to the next
                // page.
                initData();
            }
        });
    }


    private void initData() {
        // The TypeToken captures List<CouponItemBean>, which Gson needs to build typed beans from
        // the JSON array.
        beanType = new TypeToken<List<CouponItemBean>>() {
        }.getType();
        CouponWebRequest.getCouponList(getContext(), String.valueOf(currentPage),status, progressDialogIndicator, new CommonCallback<String>() {
            @Override
            public void onSuccess(String messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                // Callbacks can arrive after the fragment has detached; touching views then is
                // skipped.
                if (getActivity() != null) {
                    JSONObject jsonObject = null;
                    try {
                        // The payload is an object holding page_total and a list array. The array
                        // is turned back into a string so Gson can map it with beanType.
                        jsonObject = new JSONObject(commonMessage.data);
                        int page_total = jsonObject.getInt("page_total");
                        JSONArray jsonArray = jsonObject.getJSONArray("list");
                        String listData = jsonArray.toString();
                        List<CouponItemBean> list = gson.fromJson(listData, beanType);
                        if (list != null && list.size() > 0) {
                            for (CouponItemBean item: list) {
                                item.setStatus(status);
                            }
                            couponList.addAll(list);
                            ll_content.setVisibility(View.VISIBLE);
                            tv_more.setVisibility(View.VISIBLE);
                            // With page_total 3: on page 1 or 2 the text offers more and stays
                            // clickable. On page 3, 3 < 3 is false, so it reads "no more" and
                            // ignores clicks, and currentPage still rises to 4.
                            if (currentPage < page_total) {
                                tv_more.setText("点击加载更多...");
                                tv_more.setClickable(true);
                            } else {
                                tv_more.setText("已无更多优惠券");
                                tv_more.setClickable(false);
                            }
                            tv_nocoupon.setVisibility(View.GONE);
                            setAdapter();
                            currentPage++;
                        } else {
                            // An empty or null page shows the no-coupon text and hides the
                            // load-more control, and currentPage is not advanced.
                            tv_nocoupon.setVisibility(View.VISIBLE);
                            tv_more.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        // A malformed payload is treated like an empty page rather than as a
                        // network error.
                        tv_nocoupon.setVisibility(View.VISIBLE);
                        tv_more.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, String allResponseString) {
                if (getActivity() == null) {
                    return true;
                }
                // The error view is shown through runOnUiThread, so this works whichever thread
                // delivers the failure. Both branches return true.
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

    /**
     * The first call creates the adapter and attaches the click handler. Later calls only refresh
     * it, since couponList is mutated in place.
     */
    private void setAdapter() {
        if (myAdapter == null) {
            myAdapter = new MyAdapter();
            ry_coupon.setAdapter(myAdapter);

            myAdapter.setOnItemClickLitener(new OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(getActivity(), CouponInfoActivity.class);
                    // The position is looked up in couponList when the tap happens, so it must
                    // still be a valid index at that moment.
                    intent.putExtra("id", couponList.get(position).getId());
                    startActivity(intent);
                }
            });

        } else {
            myAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 网络错误页面
     */
    private void showErrorView() {
        // The error view is created and added to rel_content once, then only shown or hidden.
        if (errorView == null) {
            errorView = new ErrorView(getContext());
            errorView.setOnConfirmButtonClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissErrorView();
                    // currentPage was not advanced by the failed call, so the retry asks for the
                    // same page again.
                    initData();
                }
            });
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rel_content.addView(errorView, params);
        }
        ll_content.setVisibility(View.GONE);
        // Connectivity picks which message the error view shows: the no-network state when
        // offline, the normal error state otherwise.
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
            ll_content.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        // Both indicators are released before the superclass tears the fragment down.
        if (mProgressDialogIndicator != null) {
            mProgressDialogIndicator.release();
        }
        if (progressDialogIndicator != null) {
            progressDialogIndicator.release();
        }
        super.onDestroy();
    }

    /**
     * Binds one coupon_item row per entry of couponList, reading the fragment's list and resources
     * directly.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

        private OnItemClickLitener mOnItemClickLitener;

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.coupon_item, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when the click happens, not when the row was bound,
                        // so it still fits if rows have moved since binding.
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemClick(holder.itemView, pos);
                    }
                });
            }

            holder.tv_item_coupon_usedate.setText(String.format("使用有效期: %s至%s", couponList.get(position).getStartDate(), couponList.get(position).getEndDate()));
            // Remaining amount is sum minus usedNum, e.g. sum 5 and usedNum 2 with unit "张" gives
            // " 3张".
            holder.tv_item_coupon_unused.setText(String.format(" %s%s", String.valueOf(couponList.get(position).getSum() - couponList.get(position).getUsedNum()), couponList.get(position).getUnit()));
            holder.tv_item_coupon_content.setText(couponList.get(position).getCouponContent());
            holder.tv_item_coupon_name.setText(couponList.get(position).getCouponName());
            holder.tv_item_coupon_sum.setText(String.format("总额: %s%s", couponList.get(position).getSum(), couponList.get(position).getUnit()));
            holder.tv_item_coupon_activityName.setText(String.format("活动名称: %s", couponList.get(position).getActivityName()));
            holder.tv_item_coupon_carUsed.setText(couponList.get(position).getCarUsed());

            // Status "2" gets the used stamp and "3" the out-of-date stamp.
            if (TextUtils.equals(couponList.get(position).getStatus(),"2")){
                holder.img_status.setVisibility(View.VISIBLE);
                holder.img_status.setImageResource(R.drawable.img_used);
            } else if (TextUtils.equals(couponList.get(position).getStatus(),"3")){
                holder.img_status.setVisibility(View.VISIBLE);
                holder.img_status.setImageResource(R.drawable.img_outofdate);
            }


            // The countdown label appears only for status "1" coupons with a non-empty
            // effectiveEnd of at most 10. For example "7" shows "剩余7天", while "11" or an empty
            // value hides it.
            if (!TextUtils.isEmpty(couponList.get(position).getEffectiveEnd()) && Integer.valueOf(couponList.get(position).getEffectiveEnd()) <= 10 && TextUtils.equals("1",couponList.get(position).getStatus())) {
                holder.img_label.setVisibility(View.VISIBLE);
                holder.img_label.setLabelText(String.format("剩余%s天", couponList.get(position).getEffectiveEnd()));
            } else {
                holder.img_label.setVisibility(View.GONE);
            }

            // couponType 0 selects color2 for the header and any other type selects the list-item
            // top colour.
            if (couponList.get(position).getCouponType() == 0) {
                holder.ll_top.setBackgroundColor(getResources().getColor(R.color.color2));
            } else {
                holder.ll_top.setBackgroundColor(getResources().getColor(R.color.coupon_listitem_top_color));
            }

            // Any status other than "1" overrides the header colour chosen above and greys the
            // texts and the car-used background.
            if (!TextUtils.equals("1",couponList.get(position).getStatus())){
                holder.ll_top.setBackgroundColor(getResources().getColor(R.color.coupon_station_nocoupon));
                holder.tv_item_coupon_usedate.setTextColor(getResources().getColor(R.color.coupon_station_nocoupon));
                holder.tv_item_coupon_unused.setTextColor(getResources().getColor(R.color.coupon_station_nocoupon));
                holder.tv_item_coupon_sum.setTextColor(getResources().getColor(R.color.coupon_station_nocoupon));
                holder.tv_item_coupon_activityName.setTextColor(getResources().getColor(R.color.coupon_station_nocoupon));
                holder.tv_item_coupon_carUsed.setBackgroundResource(R.drawable.bg_round_grey);
                holder.tv_text.setTextColor(getResources().getColor(R.color.coupon_station_nocoupon));
            }

        }

        @Override
        public int getItemCount() {
            return couponList.size();
        }

        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }

        /**
         * Holds the row's views, looked up once when the holder is created so binding does not
         * search the layout again.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_item_coupon_name;
            private TextView tv_item_coupon_content;
            private TextView tv_item_coupon_unused;
            private TextView tv_item_coupon_sum;
            private TextView tv_item_coupon_activityName;
            private TextView tv_item_coupon_usedate;
            private TextView tv_item_coupon_carUsed;
            private TextView tv_text;
            private ImageView img_status;
            private LabelImageView img_label;
            private LinearLayout ll_top;

            public MyViewHolder(View itemView) {
                super(itemView);

                tv_item_coupon_name = (TextView) itemView.findViewById(R.id.tv_item_coupon_name);
                tv_item_coupon_content = (TextView) itemView.findViewById(R.id.tv_item_coupon_content);
                tv_item_coupon_unused = (TextView) itemView.findViewById(R.id.tv_item_coupon_unused);
                tv_item_coupon_sum = (TextView) itemView.findViewById(R.id.tv_item_coupon_sum);
                tv_item_coupon_activityName = (TextView) itemView.findViewById(R.id.tv_item_coupon_activityName);
                tv_item_coupon_usedate = (TextView) itemView.findViewById(R.id.tv_item_coupon_usedate);
                tv_item_coupon_carUsed = (TextView) itemView.findViewById(R.id.tv_item_coupon_carUsed);
                tv_text = (TextView)itemView.findViewById(R.id.tv_text);

                img_status = (ImageView)itemView.findViewById(R.id.img_status);
                img_label = (LabelImageView) itemView.findViewById(R.id.img_label);
                ll_top = (LinearLayout)itemView.findViewById(R.id.ll_top);
            }
        }
    }

    /**
     * Callback used by MyAdapter to report a row tap together with the row's current layout
     * position.
     */
    interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }


}
