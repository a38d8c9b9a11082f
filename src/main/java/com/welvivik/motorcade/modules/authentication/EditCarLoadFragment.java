/*
 * Collects a vehicle load as free text and saves it through AuthLogic.saveAuth under the field
 * "vehicleLoad". Empty input is rejected with an alert before any request is made. A reply with
 * code 200 sends the entered text as an event and closes the activity. Other codes and failures
 * carrying a message show that message to the user.
 */
package com.welvivik.motorcade.modules.authentication;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.welvivik.motorcade.R;
import com.welvivik.motorcade.modules.authentication.logic.AuthLogic;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;

public class EditCarLoadFragment extends EditBaseFragment {
    private View rootView;
    private EditText etName;
    private Button btSave;
    /**
     * Set in save() and read in success(), so the event carries exactly the text that was sent.
     */
    private String carload;
    private ProgressDialogIndicator dialog;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here and released in onDestroy; saveAuth receives it as its progress indicator.
        dialog = new ProgressDialogIndicator(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and the listener attached only once, then the view is reused.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.auth_edit_carload_layout, null);
            etName = (EditText) rootView.findViewById(R.id.et_name);
            btSave = (Button) rootView.findViewById(R.id.bt_save);
            btSave.setOnClickListener(OnSaveClick);
        }
        return rootView;
    }

    View.OnClickListener OnSaveClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            save();
        }
    };

    private void save() {
        // The text is not trimmed, so whitespace-only input such as " " passes the empty check and
        // is sent as is.
        carload = etName.getText().toString();
        if (TextUtils.isEmpty(carload)) {
            alert("请填写车辆载重");
            return;
        }
        AuthLogic.saveAuth(getActivity(), "vehicleLoad", carload, dialog, commonCallback, getMyTag());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dialog.release();
    }

    private void success() {
        sendEvent(carload);
        getActivity().finish();
    }

    /**
     * In onSuccess, a null message is ignored, code 200 finishes through success(), and any other
     * code shows the server message.
     */
    CommonCallback<Object> commonCallback = new CommonCallback<Object>() {
        @Override
        public void onSuccess(Object messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
            if (commonMessage != null) {
                if (commonMessage.code == 200) {
                    success();
                } else {
                    alert(commonMessage.message);
                }
            }
        }

        @Override
        public boolean onFailure(int errorType, Exception ex, CommonMessage errorMessage, String allResponseString) {
            // An alert is shown only when the error carries a non-empty message; handling then
            // continues in the base callback.
            if (errorMessage != null && !TextUtils.isEmpty(errorMessage.message)) {
                alert(errorMessage.message);
            }
            return super.onFailure(errorType, ex, errorMessage, allResponseString);
        }
    };
}
