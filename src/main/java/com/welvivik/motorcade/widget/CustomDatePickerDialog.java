/*
 * A DatePickerDialog subclass that only forwards its arguments to the platform constructor, so
 * month 0 means January.
 */
package com.welvivik.motorcade.widget;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * 日期选择框，month 从 0 开始
 */
public class CustomDatePickerDialog extends DatePickerDialog {

    public CustomDatePickerDialog(Context context, OnDateSetListener listener, int year, int month, int dayOfMonth) {
        super(context, listener, year, month, dayOfMonth);
    }
}
