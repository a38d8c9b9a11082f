/*
 * Builds a dialog from the custom_dialog layout with an optional title, a message text or a custom
 * view, and up to two buttons. The message constructors chain to the view constructor with no view
 * and then fill in the message. Button clicks read the listener at click time. release dismisses
 * the dialog and drops the listener.
 */
package com.welvivik.motorcade.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welvivik.motorcade.R;

/**
 * 通用对话框：标题、内容(文字或自定义视图)、确定和取消按钮。按钮文字为空时不显示该按钮
 */
public class CustomDialog {
    private Context context;
    private Dialog dialog;
    private OnDialogListener onDialogListener;

    public CustomDialog(Context context, String message, String positiveText, String negativeText) {
        this(context, null, message, positiveText, negativeText);
    }

    public CustomDialog(Context context, String title, String message, String positiveText, String negativeText) {
        this(context, title, (View) null, positiveText, negativeText);
        // Only the message constructors fill and show this view; the view constructor leaves it as
        // the layout defines it.
        TextView tvMessage = (TextView) dialog.findViewById(R.id.dialog_message);
        tvMessage.setText(message);
        tvMessage.setVisibility(View.VISIBLE);
    }

    public CustomDialog(Context context, String title, View contentView, String positiveText, String negativeText) {
        this.context = context;
        dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setContentView(R.layout.custom_dialog);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.dialog_title);
        tvTitle.setText(title);
        // An empty or null title hides the title row.
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        if (contentView != null) {
            FrameLayout content = (FrameLayout) dialog.findViewById(R.id.dialog_content);
            // The custom view fills the content width and wraps its own height.
            content.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        initButton((TextView) dialog.findViewById(R.id.dialog_positive), positiveText, true);
        initButton((TextView) dialog.findViewById(R.id.dialog_negative), negativeText, false);
    }

    private void initButton(TextView button, String text, final boolean positive) {
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means the dialog is already gone even if the
                // callback throws or opens another dialog.
                dialog.dismiss();
                // The listener field is read on every click, so a listener set after construction,
                // or one cleared by release, takes effect.
                if (onDialogListener != null) {
                    if (positive) {
                        onDialogListener.dialogPositiveListener();
                    } else {
                        onDialogListener.dialogNegativeListener();
                    }
                }
            }
        });
    }

    public CustomDialog setOnDiaLogListener(OnDialogListener onDialogListener) {
        this.onDialogListener = onDialogListener;
        return this;
    }

    public CustomDialog showDialog() {
        // Non-Activity contexts always show the dialog. An Activity that is finishing skips the
        // show, because its window is going away.
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            dialog.show();
        }
        return this;
    }

    /**
     * After release, the buttons still dismiss the dialog but report nothing.
     */
    public void release() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        onDialogListener = null;
    }

    public interface OnDialogListener {
        void dialogPositiveListener();

        void dialogNegativeListener();
    }
}
