/*
 * Checks the coupon list reached from the home screen's coupon entry, split into status tabs, and
 * the detail screen of a coupon with the links it offers. Tab pages are found in the fragment
 * manager by their "status" argument rather than by position. Rows are bound directly from the
 * adapter. One detail test stores a saved location in SimpleSettings before creating the screen,
 * and the recommended station and the station list's longitude are then taken from that location.
 */
package com.welvivik.motorcade.modules.mycoupon;

import static com.welvivik.motorcade.modules.user.ServerTestBase.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welvivik.motorcade.R;
import com.welvivik.motorcade.modules.LoggedIn;
import com.welvivik.motorcade.modules.home.MainActivity;
import com.welvivik.motorcade.utils.SimpleSettings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyCouponTest {
    @Rule
    public LoggedIn loggedIn = new LoggedIn();

    private final Application app = RuntimeEnvironment.getApplication();

    /** The coupons of the tab with that status, once loaded. */
    private static RecyclerView couponsOf(MyCouponActivity activity, String status) throws Exception {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (status.equals(fragment.getArguments().getString("status"))) {
                final RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.ry_coupon);
                // The await is satisfied only once the tab holds at least one coupon.
                LoggedIn.await(() -> list.getAdapter().getItemCount() > 0);
                return list;
            }
        }
        throw new AssertionError("no tab " + status);
    }

    /**
     * Binds the given position into a new holder of view type 0 and returns its view without
     * laying out the list.
     */
    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void couponsByStatusTab() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.main_entry_coupon).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        // Built from the intent the home entry started, so the screen gets whatever extras the
        // home screen passes.
        MyCouponActivity activity = Robolectric.buildActivity(MyCouponActivity.class, open).setup().get();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_mycoupon);
        assertEquals("待使用", tabs.getTabAt(0).getText().toString());
        assertEquals("已过期", tabs.getTabAt(2).getText().toString());

        // Status "1" is the first tab; its coupons show no status image, while status "2" coupons
        // do.
        View unused = row(couponsOf(activity, "1"), 0);
        assertEquals("保养代金券", text(unused, R.id.tv_item_coupon_name));
        assertEquals(" 3张", text(unused, R.id.tv_item_coupon_unused));
        assertEquals("鲁B12345", text(unused, R.id.tv_item_coupon_carUsed));
        assertEquals(View.GONE, unused.findViewById(R.id.img_status).getVisibility());
        unused.performClick();
        assertEquals("C1001", shadowOf(activity).getNextStartedActivity().getStringExtra("id"));

        assertEquals(View.VISIBLE, row(couponsOf(activity, "2"), 0).findViewById(R.id.img_status).getVisibility());
        ((ViewPager) activity.findViewById(R.id.vp_mycoupon)).setCurrentItem(2);
        assertEquals("轮胎检测券", text(row(couponsOf(activity, "3"), 0), R.id.tv_item_coupon_name));

        // A rotation keeps the tabs and their coupons.
        MyCouponActivity rotated = Robolectric.buildActivity(MyCouponActivity.class, open).setup().recreate().get();
        assertEquals("已使用", ((TabLayout) rotated.findViewById(R.id.tab_mycoupon)).getTabAt(1).getText().toString());
        assertEquals("保养代金券", text(row(couponsOf(rotated, "1"), 0), R.id.tv_item_coupon_name));
    }

    @Test
    public void detailRecommendsTheNearestStationAndLeadsToItsQrCodeStationsAndRecords() throws Exception {
        // the last location LocationInverseOnceManager saved: near Baoding
        new SimpleSettings(app).putString("KEY_INVERSE_LOCATION_BEAN", "{\"latlon\":\"115.47,38.88\"}");
        // Opening the detail with an id is enough; the wait below ends once the recommended
        // station block is shown.
        Intent intent = new Intent(app, CouponInfoActivity.class).putExtra("id", "C1001");
        final CouponInfoActivity detail = Robolectric.buildActivity(CouponInfoActivity.class, intent).setup().get();
        View root = detail.findViewById(R.id.container1);
        LoggedIn.await(() -> detail.findViewById(R.id.ll_recommendstation).getVisibility() == View.VISIBLE);

        // Checks the unused count and the total the detail shows for this coupon.
        assertEquals(" 3张", text(root, R.id.tv_coupon_unused));
        assertEquals("总额: 5张", text(root, R.id.tv_coupon_sum));
        assertEquals("保定北服务站", text(root, R.id.tv_coupon_recommendstation));
        // The phone row opens a confirm dialog; confirming it dials the recommended station.
        detail.findViewById(R.id.rel_coupon_phone).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        assertEquals("tel:0312-5550303", shadowOf(detail).getNextStartedActivity().getDataString());

        detail.findViewById(R.id.ll_coupon_showqr).performClick();
        assertEquals("880120261001", shadowOf(detail).getNextStartedActivity().getStringExtra("tradeCode"));
        detail.findViewById(R.id.tv_coupon_stations).performClick();
        Intent stations = shadowOf(detail).getNextStartedActivity();
        assertEquals(StationsListActivity.class.getName(), stations.getComponent().getClassName());
        // The longitude passed on is the first value of the saved latlon, so the station list
        // searches near the stored location.
        assertEquals(115.47, stations.getDoubleExtra("lon", 0), 0);
        assertEquals("A2026", stations.getStringExtra("activityId"));
        detail.findViewById(R.id.titlebar_right_text).performClick();
        Intent records = shadowOf(detail).getNextStartedActivity();
        // The records link passes the vehicle's VIN to the consumption history.
        assertEquals("LFWSRXRJ5HA200001", records.getStringExtra("vin"));
    }

    @Test
    public void aUsedUpCouponHasNoQrCode() throws Exception {
        Intent intent = new Intent(app, CouponInfoActivity.class).putExtra("id", "C1002");
        final CouponInfoActivity detail = Robolectric.buildActivity(CouponInfoActivity.class, intent).setup().get();
        // Waiting for the content block means the detail has loaded before the QR link is tapped.
        LoggedIn.await(() -> detail.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);

        detail.findViewById(R.id.ll_coupon_showqr).performClick();
        assertEquals("暂无法获取二维码", ShadowToast.getTextOfLatestToast());
        // No screen is started: the toast is all the QR link yields for this coupon.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
