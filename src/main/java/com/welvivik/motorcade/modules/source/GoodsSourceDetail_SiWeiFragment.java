/*
 * Fetches one goods-source record by the id in the fragment arguments and fills a detail layout
 * with it, or shows the empty view when the response has no detail or the request fails.
 * onCreateView inflates the layout once, binds widgets in initView, attaches the call-button
 * listener, then starts the request. The success callback stores the poster's phone number, which
 * onClick later passes to callToStation for a confirm-then-dial flow. The root view is cached in a
 * field and cleared, together with the progress indicator, only in onDestroy.
 */
package com.welvivik.motorcade.modules.source;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvivik.foundation.base.BaseFragment;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.modules.source.entity.SiWeiSourceBean;
import com.welvivik.motorcade.modules.source.logic.GoodsSourceWebRequest;
import com.welvivik.motorcade.widget.CustomDialog;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.bumptech.glide.Glide;

/**
 * 查询并显示司维货源详情
 */
public class GoodsSourceDetail_SiWeiFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set only by a successful detail response and null until then, so a tap on the call icon
     * before the data arrives does nothing.
     */
    private String phone_num ;

    ImageView iv_call_phone,iv_head,iv_renzheng ;
    private ViewGroup rootView;
    /**
     * Handed to the detail request as its progress indicator; released and nulled in onDestroy.
     */
    private ProgressDialogIndicator mProgressDialogIndicator = null;
    private String goods_source_id;
    TextView tv_start1, tv_end1, tv_price, tv_length, iv_weight, tv_fabu_time, tv_gengxin_time, tv_name;
    TextView tv_empty ;
    private LinearLayout ll_content ;
    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated tree is cached in rootView, so the request runs only on the first
        // onCreateView; later calls return the same view with whatever it already shows.
        if (rootView == null) {

            rootView = (ViewGroup) inflater.inflate(R.layout.siweihuoyuan_detail, null);
            // The goods-source id is read from the arguments, so a fragment created without
            // arguments fails here before any request is made.
            if (getArguments() == null) {
                throw new NullPointerException();
            }
            // 实例化view
            initView();
            // Must run after initView, because setListen dereferences iv_call_phone, which
            // initView assigns.
            setListen();

            goods_source_id = getArguments().getString("GOODS_SOURCE_ID");

            GoodsSourceWebRequest.getGoodDetail_SiWei(getContext(), goods_source_id, mProgressDialogIndicator, new CommonCallback<SiWeiSourceBean>() {
                @Override
                public void onSuccess(SiWeiSourceBean siWeiSourceBean, CommonMessage responseMessage, String allResponseString) {
                    // The response can arrive after the fragment has left its activity; returning
                    // here keeps the code below from calling getResources and building a Glide
                    // request on a detached fragment.
                    if (getActivity() == null) {
                        return;
                    }
                    // A response without a detail object goes to the else branch and shows the
                    // empty view.
                    if (siWeiSourceBean.detail!=null) {
                        SiWeiSourceBean.DetailBean detail = siWeiSourceBean.detail;
                        if (detail == null) {
                            alert("没有获取到货源信息");
                            ll_content.setVisibility(View.GONE);
                            tv_empty.setVisibility(View.VISIBLE);
                        } else {
                            ll_content.setVisibility(View.VISIBLE);
                            tv_empty.setVisibility(View.GONE);
                            tv_start1.setText(detail.getStartArea());
                            tv_end1.setText(detail.getEndArea());
                            phone_num = siWeiSourceBean.detail.userPhone;
                            // The summary joins up to three optional parts and skips each empty
                            // one, e.g. type X, count 10, price 200 and unit T give "X 10T
                            // 200元/T".
                            StringBuilder builder = new StringBuilder();

                            String typeValue = detail.getGoodsTypeValue();
                            String goods_count = detail.getGoodsCount();
                            String goods_price = detail.getGoodsPrice();


                            if (!TextUtils.isEmpty(typeValue)) {
                                builder.append(typeValue);
                            }
                            if (!TextUtils.isEmpty(goods_count)) {
                                builder.append(" " + goods_count + detail.getGoodsUnitValue());
                            }
                            if (!TextUtils.isEmpty(goods_price)) {
                                builder.append(" " + goods_price + "元/" + detail.getGoodsUnitValue());
                            }
                            iv_weight.setText(builder.toString());

                            String carTypeV = detail.getCarTypeValue();
                            String carLenMin = detail.getCarLengthMin();
                            String carLengthMax = detail.getCarLengthMax();
                            // Missing car fields become empty strings so the concatenations below
                            // never print "null".
                            if (TextUtils.isEmpty(carTypeV)) {
                                carTypeV = "";
                            }
                            if (TextUtils.isEmpty(carLenMin)) {
                                carLenMin = "";
                            }
                            if (TextUtils.isEmpty(carLengthMax)) {
                                carLengthMax = "";
                            }

                            // isZero is true only when both lengths parse to zero; an empty or
                            // non-numeric length makes Double.valueOf throw, which is caught and
                            // leaves isZero false.
                            boolean isZero = false;
                            try {
                                if (Double.valueOf(carLenMin) == 0 && Double.valueOf(carLengthMax) == 0) {
                                    isZero = true;
                                } else {
                                    isZero = false;
                                }
                            } catch (Exception e) {
                            }
                            // Type 不限 with lengths 0 and 0 gives "不限 不限"; another type with both
                            // lengths 0 gives the type plus " 不限"; equal lengths 9.6 give "type
                            // 9.6米"; lengths 6.8 and 9.6 give "type 6.8-9.6米". The equality test
                            // compares raw strings, so "0" and "0.0" count as different and are
                            // printed as a range.
                            if (TextUtils.equals(carTypeV, "不限") && isZero) {
                                tv_length.setText("不限 不限");
                            } else {
                                if (TextUtils.equals(carLenMin, carLengthMax)) {
                                    if (isZero) {//根据车长度的限制来判断的
                                        tv_length.setText(carTypeV + " 不限");
                                    } else {
                                        tv_length.setText(carTypeV + " " + carLenMin + "米");
                                    }
                                } else {
                                    tv_length.setText(carTypeV + " " + carLenMin + "-" + carLengthMax + "米");
                                }
                            }

                            // When the price is empty, tv_price keeps the text it had from the
                            // layout.
                            if (!TextUtils.isEmpty(goods_price)) {
                                tv_price.setText(goods_price + "元/"+detail.getGoodsUnitValue());
                            }
                            tv_fabu_time.setText(siWeiSourceBean.detail.releaseTime);
                            tv_gengxin_time.setText(siWeiSourceBean.detail.updateTime);
                            tv_name.setText(detail.getUserName());
                            // If the avatar URL fails to load, Glide shows the ic_auth_connom
                            // drawable instead.
                            Glide.with(GoodsSourceDetail_SiWeiFragment.this.getContext()).load(detail.getLoginImageUrl()).error(R.drawable.ic_auth_connom).into(iv_head);
                            // Only the exact text 已认证 selects the yirenzheng badge; any other
                            // value, null included, gets weirenzheng.
                            if ("已认证".equals(siWeiSourceBean.detail.userVerifyStatusValue)) {
                                iv_renzheng.setBackground(getResources().getDrawable(R.drawable.yirenzheng));
                            } else {
                                iv_renzheng.setBackground(getResources().getDrawable(R.drawable.weirenzheng));
                            }

                        }
                    }else{
                        ll_content.setVisibility(View.GONE);
                        tv_empty.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public boolean onFailure(int httpCode, Exception netExcep, CommonMessage responseMessage, String allResponseString) {
                    // On failure the content is hidden and the empty view shown, and the base
                    // callback's result is returned as the handled flag.
                    ll_content.setVisibility(View.GONE);
                    tv_empty.setVisibility(View.VISIBLE);
                    return super.onFailure(httpCode, netExcep, responseMessage, allResponseString);
                }
            });
        }
        return rootView;
    }

    private void setListen() {
        iv_call_phone.setOnClickListener(this);
    }

    /**
     * 拨打指定电话，需要申请权限
     *
     * @param phone
     */
    private void callToStation(final String phone) {
        //使用android 提供的api进行拨打电话，首先需要申请权限
        if (!TextUtils.isEmpty(phone)) {
            // Dialing starts only after the user confirms in this dialog; the negative handler
            // does nothing.
            CustomDialog dialog = new CustomDialog(getActivity(), "", String.format(
                    "确定拨打电话\n%s", phone), "确定", "取消");
            dialog.setOnDiaLogListener(new CustomDialog.OnDialogListener() {
                @Override
                public void dialogPositiveListener() {
                    //发起一个拨打电话的请求
                    Intent intent = new Intent(Intent.ACTION_CALL,
                            Uri.parse(String.format("tel:%S", phone)));
                    // ACTION_CALL places the call directly instead of opening the dialer, which
                    // needs the CALL_PHONE permission mentioned above.
                    startActivity(intent);
                }

                @Override
                public void dialogNegativeListener() {

                }
            }).showDialog();
        } else {
            // Reached only when a caller passes an empty number; onClick already filters those
            // out.
            alert("电话号码异常");
        }
    }

    /**
     * 实例化View
     */
    private void initView() {
        tv_start1 = (TextView) rootView.findViewById(R.id.tv_start1);
        tv_end1 = (TextView) rootView.findViewById(R.id.tv_end1);
        iv_weight = (TextView) rootView.findViewById(R.id.iv_weight);
        tv_length = (TextView) rootView.findViewById(R.id.tv_length);
        tv_price = (TextView) rootView.findViewById(R.id.tv_price);
        tv_fabu_time = (TextView) rootView.findViewById(R.id.tv_fabu_time);
        tv_gengxin_time = (TextView) rootView.findViewById(R.id.tv_gengxin_time);
        tv_name = (TextView) rootView.findViewById(R.id.tv_name);
        iv_head = (ImageView) rootView.findViewById(R.id.iv_head);
        iv_renzheng = (ImageView) rootView.findViewById(R.id.iv_renzheng);
        iv_call_phone = (ImageView) rootView.findViewById(R.id.iv_call_phone);
        ll_content = (LinearLayout) rootView.findViewById(R.id.ll_content);
        tv_empty = (TextView) rootView.findViewById(R.id.tv_empty);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Clearing the cached root means a recreated instance inflates and requests again, while
        // onDestroyView keeps it so the same view is reused.
        if (rootView != null) {
            rootView = null;
        }
        if (mProgressDialogIndicator != null) {
            mProgressDialogIndicator.release();
            mProgressDialogIndicator = null;
        }

        super.onDestroy();
    }

    /**
     * Reports every key as unhandled.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_call_phone:
                // Taps are ignored until phone_num is set, i.e. before the detail loads or when
                // the record carried no phone.
                if (!TextUtils.isEmpty(phone_num)) {
                    callToStation(phone_num);
                }
                break;
            default:
                break;
        }
    }
}
