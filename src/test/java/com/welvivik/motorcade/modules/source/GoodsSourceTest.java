/*
 * Robolectric tests of the goods-source screens. They cover the find tab's paged goods list with
 * its start-area, end-area and car filters, the followed routes with their goods counts, adding
 * and deleting a followed route, and the push switch. The static helpers find fragments and lists
 * by class and id and wait for adapters that fill asynchronously; GoodsDetailTest reuses fragment
 * and goodsList. Where a screen opens a picker, open runs the picker from the recorded intent and
 * answer delivers its result back. The stored location is cleared after each test, so the area
 * picker starts with none.
 */
package com.welvivik.motorcade.modules.source;

import static com.welvivik.motorcade.modules.LoggedIn.answer;
import static com.welvivik.motorcade.modules.LoggedIn.start;
import static com.welvivik.motorcade.modules.LoggedIn.await;
import static com.welvivik.motorcade.modules.LoggedIn.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.inverselocation.LocationInverseOnceManager;
import com.welvivik.motorcade.modules.LoggedIn;
import com.welvivik.motorcade.modules.authentication.HuoCheBangAuthActivity;
import com.welvivik.motorcade.modules.source.entity.CarLengthBundle;
import com.welvivik.motorcade.modules.source.entity.CarTypeBundle;
import com.welvivik.motorcade.modules.source.entity.GoodsAreaBundleBean.GoodsAreaBean;
import com.welvivik.motorcade.modules.source.logic.FollowLine;
import com.welvivik.motorcade.modules.source.logic.GoodSourceManager;
import com.welvivik.motorcade.utils.SimpleSettings;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class GoodsSourceTest {
    /**
     * JUnit creates a new rule per test method; the no-argument form logs in the default user, who
     * is asked to certify before opening goods details.
     */
    @Rule
    public LoggedIn loggedIn = new LoggedIn();

    @After
    public void forgetLocation() throws Exception {
        // LocationInverseOnceManager keeps the last location in a static field; the next test starts without one.
        Field last = LocationInverseOnceManager.class.getDeclaredField("mInverseLocationBean1");
        // getDeclaredField throws NoSuchFieldException if the field is renamed, which fails every
        // test's teardown.
        last.setAccessible(true);
        // The first null is the receiver, which a static field ignores.
        last.set(null, null);
    }

    /**
     * Returns the first support fragment of the given type; if none exists, an AssertionError
     * names the missing class.
     */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The started screen, run from the intent the activity started it with. */
    static <T extends Activity> T open(Activity activity, Class<T> type) {
        // Peeking leaves the request in Robolectric's queue; the class check fails early if the
        // tap opened another screen.
        Intent started = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(type.getName(), started.getComponent().getClassName());
        // A copy, so the picker sees the same extras without sharing the Intent object.
        return start(type, new Intent(started));
    }

    static String text(ListView list, int position, int id) {
        // Builds a fresh row from the adapter with no convertView, so rows that are not laid out
        // can still be read; the position counts header rows too.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /** The goods list of the find tab (its ListView has the refresh header at position 0). */
    static ListView goodsList(GoodsSourceTabActivity activity, int count) {
        PullToRefreshListView list = (PullToRefreshListView) fragment(activity, GoodsSourceTab_Find_Fragment.class)
                .getView().findViewById(R.id.listview1);
        ListView view = list.getRefreshableView();
        // Waits until the items other than headers reach count; with one header, count 10 means an
        // adapter count of 11.
        await(() -> view.getAdapter().getCount() - view.getHeaderViewsCount() == count);
        return view;
    }

    /** The followed routes of the tab screen's second tab, or of the delete screen. */
    static ListView routeList(Activity activity, int count) {
        // The tab screen's routes sit in the setup fragment, while the delete screen has them in
        // its own layout; both use listview1.
        View root = activity instanceof GoodsSourceTabActivity
                ? fragment((GoodsSourceTabActivity) activity, GoodsSourceTab_Setup_Fragment.class).getView()
                : activity.getWindow().getDecorView();
        ListView list = (ListView) root.findViewById(R.id.listview1);
        // The adapter is null until the routes have loaded, so it is checked before the count.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs what the click posted before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(GoodsSourceTabActivity activity, int id) {
        return fragment(activity, GoodsSourceTab_Find_Fragment.class).getView().findViewById(id);
    }

    /**
     * The province and city extras the add screen reads for a picked area, each a code and a name.
     */
    private static Intent area(String provinceCode, String province, String cityCode, String city) {
        return new Intent().putExtra("province", new GoodsAreaBean(provinceCode, province))
                .putExtra("city", new GoodsAreaBean(cityCode, city));
    }

    @Test
    public void browseGoodsPagesOnAndPullsToRefresh() {
        GoodsSourceTabActivity activity = start(GoodsSourceTabActivity.class, new Intent());
        ListView list = goodsList(activity, 10);
        // Position 1 is the first goods item, because the refresh header takes position 0.
        assertEquals("青岛市", text(list, 1, R.id.textview_address_begin1));
        assertEquals("朝阳区", text(list, 1, R.id.textview_address_end2));
        // Cargo and a weight range share one label, vehicle type and length another.
        assertEquals("家电 10-12", text(list, 1, R.id.textview_car_type));
        assertEquals("厢式 9.6米", text(list, 1, R.id.textview_car_length));
        assertEquals("信息来源：路径", text(list, 1, R.id.textview_source));

        // A pull down from the top clears the list and loads the first page again.
        PullToRefreshListView pull = (PullToRefreshListView) list.getParent();
        // A down at y 10 and an up at y 800 form a 790-pixel pull from the top of the list.
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 800, 0));
        // Just after the pull only the headers are left, so the list is cleared before the reload
        // arrives.
        assertEquals(list.getHeaderViewsCount(), list.getAdapter().getCount());
        goodsList(activity, 10);

        // The end of the list comes into view: the next page is added.
        list.setSelection(list.getCount() - 1);
        // Selecting the last row brings the end into view; a total of 12 means the next page adds
        // 2 goods.
        goodsList(activity, 12);
    }

    @Test
    public void rotatingKeepsOneFragmentPerTab() {
        // recreate() builds the activity again as after a rotation.
        GoodsSourceTabActivity activity = Robolectric.buildActivity(GoodsSourceTabActivity.class).setup().recreate().get();
        // Two fragments, the find and setup tabs: the recreated activity must reuse the restored
        // fragments rather than add new ones.
        assertEquals(2, activity.getSupportFragmentManager().getFragments().size());
        goodsList(activity, 10);
    }

    @Test
    public void pickStartAreaThroughProvinceCityAreaAndEndAreaByCurrentLocation() {
        GoodsSourceTabActivity activity = start(GoodsSourceTabActivity.class, new Intent());
        goodsList(activity, 10);

        find(activity, R.id.rb_address_begin).performClick();
        GoodAreaSelectActivity picker = open(activity, GoodAreaSelectActivity.class);
        assertEquals("选择始发地", ((TextView) picker.findViewById(R.id.titlebar_title)).getText().toString());
        // No location is stored, as forgetLocation ensures, so the picker shows 定位失败.
        assertEquals("定位失败", ((TextView) picker.findViewById(R.id.textview_location1)).getText().toString());
        // Five provinces, the first being 全国.
        ListView provinces = routeListOf(picker, R.id.lv_province, 5);
        assertEquals("全国", text(provinces, 0, R.id.text1));
        // Position 3 opens that province's three cities, with 青岛市 at position 2.
        provinces.performItemClick(null, 3, 3);
        ListView cities = routeListOf(picker, R.id.lv_city, 3);
        assertEquals("青岛市", text(cities, 2, R.id.text1));
        cities.performItemClick(null, 2, 2);
        ListView areas = routeListOf(picker, R.id.lv_area, 3);
        // Tapping the second district ends the pick; its code 370202 comes back under "area".
        areas.performItemClick(null, 1, 1);
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("370202", ((GoodsAreaBean) result.getSerializableExtra("area")).code);
        answer(activity, result);
        // The filter button shows the district name, and the list narrows to two goods.
        assertEquals("市南区", ((TextView) find(activity, R.id.rb_address_begin)).getText().toString());
        goodsList(activity, 2);

        // The current location (as the reverse geocoder left it) is one tap.
        new SimpleSettings(RuntimeEnvironment.getApplication()).putString("KEY_INVERSE_LOCATION_BEAN",
                "{\"province\":{\"code\":\"110000\",\"value\":\"北京市\"},\"city\":{\"code\":\"110100\",\"value\":\"北京市\"},"
                        + "\"dist\":{\"code\":\"110105\",\"value\":\"朝阳区\"}}");
        // The location stored just above holds province, city and dist entries, each with a code
        // and a value; the picker opened next shows them as the current location.
        find(activity, R.id.rb_address_end).performClick();
        picker = open(activity, GoodAreaSelectActivity.class);
        TextView location = (TextView) picker.findViewById(R.id.textview_location1);
        // The label joins the province, city and district names after its prefix.
        assertEquals("当前位置：北京市北京市朝阳区", location.getText().toString());
        location.performClick();
        answer(activity, shadowOf(picker).getResultIntent());
        assertEquals("朝阳区", ((TextView) find(activity, R.id.rb_address_end)).getText().toString());
        // Start 市南区 and end 朝阳区 together leave one goods item.
        ListView list = goodsList(activity, 1);
        assertEquals("家电 10-12", text(list, 1, R.id.textview_car_type));
    }

    /**
     * Waits for a picker list to hold count entries.
     */
    private static ListView routeListOf(Activity activity, int id, int count) {
        ListView list = (ListView) activity.findViewById(id);
        await(() -> list.getAdapter().getCount() == count);
        return list;
    }

    @Test
    public void pickCarTypeAndLengthFiltersTheGoods() {
        GoodsSourceTabActivity activity = start(GoodsSourceTabActivity.class, new Intent());
        goodsList(activity, 10);

        find(activity, R.id.rb_car_type).performClick();
        SelectCarTypeActivity picker = open(activity, SelectCarTypeActivity.class);
        GridView types = (GridView) picker.findViewById(R.id.recyclerview_cartype);
        GridView lengths = (GridView) picker.findViewById(R.id.recyclerview_length);
        // Both grids fill after loading: five vehicle types and six lengths.
        await(() -> types.getAdapter().getCount() == 5 && lengths.getAdapter().getCount() == 6);
        types.performItemClick(null, 1, 1);
        // Here the clicked positions equal the codes in the result, 1 and 3.
        lengths.performItemClick(null, 3, 3);
        picker.findViewById(R.id.btn_ok).performClick();
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("1", ((CarTypeBundle) result.getSerializableExtra("car_type")).code);
        assertEquals("3", ((CarLengthBundle) result.getSerializableExtra("car_length")).code);

        answer(activity, result);
        // Vehicle type and length are shown on two lines of the filter button.
        assertEquals("厢式\n9.6米", ((TextView) find(activity, R.id.rb_car_type)).getText().toString());
        // Box trucks of 9.6 m, and goods that take any car.
        goodsList(activity, 4);
    }

    @Test
    public void goodsDetailAsksAnUncertifiedUserToCertifyFirst() {
        GoodsSourceTabActivity activity = start(GoodsSourceTabActivity.class, new Intent());
        // Position 1 with id 0 is the first goods item.
        goodsList(activity, 10).performItemClick(null, 1, 0);
        // The certify prompt is an AlertDialog shown after an asynchronous check, so it is
        // awaited.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        confirm();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HuoCheBangAuthActivity.class.getName(), next.getComponent().getClassName());
        // Confirming also closes the tab screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void followedRoutesShowTheirGoodsCounts() {
        GoodsSourceTabActivity activity = start(GoodsSourceTabActivity.class, new Intent());
        ListView routes = routeList(activity, 2);
        assertEquals("山东省", text(routes, 0, R.id.textview_address_begin1));
        assertEquals("北京市", text(routes, 0, R.id.textview_address_end1));
        // Vehicle type and length, both 不限 for this route.
        assertEquals("不限 不限", text(routes, 0, R.id.textview_car_length));
        // Goods count per followed route: 3 for the first, 1 for the second.
        assertEquals("3", text(routes, 0, R.id.textview_read_alert));
        assertEquals("冷藏 不限", text(routes, 1, R.id.textview_car_length));
        assertEquals("1", text(routes, 1, R.id.textview_read_alert));
    }

    @Test
    public void goodsOnAFollowedRoute() {
        GoodsSourceTabActivity activity = start(GoodsSourceTabActivity.class, new Intent());
        // This list has no header, so position 0 is the first route.
        routeList(activity, 2).performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The tapped route's bean goes to the next screen under source_list_item.
        assertEquals("L1", ((FollowLine.ListBean) next.getSerializableExtra("source_list_item")).id);

        GoodsSourceByLineActivity line = start(GoodsSourceByLineActivity.class, new Intent(next));
        // The route label keeps a trailing space after the end name.
        assertEquals("路线信息：山东省 - 北京市 ", ((TextView) line.findViewById(R.id.textview1)).getText().toString());
        ListView list = ((PullToRefreshListView) line.findViewById(R.id.listview1)).getRefreshableView();
        // Four goods on this route; position 2 is read straight from the adapter.
        await(() -> list.getAdapter().getCount() == 4);
        assertEquals("黄岛区", text(list, 2, R.id.textview_address_begin2));
    }

    @Test
    public void addRouteWantsStartEndAndCarThenStoresIt() {
        FlowlineAddActivity activity = start(FlowlineAddActivity.class, new Intent());
        // Saving with nothing picked asks for the start area first.
        activity.findViewById(R.id.btn_ok).performClick();
        await(() -> "请选择始发地".equals(ShadowToast.getTextOfLatestToast()));

        activity.findViewById(R.id.edittext_address_start).performClick();
        answer(activity, area("440000", "广东省", "440300", "深圳市"));
        // The start field joins the province and city names.
        assertEquals("广东省深圳市", ((TextView) activity.findViewById(R.id.edittext_address_start)).getText().toString());
        activity.findViewById(R.id.btn_ok).performClick();
        await(() -> "请选择目的地".equals(ShadowToast.getTextOfLatestToast()));

        // A second car pick without a length (the picker sends it as null) leaves no length, though the first had one.
        activity.findViewById(R.id.edittext_car_type).performClick();
        answer(activity, new Intent().putExtra("car_type", new CarTypeBundle("1", "厢式"))
                .putExtra("car_length", new CarLengthBundle("2", "6.8米")));
        activity.findViewById(R.id.edittext_car_type).performClick();
        answer(activity, new Intent().putExtra("car_type", new CarTypeBundle("1", "厢式")).putExtra("car_length", (CarLengthBundle) null));
        activity.findViewById(R.id.edittext_address_end).performClick();
        // The end area adds a district under "area".
        answer(activity, area("110000", "北京市", "110100", "北京市").putExtra("area", new GoodsAreaBean("110101", "东城区")));
        activity.findViewById(R.id.btn_ok).performClick();
        // With start and end set, the missing length is what stops the save.
        await(() -> "请选车型车长".equals(ShadowToast.getTextOfLatestToast()));

        activity.findViewById(R.id.edittext_car_type).performClick();
        answer(activity, new Intent().putExtra("car_type", new CarTypeBundle("1", "厢式"))
                .putExtra("car_length", new CarLengthBundle("2", "6.8米")));
        // The field joins type and length with a space.
        assertEquals("厢式 6.8米", ((TextView) activity.findViewById(R.id.edittext_car_type)).getText().toString());
        activity.findViewById(R.id.btn_ok).performClick();
        await(activity::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // The add screen reports RESULT_OK to its caller.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // A new tab screen now lists three routes, the new one last, with a goods count of 1.
        ListView routes = routeList(start(GoodsSourceTabActivity.class, new Intent()), 3);
        assertEquals("广东省深圳市", text(routes, 2, R.id.textview_address_begin1));
        assertEquals("厢式 6.8米", text(routes, 2, R.id.textview_car_length));
        assertEquals("1", text(routes, 2, R.id.textview_read_alert));
    }

    @Test
    public void deleteRouteAfterConfirming() {
        FlowlineDeleteActivity activity = start(FlowlineDeleteActivity.class, new Intent());
        // Tapping a route on the delete screen asks for confirmation before deleting.
        routeList(activity, 2).performItemClick(null, 0, 0);
        confirm();
        await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // The route left over starts in 广东省.
        ListView routes = routeList(activity, 1);
        assertEquals("广东省", text(routes, 0, R.id.textview_address_begin1));
        // The delete screen sets RESULT_OK as well.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void pushSwitchForRouteGoodsIsSavedOnTheServer() {
        GoodsSourceTabActivity activity = start(GoodsSourceTabActivity.class, new Intent());
        routeList(activity, 2);
        // The code keeps the switch's row hidden; the switch itself works.
        assertEquals(View.GONE, activity.findViewById(R.id.row_switch1).getVisibility());
        Switch pushSwitch = (Switch) activity.findViewById(R.id.switch1);
        // The switch turns on once the server's stored state has been read.
        await(pushSwitch::isChecked);

        pushSwitch.setChecked(false);
        // Turning the switch off needs the dialog's confirmation.
        confirm();
        // Both the locally kept flag and the switch must end up off.
        await(() -> !GoodSourceManager.getGoodSourcePushAlertEnableLocal() && !pushSwitch.isChecked());
        // The switch reads the server's state back after each change; let that read end before the next change.
        settle();

        // Turning it on needs no confirmation; the app reads the server's state back.
        pushSwitch.setChecked(true);
        // The local flag turns on without a dialog, and the switch is still checked after the
        // read-back.
        await(GoodSourceManager::getGoodSourcePushAlertEnableLocal);
        assertTrue(pushSwitch.isChecked());
        // The screen stays open after both changes.
        assertFalse(activity.isFinishing());
    }
}
