/*
 * Final step of adding a car: the user types a plate number for a vehicle picked on the previous
 * list page. That vehicle arrives in the arguments as TDS_RESULT_ITEM. The OK button first checks
 * that the text is non-empty and passes CarNumberFormat, then submits the item id and the plate
 * through CarWebRequest.addCar_NotFormal. On success, a CarNumberChangedEvent is posted on the
 * event bus and the hosting activity is finished. The keyboard is shown while the fragment is
 * started and hidden when it stops.
 */
package com.welvivik.motorcade.modules.cars;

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
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.TitlebarFragment;
import com.welvivik.motorcade.modules.authentication.EditCarNumberFragment;
import com.welvivik.motorcade.modules.cars.entity.TdsResultBundle;
import com.welvivik.motorcade.modules.cars.events.CarNumberChangedEvent;
import com.welvivik.motorcade.modules.cars.logic.CarWebRequest;
import com.welvivik.motorcade.utils.CarNumberFormat;
import com.welvivik.motorcade.utils.SoftkeyboardUtil;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;

/**
 * 输入车牌
 *
 */

public class AddCar_number_Fragment extends TitlebarFragment {
    private View rootView;
    private ProgressDialogIndicator mProgressDialogIndicator;

    /**
     * Plate input; each change is upper-cased by the EditChangedListener attached in onCreateView.
     */
    private EditText editttext_car_number;

    /**
     * Copied from the arguments, which must contain both BILL_CODE and CREDENTIALS or creating the
     * view throws.
     */
    private String bill_code;
    private String credentials;

    /**
     * The vehicle chosen on the list page; its id is the one sent along with the plate number.
     */
    private TdsResultBundle.TdsResultItem tds_result_item;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in a field, so a later view creation returns the same root.
        // Argument checks, listeners and the progress dialog are therefore set up once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.mycar_add_number_fragment, null);
            editttext_car_number = (EditText) rootView.findViewById(R.id.editttext_car_number);

            rootView.findViewById(R.id.btn_ok).setOnClickListener(mViewOnClickListener);
            editttext_car_number.addTextChangedListener(new EditCarNumberFragment.EditChangedListener(editttext_car_number));

            // Missing arguments make the fragment throw at once, so the page never opens without
            // the codes the list page forwards.
            if (getArguments() != null && getArguments().containsKey("BILL_CODE") && getArguments().containsKey("CREDENTIALS")) {
                bill_code = getArguments().getString("BILL_CODE");
                credentials = getArguments().getString("CREDENTIALS");
            } else {
                throw new NullPointerException("缺少必须的参数");
            }

            tds_result_item = (TdsResultBundle.TdsResultItem) getArguments().getSerializable("TDS_RESULT_ITEM");
            if (tds_result_item == null) {
                throw new NullPointerException("缺少必须的参数 TDS_RESULT_ITEM");
            }

            // Handed to the add request for its progress display and released in onDestroy.
            mProgressDialogIndicator = new ProgressDialogIndicator(getActivity());
            SoftkeyboardUtil.showSoftkeyboard(getContext(), editttext_car_number);
        }
        return rootView;
    }

    @Override
    public void onStart() {
        // Shows the keyboard again when the fragment comes back to the foreground; the check skips
        // this before the view exists.
        if (rootView != null && editttext_car_number != null) {
            SoftkeyboardUtil.showSoftkeyboard(getContext(), editttext_car_number);
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        // Hides the keyboard on stop so it does not stay open over the next screen or after the
        // activity finishes.
        if (editttext_car_number != null) {
            SoftkeyboardUtil.hideSoftkeyboard(getContext(), editttext_car_number);
        }
        super.onStop();
    }

    private View.OnClickListener mViewOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The text is trimmed first, so input made only of spaces counts as empty and gets the
            // first alert rather than the format alert.
            String car_number = editttext_car_number.getText().toString().trim();
            if (TextUtils.isEmpty(car_number)) {
                alert("车牌号不能为空,车牌号为你的车队管理的重要标识，为方便您的车队管理，请输入车牌号。");
            } else if (!CarNumberFormat.isValid(car_number)) {
                alert("车牌号格式不合法");
            } else {
                // Only the vehicle id and the plate are sent; the indicator is passed in so the
                // request can show progress while it runs.
                CarWebRequest.addCar_NotFormal(getContext(), tds_result_item.id,car_number, mProgressDialogIndicator, new CommonCallback<String>() {
                    @Override
                    public void onSuccess(String messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                        onTaskSuccess();
                    }
                });

            }

        }
    };


    private void onTaskSuccess() {
        // The event carries no plate and the add-new-car flag, so listeners can refresh their car
        // lists. It is posted before finishing, so it goes out even if the activity is already
        // gone.
        EventBusManager.post(new CarNumberChangedEvent(null, CarNumberChangedEvent.FLAG_FOR_ADD_NEW_CAR));
        // The activity is null when the response arrives after the fragment has detached; then
        // there is nothing to finish.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }


    @Override
    public void onDestroy() {
        if (mProgressDialogIndicator != null) {
            mProgressDialogIndicator.release();
        }
        super.onDestroy();
    }


    /**
     * Upper-cases the text of the field it watches as the user types.
     */
    public class EditChangedListener implements TextWatcher {

        private EditText et;

        int index = 0;

        public EditChangedListener(EditText et) {
            this.et = et;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // setText fires this watcher again, so it is detached first and re-attached
            // afterwards; without this, each change would recurse without end.
            et.removeTextChangedListener(this);

            // The cursor position is saved because setText moves it. Typing 'b' after 'a' gives
            // 'AB', and the cursor is put back at index 2.
            index = et.getSelectionStart();
            et.setText(s.toString().toUpperCase());
            et.setSelection(index);

            et.addTextChangedListener(this);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

}
