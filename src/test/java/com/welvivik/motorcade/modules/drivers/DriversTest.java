/*
 * Checks the driver screens for a logged-in user through the LoggedIn rule and its start, list,
 * row and await helpers. These cover the A to Z list with its index bar and search, adding a
 * driver, picking a phone contact, editing, deleting, calling, and binding a main driver to a car.
 * The PhoneContacts provider stands in for the address book under the contacts authority. Some
 * results are read back by opening another screen, such as the driver list count after an add or
 * delete, or the route's car list after a bind.
 */
package com.welvivik.motorcade.modules.drivers;

import static com.welvivik.motorcade.modules.LoggedIn.list;
import static com.welvivik.motorcade.modules.LoggedIn.start;
import static com.welvivik.motorcade.modules.LoggedIn.await;
import static com.welvivik.motorcade.modules.LoggedIn.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.welvivik.motorcade.R;
import com.welvivik.motorcade.modules.LoggedIn;
import com.welvivik.motorcade.modules.drivers.entity.DriversBean;
import com.welvivik.motorcade.modules.routes.RouteCarStateListActivity;
import com.welvivik.motorcade.widget.slidingContact.common.IndexBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DriversTest {
    @Rule
    public LoggedIn loggedIn = new LoggedIn();

    /** The phone's address book: a provider under the contacts authority answering the phone-number query. */
    public static class PhoneContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor takes the caller's projection as given. Each row fills the columns in
            // order: null, the number, then the display name.
            MatrixCursor cursor = new MatrixCursor(projection);
            // These numbers keep their separators, and the picker has to strip them. The third
            // number is a landline and is not a mobile number.
            cursor.addRow(new Object[]{null, "138-0000-1111", "刘洋"});
            cursor.addRow(new Object[]{null, "137 1234 5678", "张师傅"});
            cursor.addRow(new Object[]{null, "0531-8888666", "车队办公室"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * This waits for the contacts list to hold count rows and returns the row whose name view
     * shows name.
     */
    private static View driverRow(Activity activity, int count, String name) {
        return row(list(activity, R.id.ry_contacts, count), R.id.list_item_contact_name, name);
    }

    private static ModifyDriverActivity openDriver(String driverId, String name, String phone) {
        return start(ModifyDriverActivity.class, new Intent().putExtra("driver", new DriversBean(driverId, name, phone, 0)));
    }

    private static String mainDriverOf(String carCode) {
        // This opens the car list of route "R1", which is where a bound main driver shows up.
        RouteCarStateListActivity cars = start(RouteCarStateListActivity.class, new Intent().putExtra("routeId", "R1"));
        RecyclerView list = (RecyclerView) cars.findViewById(R.id.ry_cars);
        await(() -> list.getAdapter() != null);
        // The row is found by its car number, and the first driver field of that row is read.
        return ((TextView) row(list, R.id.tv_carnumber, carCode).findViewById(R.id.tv_driver1)).getText().toString();
    }

    @Test
    public void myDriversAreListedFromAToZWithAnIndexAndSearch() {
        MyDriversActivity activity = start(MyDriversActivity.class, new Intent());
        RecyclerView drivers = list(activity, R.id.ry_contacts, 6);
        // 安然 sorts under A, so it is the first row.
        assertEquals(0, drivers.getChildAdapterPosition(row(drivers, R.id.list_item_contact_name, "安然")));

        // The index bar holds one letter per group (A C L W Z); touching the fourth shows it.
        ViewGroup content = (ViewGroup) activity.findViewById(R.id.rel_content);
        View bar = content.getChildAt(content.getChildCount() - 1);
        int letterHeight = activity.getResources().getDimensionPixelSize(R.dimen.indexbar_letter_height);
        // Each letter takes letterHeight pixels. A y of 3.5 × letterHeight is the middle of the
        // fourth slot, which in A C L W Z is W.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, letterHeight * 3.5f, 0));
        // The letter hint pop-up is shown through the main looper, so the looper is idled before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView hint = (TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.dialog_letter_hint_textview);
        assertEquals(IndexBar.class, bar.getClass());
        assertEquals("W", hint.getText().toString());

        // Typed in, as the keyboard edits the field's text in place.
        EditText search = (EditText) activity.findViewById(R.id.et_search_driver);
        // "139" narrows the six drivers to the one row for 陈立.
        search.getText().append("139");
        driverRow(activity, 1, "陈立").performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("13922223333", ((DriversBean) next.getSerializableExtra("driver")).getPhone());
        // "1390" matches no driver, so the empty-result text is shown.
        search.getText().append("0");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_desc).getVisibility());
    }

    @Test
    public void addDriverRefusesABadPhoneAndAddsAGoodOne() {
        // An empty driver_list means the new phone cannot clash with any existing driver.
        AddDriverActivity activity = start(AddDriverActivity.class, new Intent().putExtra("driver_list", new ArrayList<DriversBean>()));
        ((EditText) activity.findViewById(R.id.et_name)).setText("刘洋");
        ((EditText) activity.findViewById(R.id.et_phone)).setText("23800001111");
        activity.findViewById(R.id.btn_add).performClick();
        assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.et_phone)).setText("13800001111");
        activity.findViewById(R.id.btn_add).performClick();
        await(activity::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // The list now has 7 rows instead of 6, and the new driver is among them.
        driverRow(start(MyDriversActivity.class, new Intent()), 7, "刘洋");
    }

    @Test
    public void pickAPhoneContactToAdd() {
        ProviderInfo info = new ProviderInfo();
        info.authority = ContactsContract.AUTHORITY;
        // The provider is registered under ContactsContract.AUTHORITY, so the app's contacts query
        // reaches PhoneContacts.
        Robolectric.buildContentProvider(PhoneContacts.class).create(info);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ArrayList<DriversBean> myDrivers = new ArrayList<>();
        // 张师傅's number is the contact "137 1234 5678" without its spaces, so the picker marks that
        // contact as already added.
        myDrivers.add(new DriversBean("D1", "张师傅", "13712345678", 1));
        AddDriverActivity add = start(AddDriverActivity.class, new Intent().putExtra("driver_list", myDrivers));
        add.findViewById(R.id.rel_contract).performClick();
        // The contacts screen is started for a result, so its answer must be handed back through
        // receiveResult.
        Intent started = shadowOf(add).getNextStartedActivityForResult().intent;

        // A copy of the started intent keeps its extras, including the driver_list the picker
        // compares against.
        PhoneContractsActivity contacts = start(PhoneContractsActivity.class, new Intent(started));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("已添加", ((TextView) driverRow(contacts, 3, "张师傅").findViewById(R.id.list_item_contact_desc)).getText());
        driverRow(contacts, 3, "车队办公室").findViewById(R.id.list_item_contact_desc).performClick();
        assertEquals("请选择联系方式为手机号的联系人添加！", ShadowToast.getTextOfLatestToast());
        driverRow(contacts, 3, "刘洋").findViewById(R.id.list_item_contact_desc).performClick();
        // The picker's result intent goes back to the add screen as RESULT_OK, just as the system
        // would deliver it.
        shadowOf(add).receiveResult(started, Activity.RESULT_OK, shadowOf(contacts).getResultIntent());

        assertEquals("刘洋", ((EditText) add.findViewById(R.id.et_name)).getText().toString());
        // "138-0000-1111" arrives with its hyphens removed.
        assertEquals("13800001111", ((EditText) add.findViewById(R.id.et_phone)).getText().toString());
    }

    @Test
    public void withoutTheContactsPermissionTheSettingsAreOffered() {
        PhoneContractsActivity contacts = start(PhoneContractsActivity.class, new Intent().putExtra("driver_list", new ArrayList<DriversBean>()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Without READ_CONTACTS the picker opens a dialog, and its positive button goes to the
        // app's settings page.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();

        Intent settings = shadowOf(contacts).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.welvivik.motorcade", settings.getData().toString());
    }

    @Test
    public void editDriverSavesANewNameButNotForAnAppUser() {
        // Driver "D1" is an app user, so the name field and the save button are disabled.
        ModifyDriverActivity user = openDriver("D1", "张师傅", "13712345678");
        assertFalse(user.findViewById(R.id.et_name).isEnabled());
        assertFalse(user.findViewById(R.id.btn_save).isEnabled());

        // An empty driver id leaves the driver editable.
        ModifyDriverActivity activity = openDriver("", "陈立", "13922223333");
        assertEquals("陈立", ((TextView) activity.findViewById(R.id.titlebar_title)).getText().toString());
        activity.findViewById(R.id.btn_save).performClick();
        // Saving while the name is unchanged is refused with a toast.
        assertEquals("未更改", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_name)).setText("陈立新");
        activity.findViewById(R.id.btn_save).performClick();
        await(activity::isFinishing);
        // Renaming keeps the count at 6.
        driverRow(start(MyDriversActivity.class, new Intent()), 6, "陈立新");
    }

    @Test
    public void deleteDriverAfterTheConfirmDialog() {
        ModifyDriverActivity activity = openDriver("", "安然", "13344445555");
        activity.findViewById(R.id.titlebar_right_one).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        await(activity::isFinishing);
        // After the delete, 5 rows remain.
        driverRow(start(MyDriversActivity.class, new Intent()), 5, "陈立");
    }

    @Test
    public void callDriverDialsTheirPhone() {
        ModifyDriverActivity activity = openDriver("", "陈立", "13922223333");
        activity.findViewById(R.id.btn_call).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13922223333", call.getData().toString());

        ((EditText) activity.findViewById(R.id.et_phone)).setText("");
        activity.findViewById(R.id.btn_call).performClick();
        assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bindAndUnbindTheMainDriverOfACar() {
        // All three current-driver extras are null, so the car has no main driver and the unbind
        // action stays hidden.
        Intent select = new Intent().putExtra("driverType", SelectDriverActivity.KEY_DRIVER_TYPE_MAIN).putExtra("carId", "V2003")
                .putExtra("driverId", (String) null).putExtra("driverName", (String) null).putExtra("driverPhone", (String) null);
        SelectDriverActivity activity = start(SelectDriverActivity.class, select);
        assertEquals(View.GONE, activity.findViewById(R.id.titlebar_right_text).getVisibility());
        // Choosing 陈立 binds him and finishes the screen with his phone in the result.
        driverRow(activity, 6, "陈立").findViewById(R.id.list_item_contact_desc).performClick();
        await(activity::isFinishing);
        assertEquals("13922223333", shadowOf(activity).getResultIntent().getStringExtra("phone"));
        // Car V2003 is listed under the number 鲁U24680 in route R1.
        assertEquals("陈立", mainDriverOf("鲁U24680"));

        // The intent now names a current main driver, so the unbind action is offered. Confirming
        // it clears the driver to "无".
        activity = start(SelectDriverActivity.class, select.putExtra("driverName", "陈立").putExtra("driverPhone", "13922223333"));
        activity.findViewById(R.id.titlebar_right_text).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        await(activity::isFinishing);
        assertEquals("无", mainDriverOf("鲁U24680"));
    }
}
