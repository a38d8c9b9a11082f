/*
 * Tests the administrator list, add, edit, remove and call screens against the server that the
 * LoggedIn rule starts and logs the default seeded user into. adminRow opens a fresh
 * AdminsActivity, waits until its list holds exactly the expected number of administrators, and
 * returns the row showing a name. Each change is therefore checked by reopening the list with the
 * new count: 2 seeded, 3 after an add, 1 after a removal. openAdmin clicks such a row and runs the
 * ModifyAdminActivity intent the click started.
 */
package com.welvivik.motorcade.modules.admin;

import static com.welvivik.motorcade.modules.LoggedIn.start;
import static com.welvivik.motorcade.modules.LoggedIn.await;
import static com.welvivik.motorcade.modules.LoggedIn.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welvivik.motorcade.R;
import com.welvivik.motorcade.modules.LoggedIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdminsTest {
    @Rule
    public LoggedIn loggedIn = new LoggedIn();

    private static View adminRow(int count, String name) {
        AdminsActivity activity = start(AdminsActivity.class, new Intent());
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.ry_admins);
        // await throws "timed out" if the count never matches, so a wrong number of administrators
        // fails here rather than in row.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return row(list, R.id.list_item_contact_name, name);
    }

    /** The administrator's screen, opened from the list as the app opens it. */
    private static ModifyAdminActivity openAdmin(String name) {
        View row = adminRow(2, name);
        row.performClick();
        // The row's context is the list screen; Robolectric records the started intent without
        // running it, so start builds that screen.
        Intent next = shadowOf((Activity) row.getContext()).getNextStartedActivity();
        return start(ModifyAdminActivity.class, next);
    }

    @Test
    public void adminsAreListedWithTheirState() {
        // The two seeded administrators differ in state: 周敏 shows 已添加 and 孙丽 shows 未使用.
        assertEquals("已添加", ((TextView) adminRow(2, "周敏").findViewById(R.id.list_item_contact_desc)).getText());
        View row = adminRow(2, "孙丽");
        assertEquals("未使用", ((TextView) row.findViewById(R.id.list_item_contact_desc)).getText());

        Activity activity = (Activity) row.getContext();
        activity.findViewById(R.id.titlebar_right_one).performClick();
        assertEquals(AddAdminActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addAdminRefusesABadPhoneAndAddsAGoodOne() {
        AddAdminActivity activity = start(AddAdminActivity.class, new Intent());
        ((EditText) activity.findViewById(R.id.et_name)).setText("钱进");
        ((EditText) activity.findViewById(R.id.et_phone)).setText("1380000");
        activity.findViewById(R.id.btn_add).performClick();
        assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_phone)).setText("13800002222");
        activity.findViewById(R.id.btn_add).performClick();
        // The screen finishes once the add succeeds, and the list then holds 3 rows with the new
        // administrator.
        await(activity::isFinishing);
        assertEquals("未使用", ((TextView) adminRow(3, "钱进").findViewById(R.id.list_item_contact_desc)).getText());
    }

    @Test
    public void editAdminSavesANewNameButNotForAnAppUser() {
        // For 周敏, whose row shows 已添加, the save button stays disabled.
        assertFalse(openAdmin("周敏").findViewById(R.id.btn_save).isEnabled());

        ModifyAdminActivity activity = openAdmin("孙丽");
        ((EditText) activity.findViewById(R.id.et_name)).setText("孙丽丽");
        activity.findViewById(R.id.btn_save).performClick();
        await(activity::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Finding the renamed row with the count still 2 shows the rename replaced the old name
        // rather than adding a row.
        adminRow(2, "孙丽丽");
    }

    @Test
    public void removeAdminAfterTheConfirmDialog() {
        ModifyAdminActivity activity = openAdmin("孙丽");
        activity.findViewById(R.id.titlebar_right_one).performClick();
        // The title's right button only opens the confirm dialog; the removal follows the positive
        // button.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        await(activity::isFinishing);
        // Only 周敏 is left, so the list count drops to 1.
        adminRow(1, "周敏");
    }

    @Test
    public void callAdminDialsTheirPhone() {
        ModifyAdminActivity activity = openAdmin("孙丽");
        activity.findViewById(R.id.btn_call).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // ACTION_CALL dials straight away with the administrator's number in a tel: URI.
        assertEquals("tel:13822220001", call.getData().toString());
    }
}
