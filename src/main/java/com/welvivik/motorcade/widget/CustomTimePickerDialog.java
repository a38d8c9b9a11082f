/*
 * A TimePickerDialog subclass that passes its hour, minute and 24-hour flag straight to the
 * platform constructor.
 */
package com.welvivik.motorcade.widget;

import android.app.TimePickerDialog;
import android.content.Context;

/**
 * 时间选择框
 */
public class CustomTimePickerDialog extends TimePickerDialog {

    public CustomTimePickerDialog(Context context, OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourView) {
        super(context, listener, hourOfDay, minute, is24HourView);
    }
}
