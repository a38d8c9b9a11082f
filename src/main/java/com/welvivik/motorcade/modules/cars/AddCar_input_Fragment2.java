/*
 * Offers another way to add a vehicle: the user enters an 8-character invoice code and an ID
 * number. The ID is stripped to letters and digits, and both values go to
 * CarWebRequest.getCarListFromTDS. If the reply holds at least one vehicle, the inputs and the
 * whole result are packed into a Bundle, and AddCar_tds_Fragment is shown through the title bar
 * activity. Otherwise an alert says nothing matched. Tapping the sample image opens it enlarged in
 * a dialog that closes on a tap.
 */
package com.welvivik.motorcade.modules.cars;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.welvivik.foundation.base.BaseFragment;
import com.welvivik.motorcade.BuildConfig;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.TitlebarFragment;
import com.welvivik.motorcade.modules.cars.entity.TdsResultBundle;
import com.welvivik.motorcade.modules.cars.logic.CarWebRequest;
import com.welvivik.motorcade.utils.SoftkeyboardUtil;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.OkNetCall;

public class AddCar_input_Fragment2 extends TitlebarFragment {

    private EditText edittext_bill_code, edittext_credentials;

    private Dialog dia;
    private Dialog dialog;
    private View rootView;
    private ProgressDialogIndicator mProgressDialogIndicator;
    private OkNetCall okNetCall1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built once and reused, so listeners and development sample values are not
        // reapplied on later onCreateView calls.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.mycar_add_input_fragment2, null);
            edittext_bill_code = (EditText) rootView.findViewById(R.id.edittext_bill_code);
            edittext_credentials = (EditText) rootView.findViewById(R.id.edittext_credentials);
            rootView.findViewById(R.id.imageview_fapiao).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDialog_example();
                }
            });
            rootView.findViewById(R.id.btn_ok).setOnClickListener(mOnClickListener_btnOk);
            if (BuildConfig.IS_ON_DEVELOP) {
                edittext_bill_code.setText("01333557");
                edittext_credentials.setText("9121090405031");
            }
            mProgressDialogIndicator = new ProgressDialogIndicator(getActivity());
        }
        return rootView;
    }

    @Override
    public void onStart() {
        // Focus goes to the invoice field each time the fragment starts, so the user can type into
        // it straight away.
        if (edittext_bill_code != null) {
            edittext_bill_code.requestFocus();
        }
        super.onStart();
    }

    private View.OnClickListener mOnClickListener_btnOk = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String bill_code = edittext_bill_code.getText().toString().trim();
            String credentials = edittext_credentials.getText().toString().trim();
            // Cleaning comes before validation, so length counts letters and digits only. "AB-12
            // 345 678" becomes "AB12345678", 10 characters, and passes the rule of at least 9. "12
            // 345 67" shrinks to 7 characters and fails.
            credentials = adjustNumber(credentials);
            // The invoice code is trimmed but not cleaned, and must be exactly 8 characters.
            if (TextUtils.isEmpty(bill_code) || bill_code.length() != 8) {
                alert("发票号填写有误，请填写8位发票号");
            } else if (TextUtils.isEmpty(credentials)) {
                alert("证件号填写错误，请修改后再提交");
            } else if (credentials.length() < 9) {
                alert("证件号填写错误，请修改后再提交");
            } else {
                doQuery(bill_code, credentials);
            }
        }
    };

    private void doQuery(final String bill_code, final String credentials) {
        okNetCall1 = CarWebRequest.getCarListFromTDS(
                getContext(),
                bill_code,
                credentials,
                mProgressDialogIndicator,
                new CommonCallback<TdsResultBundle>() {
                    @Override
                    public void onSuccess(TdsResultBundle tdsBean, CommonMessage commonMessage, String s) {
                        // Acts only while the activity is alive. A null result, a null list and an
                        // empty list all count as no match.
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            if (tdsBean != null
                                    && tdsBean.list != null
                                    && tdsBean.list.size() != 0) {
                                // These keys and the result, stored with putSerializable and so
                                // required to be Serializable, become the arguments of
                                // AddCar_tds_Fragment.
                                Bundle bundle = new Bundle();
                                bundle.putString("BILL_CODE", bill_code);
                                bundle.putString("CREDENTIALS", credentials);
                                bundle.putSerializable("TdsResult", tdsBean);
                                goPage_tds_result(bundle);
                            } else {
                                alert("您填写的信息没有查到相关车辆，请确认信息是否填写正确");
                            }
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Hides the keyboard tied to the invoice field and dismisses the example dialog, so
        // neither stays up once the view is torn down.
        SoftkeyboardUtil.hideSoftkeyboard(getContext(), edittext_bill_code);
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroyView();
    }

    // Keeps only letters and digits of the entered ID number
    private String adjustNumber(String i_shenfenzheng) {
        // Null or empty input is returned as is, so the caller's isEmpty check still catches it.
        // Otherwise every character that is not a letter or digit, such as a space or hyphen, is
        // dropped. Character.isLetter also accepts letters outside A to Z.
        if (!TextUtils.isEmpty(i_shenfenzheng)) {
            StringBuilder builder = new StringBuilder();
            for (char temp : i_shenfenzheng.toCharArray()) {
                if ((Character.isLetter(temp) || Character.isDigit(temp))) {
                    builder.append(temp);
                }
            }
            i_shenfenzheng = builder.toString();
        }
        return i_shenfenzheng;
    }

    private void showDialog_example() {
        ImageView imgView = new ImageView(getActivity());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imgView.setLayoutParams(layoutParams);
        imgView.setBackgroundColor(getResources().getColor(R.color.transparent));
        imgView.setImageResource(R.drawable.fapiao1);
        imgView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imgView.setAdjustViewBounds(true);
        imgView.setClickable(true);
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the field at tap time, by which point it holds the dialog created below.
                if (dialog != null) dialog.dismiss();
            }
        });
        // Any earlier dialog is closed first, so only one example is on screen and the field
        // always refers to the visible one.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new AlertDialog.Builder(getActivity())
                .setView(imgView).create();
        dialog.show();
    }

    private void goPage_tds_result(Bundle bundle) {
        BaseFragment addCar_tds_fragment = new AddCar_tds_Fragment();
        addCar_tds_fragment.setArguments(bundle);
        getTitlebarActivity().showFragment(addCar_tds_fragment);
    }

    @Override
    public void onDestroy() {
        if (mProgressDialogIndicator != null)
            mProgressDialogIndicator.release();
        // Only the most recent query is cancelled, since okNetCall1 is overwritten by each query.
        if (okNetCall1 != null) {
            okNetCall1.cancel();
        }
        super.onDestroy();
    }
}
