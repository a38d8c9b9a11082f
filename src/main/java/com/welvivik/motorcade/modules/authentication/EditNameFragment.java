/*
 * Lets the user enter a real name and save it as the "realName" field through AuthLogic.saveAuth.
 * A save tap first checks that the text is not empty. On a 200 response the name is sent as an
 * event and the activity closes, while other codes and failures with a message show that message.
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

/**
 * 姓名编辑页
 */

public class EditNameFragment extends EditBaseFragment {

    private EditText etName;
    private Button btSave;
    /**
     * Reused across onCreateView calls so that inflation and listener setup happen only once.
     */
    private View rootView;
    /**
     * Holds the last submitted text so that success() sends the same value that was saved.
     */
    private String name;
    private ProgressDialogIndicator dialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = new ProgressDialogIndicator(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.auth_edit_name_layout, null);
            etName = (EditText) rootView.findViewById(R.id.et_name);
            btSave = (Button) rootView.findViewById(R.id.bt_save);
            btSave.setOnClickListener(OnSaveClick);
        }
        return rootView;
    }

    View.OnClickListener OnSaveClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            save();
        }
    };

    private void save() {
        name = etName.getText().toString();
        // TextUtils.isEmpty rejects only null or zero-length text, so a name made only of spaces
        // is still sent.
        if (TextUtils.isEmpty(name)) {
            alert("请填写真实姓名");
        } else {
            AuthLogic.saveAuth(getActivity(), "realName", name, dialog, commonCallback, getMyTag());
        }
    }

    CommonCallback<Object> commonCallback = new CommonCallback<Object>() {
        @Override
        public void onSuccess(Object messsageBodyObject, CommonMessage commonMessage,
                              String allResponseString) {
            if (commonMessage != null) {
                if (commonMessage.code == 200) {
                    success();
                } else {
                    alert(commonMessage.message);
                }
            }
        }

        @Override
        public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, String allResponseString) {
            // Shows the server message only when one is present and non-empty, then keeps the
            // default failure handling.
            if (responseMessage != null) {
                if (!TextUtils.isEmpty(responseMessage.message)) {
                    alert(responseMessage.message);
                }
            }
            return super.onFailure(httpCode, exception, responseMessage, allResponseString);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        dialog.release();
    }

    /**
     * Sends the submitted name through sendEvent and closes the host activity.
     */
    private void success() {
        sendEvent(name);
        getActivity().finish();
    }
}
