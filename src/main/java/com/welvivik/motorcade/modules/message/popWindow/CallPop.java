/*
 * Shows a bottom popup that lists a main and a sub driver with their phone numbers and lets the
 * user call either one after confirming in a dialog. The caller must first call initPop, which
 * builds the window, fills the rows and wires the listeners, and then showPop, which displays it
 * and dims the host activity. Tapping a driver row leads to showDialog_Dial, which checks the
 * number and opens the confirmation dialog. Dismissing the popup restores the activity's
 * brightness, and release tears down both the dialog and the window.
 */
package com.welvivik.motorcade.modules.message.popWindow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.welvivik.motorcade.R;
import com.welvivik.motorcade.utils.PhoneNumberFormat;
import com.welvivik.motorcade.widget.CustomDialog;

public class CallPop {

    /**
     * Holds the one confirmation dialog currently open, so it can be released before a new one is
     * made or when release runs.
     */
    private CustomDialog customDialog;
    private Activity activity;
    private PopupWindow window;
    private View contentView;
    private String mainDriverName;
    private String mainDriverPhone;
    private String subDerverName;
    private String subDerverPhone;
    /**
     * Set by initPop and read by the cancel button, which dismisses the popup only while this is
     * true.
     */
    private boolean isBundDriver;

    public CallPop(String mainDriverName, String mainDriverPhone, String subDerverName, String subDerverPhone , Activity activity) {
        this.mainDriverName = mainDriverName;
        this.mainDriverPhone = mainDriverPhone;
        this.subDerverName = subDerverName;
        this.subDerverPhone = subDerverPhone;
        this.activity=activity;
    }

    public void initPop(final Activity activity) {
        contentView = LayoutInflater.from(activity).inflate(R.layout.pop_concats_driver, null, false);
        window = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tvMain = (TextView) contentView.findViewById(R.id.tv_mainDriver);
        TextView tvSub = (TextView) contentView.findViewById(R.id.tv_subDriver);
        // An empty phone or the literal text "null" counts as no driver, so the row is hidden and
        // never clickable.
        if(TextUtils.isEmpty(mainDriverPhone) || mainDriverPhone.equals("null")){
            tvMain.setVisibility(View.GONE);
        }else {
            // A driver with a phone but no name gets a placeholder name, so the row still reads as
            // name plus number.
            if(TextUtils.isEmpty(mainDriverName)){
                mainDriverName="未设置名称";
            }
            tvMain.setText(mainDriverName+"    " + mainDriverPhone);
            tvMain.setVisibility(View.VISIBLE);
        }
        if(TextUtils.isEmpty(subDerverPhone) || subDerverPhone.equals("null")){
            tvSub.setVisibility(View.GONE);
        }else {
            if(TextUtils.isEmpty(subDerverName)){
                subDerverName="未设置名称";
            }
            tvSub.setText(subDerverName+"    " + subDerverPhone);
            tvSub.setVisibility(View.VISIBLE);
        }

        // By this point any driver whose row is shown already has a non-empty name. So this is
        // true exactly when at least one row is visible. For example, main phone "null" and sub
        // phone set with an empty name give a placeholder sub name, so this is true.
        if(!TextUtils.isEmpty(mainDriverName)&&!TextUtils.isEmpty(mainDriverPhone)&&!"null".equals(mainDriverPhone)||
                !TextUtils.isEmpty(subDerverName)&&!TextUtils.isEmpty(subDerverPhone)&&!"null".equals(subDerverPhone)){

            isBundDriver = true;
        }else {
            isBundDriver=false;
        }

        TextView tvCacel = (TextView) contentView.findViewById(R.id.tv_cancel);
        tvCacel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (window != null && window.isShowing()) {
                    if (isBundDriver) {
                        if (window != null && window.isShowing()) {
                            window.dismiss();
                        }

                    }
                }
            }
        });
        tvMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog_Dial(mainDriverPhone);
            }
        });

        tvSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog_Dial(subDerverPhone);
            }
        });
        // A non-null background drawable is set along with outside touch, so a tap outside the
        // popup can dismiss it.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置外部可点击
        window.setOutsideTouchable(true);
        // 导入动画
        window.setAnimationStyle(R.style.pop_bottom_anim);
        // 必须响应触摸事件
        window.setTouchable(true);

        // Undoes the 0.4 dimming from showPop whenever the popup closes, whether by the cancel
        // button, an outside tap or release.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1.0f;
                activity.getWindow().setAttributes(lp);
            }
        });

    }

    public void showPop(View view) {
        // Reads window without a null check, so initPop must have run first. Calling it again
        // while the popup is already showing does nothing.
        if (window.isShowing() || view == null) return;
        window.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Dims the activity only if the popup actually appeared, so the alpha is not left at 0.4
        // with nothing showing.
        if (window.isShowing()) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 0.4f;
            activity.getWindow().setAttributes(lp);
        }
    }

    private void showDialog_Dial(final String phoneNumber) {
        // An empty number does nothing. A number that fails PhoneNumberFormat's check only shows a
        // toast and opens no dialog.
        if (!TextUtils.isEmpty(phoneNumber)) {
            boolean isok = PhoneNumberFormat.isValidPhoneNumber(phoneNumber);
            if (!isok) {
                Toast.makeText(activity, "电话号码格式不合法", Toast.LENGTH_LONG).show();
            } else {
                // Releases the previous dialog first, so repeated taps on the rows do not stack up
                // dialogs.
                if (customDialog != null) {
                    customDialog.release();
                }
                customDialog = new CustomDialog(activity, "", String.format("确定要拨打电话%s吗?", phoneNumber), "确定", "取消").setOnDiaLogListener(new CustomDialog.OnDialogListener() {
                    @Override
                    public void dialogPositiveListener() {
                        //启动拨打电话Action
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(String.format("tel:%S", phoneNumber)));
                        activity.startActivity(intent);
                    }

                    @Override
                    public void dialogNegativeListener() {
                    }
                }).showDialog();
            }
        }
    }


    /**
     * Meant for when the host goes away. Dismissing the window here also fires the dismiss
     * listener, which restores the activity's alpha.
     */
    public void release() {
        if (customDialog != null) {
            customDialog.release();
            customDialog = null;
        }
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }
}
