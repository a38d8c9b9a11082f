/*
 * Lets the user edit one car's plate number and submits it to the server, forcing upper case as
 * they type. The car id and old plate must arrive as the car_id and car_code arguments, and the
 * old plate is prefilled. The OK button requires a non-empty entry that passes CarNumberFormat,
 * then calls CarWebRequest.modifyCarNumber. On success it posts CarNumberChangedEvent, returns
 * RESULT_OK and closes the activity. The soft keyboard is shown on start and hidden on stop.
 */
package com.welvivik.motorcade.modules.cars;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.foundation.umeng.UmengAgent;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.TitlebarFragment;
import com.welvivik.motorcade.modules.cars.events.CarNumberChangedEvent;
import com.welvivik.motorcade.modules.cars.logic.CarWebRequest;
import com.welvivik.motorcade.utils.CarNumberFormat;
import com.welvivik.motorcade.utils.SoftkeyboardUtil;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;

/**
 * 修改车牌号
 * <p/>
 */
public class MyCarModifyCarNumber_Fragment extends TitlebarFragment {

    private View rootView;
    private EditText editttext_car_number;
    private ProgressDialogIndicator mProgressDialogIndicator;

    private String carId;
    private String oldCarNumber;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.mycar_modify_car_number_fragment, null);

            editttext_car_number = (EditText) rootView.findViewById(R.id.editttext_car_number);
            rootView.findViewById(R.id.btn_ok).setOnClickListener(mViewOnClickListener);

            mProgressDialogIndicator = new ProgressDialogIndicator(getActivity());


            editttext_car_number.addTextChangedListener(new EditChangedListener(editttext_car_number));
            // Throws when either key is missing; a key that is present with a null value still
            // passes this check.
            if (getArguments() == null || !getArguments().containsKey("car_id")||!getArguments().containsKey("car_code")) {
                throw new NullPointerException("缺少必须的参数");
            }
            this.carId = getArguments().getString("car_id");
            this.oldCarNumber = getArguments().getString("car_code");
            if (!TextUtils.isEmpty(oldCarNumber)){
                //显示旧的车牌号
                editttext_car_number.setText(oldCarNumber);
                // Places the cursor after the prefilled text so typing continues at the end.
                editttext_car_number.setSelection(oldCarNumber.length());
            }

        }
        return rootView;
    }


    /**
     * Rewrites the field's text in upper case on every change while keeping the cursor where it
     * was.
     */
    public class EditChangedListener implements TextWatcher {
        private EditText et;

        public EditChangedListener(EditText et) {
            this.et = et;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * Cursor position saved before the text is replaced, so it can be restored after setText.
         */
        int index = 0;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // setText would fire onTextChanged again and recurse without end, so the watcher is
            // detached for the rewrite and added back afterwards.
            et.removeTextChangedListener(this);
            index = et.getSelectionStart();
            et.setText(s.toString().toUpperCase());
            et.setSelection(index);
            et.addTextChangedListener(this);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    @Override
    public void onStart() {
        if (rootView != null && editttext_car_number != null) {
            SoftkeyboardUtil.showSoftkeyboard(getContext(), editttext_car_number);
        }
        super.onStart();
    }

    private void onTaskSuccess() {
        UmengAgent.onEvent(getActivity(), "cheliang_xiangqing_chepai");
        // Tells other screens the plate changed; MyCarListFragment reacts by clearing its rows so
        // they reload on its next start.
        EventBusManager.post(new CarNumberChangedEvent(carId, CarNumberChangedEvent.FLAG_FOR_MODIFY_CAR));

        alert("修改成功");
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    private View.OnClickListener mViewOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Surrounding spaces are trimmed before validation, so an entry of only spaces counts
            // as empty.
            String newCarNumber = editttext_car_number.getText().toString().trim();
            if (TextUtils.isEmpty(newCarNumber)) {
                alert("车牌号不能为空,车牌号为你的车队管理的重要标识，为方便您的车队管理，请输入车牌号。");
            } else if (!CarNumberFormat.isValid(newCarNumber)) {
                alert("车牌号格式不正确");
            } else {
                CarWebRequest.modifyCarNumber(getContext(), carId,oldCarNumber,newCarNumber, mProgressDialogIndicator, new CommonCallback<String>() {
                    @Override
                    public void onSuccess(String messsageBodyObject, CommonMessage resultMessage,String allResponseString) {
                        // The reply may come after the activity has gone, and onTaskSuccess needs
                        // it to set the result and finish.
                        if (getActivity() != null) {
                            onTaskSuccess();
                        }
                    }
                });

            }

        }
    };

    @Override
    public void onStop() {
        if (editttext_car_number != null) {
            SoftkeyboardUtil.hideSoftkeyboard(getContext(), editttext_car_number);
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (mProgressDialogIndicator!=null){
            mProgressDialogIndicator.release();
        }
        super.onDestroy();
    }


}
