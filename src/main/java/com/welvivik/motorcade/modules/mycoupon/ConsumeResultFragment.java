/*
 * Shows the details of one coupon consumption record. The record id is read from the fragment
 * arguments on attach, and the views are inflated and looked up once. Each view creation sends a
 * request through CouponWebRequest, and its callback fills the text views. The progress indicator
 * made in onCreate is passed to that request and released in onDestroy.
 */
package com.welvivik.motorcade.modules.mycoupon;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.TitlebarFragment;
import com.welvivik.motorcade.modules.mycoupon.entity.ConsumeResultBean;
import com.welvivik.motorcade.modules.mycoupon.logic.CouponWebRequest;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;

/**
 * 描述：消费结果页面
 */

public class ConsumeResultFragment extends TitlebarFragment {
    private View rootview;
    /**
     * Set in onAttach from the "recordId" argument, the same key CouponConsumeHistoryFragment puts
     * on the intent of a tapped row, and sent unchanged with the request.
     */
    private String recordId;//优惠券历史消费记录id
    private ProgressDialogIndicator mProgressDialogIndicator;

    private TextView tvStationName;//服务站名称
    private TextView tvConsumeNumber;//消费单号
    private TextView tvCouple;//优惠券
    private TextView tvConsumeCountFront;//消费次数
    private TextView tvConsumeNumberBack;//核销卡金额
    private TextView tvState;//状态
    private TextView tvTime;//时间
    private TextView tvConsumer;//代金券卡券使用人
    private TextView tvContact;//代金券卡券使用人联系方式

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // getArguments() must not be null here, because getString is called on it directly.
        Bundle bundle = getArguments();
        recordId = bundle.getString("recordId");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so that it exists before onCreateView hands it to the request.
        mProgressDialogIndicator = new ProgressDialogIndicator(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in a field, so a later onCreateView reuses the same view and
        // lookups instead of inflating again.
        if (rootview == null) {
            rootview = inflater.inflate(R.layout.couple_consume_result_layout, null);
            tvStationName = (TextView) rootview.findViewById(R.id.tv_serverstation);
            tvConsumeNumber = (TextView) rootview.findViewById(R.id.tv_number);
            tvCouple = (TextView) rootview.findViewById(R.id.tv_couple);
            tvConsumeCountFront = (TextView) rootview.findViewById(R.id.tv_consume_count_front);
            tvConsumeNumberBack = (TextView) rootview.findViewById(R.id.tv_consume_count_back);
            tvState = (TextView) rootview.findViewById(R.id.tv_state);
            tvTime = (TextView) rootview.findViewById(R.id.tv_time);
            tvConsumer = (TextView) rootview.findViewById(R.id.tv_consume);
            tvContact = (TextView) rootview.findViewById(R.id.tv_contact);
        }
        // Runs on every onCreateView, including when the cached view is reused, so the details are
        // fetched again each time the view is recreated.
        CouponWebRequest.getConsumeResult(getActivity(),recordId, mProgressDialogIndicator, callback);

        return rootview;
    }

    /**
     * Only success is handled. The response arrives after onCreateView has assigned every text
     * view.
     */
    CommonCallback<ConsumeResultBean> callback = new CommonCallback<ConsumeResultBean>() {
        @Override
        public void onSuccess(ConsumeResultBean consumeResultBean, CommonMessage commonMessage, String s) {
            if (consumeResultBean != null) {
                // Returns early when the fragment is no longer attached to an activity, so no
                // views are touched after detach.
                if (getActivity() == null) {
                    return;
                }
                // TextUtils.isEmpty is true for both null and "", so a missing field shows as an
                // empty string rather than null text.
                tvStationName.setText(TextUtils.isEmpty(consumeResultBean.getProvider()) ? "" : consumeResultBean.getProvider());
                tvConsumeNumber.setText(TextUtils.isEmpty(consumeResultBean.getTradeCode()) ? "" : consumeResultBean.getTradeCode());
                tvCouple.setText(TextUtils.isEmpty(consumeResultBean.getCouponName()) ? "" : consumeResultBean.getCouponName());
                tvConsumeCountFront.setText(TextUtils.isEmpty(consumeResultBean.getTradeNum()) ? "" : consumeResultBean.getTradeNum());
                tvConsumeNumberBack.setText(TextUtils.isEmpty(consumeResultBean.getBalance()) ? "" : consumeResultBean.getBalance());
                // The status always shows the success label, and no field of the bean chooses it.
                tvState.setText("成功");
                tvTime.setText(TextUtils.isEmpty(consumeResultBean.getConsumerTime()) ? "" : consumeResultBean.getConsumerTime());
                tvConsumer.setText(TextUtils.isEmpty(consumeResultBean.getUsedUser()) ? "" : consumeResultBean.getUsedUser());
                tvContact.setText(TextUtils.isEmpty(consumeResultBean.getUsedUserPhone()) ? "" : consumeResultBean.getUsedUserPhone());
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the indicator that onCreate made and that the request may still be using.
        if (mProgressDialogIndicator != null) {
            mProgressDialogIndicator.release();
        }
    }
}
