/*
 * Form for adding a followed route. The user picks a start area, an end area and a vehicle type
 * and length in other activities launched for result, and the OK button sends the choice to the
 * server. onActivityResult stores each pick in fields and writes readable text into the matching
 * TextView. onButtonOkClick checks those fields, turns a code of "0" into an empty string and
 * calls GoodsSourceWebRequest.addFollowLine. On success the host activity finishes with RESULT_OK.
 */
package com.welvivik.motorcade.modules.source;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvivik.foundation.base.BaseFragment;
import com.welvivik.foundation.umeng.UmengAgent;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.modules.source.entity.CarLengthBundle;
import com.welvivik.motorcade.modules.source.entity.CarTypeBundle;
import com.welvivik.motorcade.modules.source.entity.GoodsAreaBeanConvert;
import com.welvivik.motorcade.modules.source.entity.GoodsAreaBundleBean;
import com.welvivik.motorcade.modules.source.logic.GoodsSourceWebRequest;
import com.welvivik.motorcade.modules.source.widget.GoodsAreaHelper;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;

public class FlowLineAddFragment extends BaseFragment {

    /**
     * Request codes that tell onActivityResult which picker returned.
     */
    private static final int REQUEST_ADDRESS_START = 1;
    private static final int REQUEST_ADDRESS_END = 2;
    private static final int REQUEST_CAR_TYPE = 3;

