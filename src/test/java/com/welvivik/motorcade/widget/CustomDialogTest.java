/*
 * Checks CustomDialog: each button runs the listener's matching callback, and the positive button
 * closes the dialog. A button given null text is hidden, and the three-argument form shows no
 * title.
 */
package com.welvivik.motorcade.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.welvivik.motorcade.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CustomDialogTest {
    /**
     * Records callbacks in the order they run, so a single string check covers both which
     * callbacks ran and in what order.
     */
    private final StringBuilder answers = new StringBuilder();
    private final CustomDialog.OnDialogListener listener = new CustomDialog.OnDialogListener() {
        @Override
        public void dialogPositiveListener() {
            answers.append("positive;");
        }

        @Override
        public void dialogNegativeListener() {
            answers.append("negative;");
        }
    };

    @Test
    public void answersItsButtons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        new CustomDialog(activity, "确定拨打电话\n10086", "确定", "取消").setOnDiaLogListener(listener).showDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_positive).performClick();
        // Pressing the positive button dismisses the dialog as well as calling back.
        assertFalse(dialog.isShowing());

        // The four-argument form adds a title in front of the message and the two button texts.
        new CustomDialog(activity, "提示", "是否保存录音", "保存", "取消").setOnDiaLogListener(listener).showDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative).performClick();

        assertEquals("positive;negative;", answers.toString());
    }

    @Test
    public void hidesButtonWithoutText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // With null as the negative text that button is GONE, and with no title argument the title
        // view is GONE too.
        new CustomDialog(activity, "请选择定位车辆", "好的", null).showDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();

        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_negative).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_title).getVisibility());
    }
}
