/*
 * Shows or hides the soft keyboard for a given view through InputMethodManager. It does nothing
 * when that service is unavailable.
 */
package com.welvivik.motorcade.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘的显示与隐藏
 */
public class SoftkeyboardUtil {

    public static void showSoftkeyboard(Context context, View view) {
        // Focus comes first because the input method only opens for the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftkeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hiding needs only the view's window token, so any attached view in that window
            // works.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