    private View rootView;
    private TextView edittext_address_start;
    private TextView edittext_address_end;
    private TextView edittext_car_type;
    /**
     * Point ids taken from the first element of GoodsAreaHelper.getPointAndLevel. They stay null
     * until a valid area is picked.
     */
    private String startPoint;
    private String endPoint;
    private ProgressDialogIndicator mProgressDialogIndicator;
    private CarTypeBundle car_type;
    private CarLengthBundle car_length;
    /**
     * These two codes are only read by the check in onButtonOkClick. They are reset on each
     * car-type result.
     */
    String carTypecode="";
    String carlengthcode="";



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view and its click listeners are created once and reused on later calls.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.source_flow_line_add_fragment, null);
            rootView.findViewById(R.id.edittext_address_start);
            edittext_address_start = (TextView) rootView.findViewById(R.id.edittext_address_start);
            edittext_address_start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String title = getResources().getString(R.string.title_select_good_area_start);
                    startActivityForResult(new Intent(getActivity(), GoodAreaSelectActivity.class).putExtra("title", title), REQUEST_ADDRESS_START);
                }
            });
            edittext_address_end = (TextView) rootView.findViewById(R.id.edittext_address_end);
            edittext_address_end.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String title = getResources().getString(R.string.title_select_good_area_end);
                    startActivityForResult(new Intent(getActivity(), GoodAreaSelectActivity.class).putExtra("title", title), REQUEST_ADDRESS_END);
                }
            });
            edittext_car_type = (TextView) rootView.findViewById(R.id.edittext_car_type);
            edittext_car_type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(new Intent(getActivity(), SelectCarTypeActivity.class), REQUEST_CAR_TYPE);
                }
            });
            rootView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onButtonOkClick();
                }
            });
            mProgressDialogIndicator = new ProgressDialogIndicator(getContext());
        }
        return rootView;
    }

    /**
     * Checks start, then end, then type and length. It alerts on the first missing value and sends
     * nothing.
     */
    private void onButtonOkClick() {
        if (TextUtils.isEmpty(startPoint)) {
            alert("请选择始发地");
            return;
        }
        if (TextUtils.isEmpty(endPoint)) {
            alert("请选择目的地");
            return;
        }
        // Both codes must be non-empty, so the picker's result has to carry both a car_type and a
        // car_length extra.
        if(TextUtils.isEmpty(carTypecode)||TextUtils.isEmpty(carlengthcode)){
            alert("请选车型车长");
            return;
        }

        // These locals shadow the fields. The values sent come from the bundles' code fields, not
        // from carTypecode or carlengthcode.
        String car_type="";
        if(this.car_type==null){
            car_type="";
        }else {
            car_type=this.car_type.code;
        }
        String car_length="";
        if(this.car_length==null){
            car_length="";
        }else {
            car_length=this.car_length.code;
        }
        // A code of "0" is sent as an empty string: a type code of "0" and a length code of "12"
        // send "" and "12".
        if("0".equals(car_type)){
            car_type="";
        }
        if("0".equals(car_length)){
            car_length="";
        }

        GoodsSourceWebRequest.addFollowLine(getContext(), startPoint, endPoint, car_type, car_length,mProgressDialogIndicator, new CommonCallback<String>() {
            @Override
            public void onSuccess(String messageBody, CommonMessage commonMessage, String allResponseString) {
                // The request can finish after the fragment has been detached, in which case no
                // alert is shown and nothing is finished.
                if (getActivity() != null) {
                    alert("添加成功");
                    UmengAgent.onEvent(getActivity(),"huoyuan_peihuo_baocun");
                    // RESULT_OK lets the screen that opened this one know a line was added.
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            }

            @Override
            public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, String allResponseString) {
                Log.e("oknet", "添加线路失败");
                return false;
            }
        });



    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results with RESULT_OK and data are handled, so a cancelled pick keeps the previous
        // selection.
        if (requestCode == REQUEST_ADDRESS_START && resultCode == Activity.RESULT_OK && data != null) {
            GoodsAreaBundleBean.GoodsAreaBean[] goodsAreaBeanBean = GoodsAreaHelper.getGoodsAreaBeanBean(data);
            String areaStr = GoodsAreaBeanConvert.convertToString(goodsAreaBeanBean);
            String[] arr = GoodsAreaHelper.getPointAndLevel(goodsAreaBeanBean);
            // Only a three-element array is accepted. Anything else clears both the point and the
            // text, so the OK check then blocks the submit.
            if (arr != null && arr.length == 3) {
                startPoint = arr[0];
                edittext_address_start.setText(areaStr);
            } else {
                startPoint = null;
                edittext_address_start.setText(null);
            }
        } else if (requestCode == REQUEST_ADDRESS_END && resultCode == Activity.RESULT_OK && data != null) {
            GoodsAreaBundleBean.GoodsAreaBean[] goodsAreaBeanBean = GoodsAreaHelper.getGoodsAreaBeanBean(data);
            String areaStr = GoodsAreaBeanConvert.convertToString(goodsAreaBeanBean);
            String[] arr = GoodsAreaHelper.getPointAndLevel(goodsAreaBeanBean);
            if (arr != null && arr.length == 3) {
                endPoint = arr[0];
                edittext_address_end.setText(areaStr);
            } else {
                endPoint = null;
                edittext_address_end.setText(null);
            }
        } else if (requestCode == REQUEST_CAR_TYPE && resultCode == Activity.RESULT_OK && data != null) {
            // Clears the previous choice first, so an extra missing from this result leaves that
            // part unset instead of keeping an old value.
            car_type = null;
            car_length = null;
            carTypecode = "";
            carlengthcode = "";
            if (data.hasExtra("car_type")) {
                car_type = (CarTypeBundle) data.getSerializableExtra("car_type");
            }
            if (data.hasExtra("car_length")) {
                car_length = (CarLengthBundle) data.getSerializableExtra("car_length");
            }
            // Builds the display text "type length", adding the space only when some type text
            // came first. Type text X with length text Y gives "X Y"; length text Y alone gives
            // "Y".
            StringBuilder sb = new StringBuilder();
            if (car_type != null) {
                sb.append(car_type.codeValue);
                carTypecode=car_type.code;
            }
            if (sb.length() != 0) {
                sb.append(" ");
            }
            if (car_length != null) {
                sb.append(car_length.codeValue);
                carlengthcode=car_length.codeValue;
            }
            edittext_car_type.setText(sb.toString());
        } else {
            // Other request codes, and cancelled or empty results, are passed to the superclass.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the progress indicator and drops the reference so the dialog does not outlive
        // the fragment.
        if (mProgressDialogIndicator != null) {
            mProgressDialogIndicator.release();
            mProgressDialogIndicator = null;
        }
        super.onDestroy();
    }
}
