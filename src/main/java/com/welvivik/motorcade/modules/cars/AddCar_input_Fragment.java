/*
 * Collects a vehicle's frame number, engine number and plate, validates them, and submits them
 * through CarWebRequest.addCar. The process ends in onTaskSuccess on either of two paths: a
 * successful reply, or a CarNumberChangedEvent with flag 1 arriving over the event bus.
 * onTaskSuccess reports the result and finishes the host activity with RESULT_OK. The fragment
 * registers on the bus in onCreate. In onDestroy it unregisters, releases the progress indicator
 * and cancels the pending call. A separate button opens AddCarActivity2 instead.
 */
package com.welvivik.motorcade.modules.cars;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.foundation.umeng.UmengAgent;
import com.welvivik.motorcade.BuildConfig;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.TitlebarFragment;
import com.welvivik.motorcade.modules.cars.events.CarNumberChangedEvent;
import com.welvivik.motorcade.modules.cars.logic.CarWebRequest;
import com.welvivik.motorcade.utils.CarNumberFormat;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.OkNetCall;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddCar_input_Fragment extends TitlebarFragment {

    private EditText edittext_frameNum, edittext_engineNum, edittext_carno;

    private Dialog dia;
    private Dialog dialog;
    private View rootView;
    private LinearLayout tv_add2;
    private ProgressDialogIndicator mProgressDialogIndicator;
    private OkNetCall okNetCall1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusManager.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached. On a later onCreateView the listeners, development sample
        // values and analytics event are not applied again, and the same EditText instances keep
        // their text.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.mycar_add_input_fragment, null);
            tv_add2 = (LinearLayout) rootView.findViewById(R.id.tv_add2);
            tv_add2.setOnClickListener(OnAdd2Click);

            edittext_frameNum = (EditText) rootView.findViewById(R.id.edittext_frameNum);
            edittext_engineNum = (EditText) rootView.findViewById(R.id.edittext_engineNum);
            edittext_carno = (EditText) rootView.findViewById(R.id.edittext_carno);
            edittext_carno.addTextChangedListener(new EditChangedListener(edittext_carno));


            rootView.findViewById(R.id.btn_ok).setOnClickListener(mOnClickListener_btnOk);
            // Development builds prefill all three fields with sample values.
            if (BuildConfig.IS_ON_DEVELOP) {
                edittext_frameNum.setText("HAD23439");
                edittext_engineNum.setText("ltiao411");
                edittext_carno.setText("鲁B12345");
            }
            mProgressDialogIndicator = new ProgressDialogIndicator(getActivity());
            UmengAgent.onEvent(getActivity(), "cheliang_tianjia_xiayibu");
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    View.OnClickListener OnAdd2Click = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getActivity(), AddCarActivity2.class);
            startActivity(intent);

        }
    };

    private View.OnClickListener mOnClickListener_btnOk = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String vin8 = edittext_frameNum.getText().toString().trim();
            String engineNum = edittext_engineNum.getText().toString().trim();
            String carNum = edittext_carno.getText().toString().trim();
            // Checks run in order and only the first failure is shown. For example, a 7-character
            // frame number stops here even if the plate is also wrong. Both numbers must be
            // exactly 8 characters after trimming.
            if (TextUtils.isEmpty(vin8) || vin8.length() != 8) {
                alert("请输入正确的车架号");
            } else if (TextUtils.isEmpty(engineNum) || engineNum.length() != 8) {
                alert("请输入正确的发动机号");
            } else if (!CarNumberFormat.isValid(carNum)) {
                alert("请输入正确的车牌号");
            } else {
                doQuery(carNum, engineNum, vin8);
            }
        }
    };

    private void doQuery(final String carNumber, final String engineNumber, final String vin8) {
        if (getActivity() != null) {
            // The handle is kept so onDestroy can cancel it; each tap that passes validation
            // overwrites it with the newest request.
            okNetCall1 = CarWebRequest.addCar(getContext(), carNumber, engineNumber, vin8, mProgressDialogIndicator, new CommonCallback<String>() {
                @Override
                public void onSuccess(String messsageBodyObject, CommonMessage commonMessage, String s) {
                    // The reply may arrive after the user has left, so success is handled only
                    // while the activity exists and is not finishing.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        onTaskSuccess();
                    }
                }
            });
        }
    }

    /**
     * RESULT_OK is set before finish() so the activity that opened this screen gets a success
     * result.
     */
    private void onTaskSuccess() {
        UmengAgent.onEvent(getActivity(), "cheliang_tianjia_wancheng");
        alert("添加成功");
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CarNumberChangedEvent event) {
        // Only flag 1 is handled, with the same outcome as a successful add; any other flag is
        // ignored.
        switch (event.getFlag()) {
            case 1:
                onTaskSuccess();
                break;
        }
    }

    /**
     * Keeps the entered plate number in upper case.
     */
    public class EditChangedListener implements TextWatcher {
        private EditText et;
        int index = 0;

        public EditChangedListener(EditText et) {
            this.et = et;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        /**
         * setText would fire this watcher again, so the watcher is detached first to avoid endless
         * recursion. The caret position is read beforehand and restored afterwards, because
         * setText moves it. Example: typing b after "AB" gives "ABb" with the caret at 3; the
         * field becomes "ABB" and the caret stays at 3.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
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
    public void onDestroy() {
        // Undoes the onCreate registration. The last add request is cancelled as the fragment goes
        // away.
        EventBusManager.unregister(this);
        if (mProgressDialogIndicator != null)
            mProgressDialogIndicator.release();
        if (okNetCall1 != null) {
            okNetCall1.cancel();
        }
        super.onDestroy();
    }
}
