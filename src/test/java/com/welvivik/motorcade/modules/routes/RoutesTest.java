/*
 * Robolectric tests of the route screens: the fleet's route list, the add or edit screen with its
 * start and end cities, pass-by points, driving rules and cars, the car picker, and the route
 * picker for one car. Robolectric only records the screens an activity starts. So each test reads
 * the recorded intent, runs the child screen from a copy of it, and hands the child's result
 * intent back to the parent with answer. Fetched data arrives asynchronously, so checks on it wait
 * through await or list. The counts assume each test starts from two routes: R1 ending at 济南 with
 * one car, and R2 ending at 烟台 with one car.
 */
package com.welvivik.motorcade.modules.routes;

import static com.welvivik.motorcade.modules.LoggedIn.list;
import static com.welvivik.motorcade.modules.LoggedIn.confirm;
import static com.welvivik.motorcade.modules.LoggedIn.answer;
import static com.welvivik.motorcade.modules.LoggedIn.start;
import static com.welvivik.motorcade.modules.LoggedIn.await;
import static com.welvivik.motorcade.modules.LoggedIn.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welvivik.motorcade.R;
import com.welvivik.motorcade.modules.LoggedIn;
import com.welvivik.motorcade.modules.routes.entity.RouteListBean;
import com.welvivik.motorcade.widget.section.SectionItemView_Button;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RoutesTest {
    /**
     * JUnit 4 creates a new RoutesTest object, and with it a new rule, for each test method.
     */
    @Rule
    public LoggedIn loggedIn = new LoggedIn();

    /**
     * Builds the extra the way the edit screen receives it from the route list: a serializable
     * RouteListBean under "route". Only routeId is set, so the cities and rules the tests wait for
     * must come from the screen's own load.
     */
    private static AddOrModifyRouteActivity openRoute(String routeId) {
        RouteListBean route = new RouteListBean();
        route.routeId = routeId;
        return start(AddOrModifyRouteActivity.class, new Intent().putExtra("route", route));
    }

    /** The n-th item (start, end; max speed, fuel limit) of a section the route screen builds. */
    private static SectionItemView_Button item(Activity activity, int sectionId, int n) {
        // Items are read from every second child, index 2n, so n = 1 reads child 2 and the
        // children between items are skipped. The cast throws if a section's child order changes.
        return (SectionItemView_Button) ((LinearLayout) activity.findViewById(sectionId)).getChildAt(2 * n);
    }

    @Test
    public void myRoutesListsTheFleetsRoutesAndOpensOne() {
        MyRoutesActivity activity = start(MyRoutesActivity.class, new Intent());
        // Two rows, one per route; the add test later expects 3 and the delete test 1.
        RecyclerView routes = list(activity, R.id.ry_routes, 2);

        row(routes, R.id.tv_endPointName, "济南").performClick();
        // getNextStartedActivity removes the intent from Robolectric's queue, unlike the peek
        // calls used in the other tests.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddOrModifyRouteActivity.class.getName(), next.getComponent().getClassName());
        // The tapped row must pass its own bean, so the 济南 row carries R1.
        assertEquals("R1", ((RouteListBean) next.getSerializableExtra("route")).routeId);
        // The 烟台 row, R2, is expected to show one assigned car.
        assertEquals("承运车辆数: 1辆", ((TextView) row(routes, R.id.tv_endPointName, "烟台").findViewById(R.id.tv_sumCount)).getText());
    }

    @Test
    public void addRouteWantsStartAndEndCityFirstThenStoresTheRoute() {
        // With no "route" extra the screen is in add mode, as the title check shows.
        AddOrModifyRouteActivity activity = start(AddOrModifyRouteActivity.class, new Intent());
        assertEquals("添加路线", ((TextView) activity.findViewById(R.id.titlebar_title)).getText().toString());
        // The max-speed item is refused until both cities exist; only a toast appears.
        item(activity, R.id.ll_drivingrules, 0).getTextview2().performClick();
        assertEquals("请先设置起终点", ShadowToast.getTextOfLatestToast());

        // The start city through the city picker: provinces, then the first province's cities, from the server.
        item(activity, R.id.ll_start_end, 0).getTextview2().performClick();
        // The city request stays queued, and the picker is run from a copy of its intent so it
        // gets the same extras.
        Intent pick = shadowOf(activity).peekNextStartedActivityForResult().intent;
        RouteCitySelectActivity picker = start(RouteCitySelectActivity.class, new Intent(pick));
        final ListView cities = (ListView) picker.findViewById(R.id.lv_city);
        // The adapter is set only once the reply arrives, so the null check must come first; five
        // entries are expected once the cities are shown.
        await(() -> cities.getAdapter() != null && cities.getAdapter().getCount() == 5);
        // Position 1 is the second city; its result must carry the id 370200.
        cities.performItemClick(null, 1, 1);
        Intent city = shadowOf(picker).getResultIntent();
        assertEquals("370200", city.getStringExtra("cityId"));
        // The route screen takes the picker's result as the start city.
        answer(activity, city);
        item(activity, R.id.ll_start_end, 1).getTextview2().performClick();
        // The end city is answered directly with cityId and cityName extras, without running the
        // picker.
        answer(activity, new Intent().putExtra("cityId", "110100").putExtra("cityName", "北京"));
        // No save button is pressed: once both cities are set, the screen stores the new route
        // itself and toasts success.
        await(() -> "添加路线成功".equals(ShadowToast.getTextOfLatestToast()));

        // A freshly started list must now hold three routes, one ending at 北京.
        RecyclerView routes = list(start(MyRoutesActivity.class, new Intent()), R.id.ry_routes, 3);
        row(routes, R.id.tv_endPointName, "北京");
    }

    @Test
    public void editRouteAddsAndRemovesAPassByPoint() {
        AddOrModifyRouteActivity activity = openRoute("R2");
        // The end item shows 烟台 only after R2 has loaded, so the later taps act on a loaded route.
        await(() -> "烟台".equals(item(activity, R.id.ll_start_end, 1).getText1()));
        activity.findViewById(R.id.img_add_pass).performClick();
        // answer returns the request it replies to, so this checks that the add button opened the
        // city picker.
        assertEquals(RouteCitySelectActivity.class.getName(),
                answer(activity, new Intent().putExtra("cityId", "370700").putExtra("cityName", "潍坊")).getComponent().getClassName());
        RecyclerView passPoints = list(activity, R.id.ry_passpoints, 1);
        // The delete icon sits inside the 潍坊 row; the removal waits for the confirm dialog.
        row(passPoints, R.id.tv_cityName, "潍坊").findViewById(R.id.img_delete).performClick();
        confirm();

        // Reopening R2 must show no pass points, so the add and the removal were both stored, not
        // just shown.
        list(openRoute("R2"), R.id.ry_passpoints, 0);
    }

    @Test
    public void maxSpeedAndFuelLimitAreCheckedAndSaved() {
        AddOrModifyRouteActivity activity = openRoute("R2");
        // Waiting for 80km/h makes sure the stored max speed is loaded before its editor opens.
        await(() -> "80km/h".equals(item(activity, R.id.ll_drivingrules, 0).getText1()));

        item(activity, R.id.ll_drivingrules, 0).getTextview2().performClick();
        Intent started = shadowOf(activity).peekNextStartedActivityForResult().intent;
        // The editor gets the current value as a bare number string, without the km/h unit.
        assertEquals("80", started.getStringExtra("maxSpeed"));
        ModifyMaxSpeedActivity speed = start(ModifyMaxSpeedActivity.class, new Intent(started));
        ((EditText) speed.findViewById(R.id.et_maxspeed)).setText("1000");
        speed.findViewById(R.id.btn_ok).performClick();
        // 1000 is refused: the editor stays open.
        assertTrue(!speed.isFinishing());
        ((EditText) speed.findViewById(R.id.et_maxspeed)).setText("100");
        speed.findViewById(R.id.btn_ok).performClick();
        // 100 passes, and its result intent is handed back to the route screen.
        answer(activity, shadowOf(speed).getResultIntent());

        item(activity, R.id.ll_drivingrules, 1).getTextview2().performClick();
        started = shadowOf(activity).peekNextStartedActivityForResult().intent;
        ModifyOilLimitActivity oil = start(ModifyOilLimitActivity.class, new Intent(started));
        ((EditText) oil.findViewById(R.id.et_oillimit)).setText("160.25");
        oil.findViewById(R.id.btn_ok).performClick();
        // 160.25 has two decimals and is refused with a toast allowing only one decimal place.
        assertEquals("小数点只能保留一位", ShadowToast.getTextOfLatestToast());
        ((EditText) oil.findViewById(R.id.et_oillimit)).setText(".");
        oil.findViewById(R.id.btn_ok).performClick();
        // A lone "." gets past the decimal check but fails the 0 to 999999 range check.
        assertEquals("总油耗需在于0-999999之间", ShadowToast.getTextOfLatestToast());
        ((EditText) oil.findViewById(R.id.et_oillimit)).setText("160.5");
        oil.findViewById(R.id.btn_ok).performClick();
        answer(activity, shadowOf(oil).getResultIntent());
        // 160.5 is accepted; the success toast is awaited before reopening.
        await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

        // A fresh screen on R2 must show both new values with their units, so both edits were
        // stored.
        AddOrModifyRouteActivity again = openRoute("R2");
        await(() -> "160.5L".equals(item(again, R.id.ll_drivingrules, 1).getText1()));
        assertEquals("100km/h", item(again, R.id.ll_drivingrules, 0).getText1());
    }

    @Test
    public void deleteRouteAfterTheConfirmDialog() {
        AddOrModifyRouteActivity activity = openRoute("R1");
        await(() -> "济南".equals(item(activity, R.id.ll_start_end, 1).getText1()));
        // The right title-bar button asks to delete the route; the deletion waits for confirm.
        activity.findViewById(R.id.titlebar_right_one).performClick();
        confirm();
        // The edit screen closes itself once the deletion is done.
        await(activity::isFinishing);

        // Only R2, ending at 烟台, remains in a new list.
        RecyclerView routes = list(start(MyRoutesActivity.class, new Intent()), R.id.ry_routes, 1);
        row(routes, R.id.tv_endPointName, "烟台");
    }

    @Test
    public void routeListsItsCarsAndRemovesOne() {
        AddOrModifyRouteActivity activity = openRoute("R1");
        // R1 starts with one car, labelled plate and brand, with its driver in a second view.
        RecyclerView cars = list(activity, R.id.ry_routecars, 1);
        TextView driver = (TextView) row(cars, R.id.tv_carnumber, "鲁B12345 解放").findViewById(R.id.tv_driver2);
        assertEquals("李师傅", driver.getText().toString());

        row(cars, R.id.tv_carnumber, "鲁B12345 解放").findViewById(R.id.img_delete).performClick();
        confirm();
        // After the confirmed delete the list is empty and the empty-state text becomes visible.
        list(activity, R.id.ry_routecars, 0);
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.tv_noroutecar).getVisibility());
    }

    @Test
    public void addCarToRouteFromTheCarStateList() {
        AddOrModifyRouteActivity route = openRoute("R2");
        // Waiting for 烟台 ensures R2 has loaded before its add-car button is used.
        await(() -> "烟台".equals(item(route, R.id.ll_start_end, 1).getText1()));
        route.findViewById(R.id.img_add_car).performClick();
        Intent started = shadowOf(route).peekNextStartedActivityForResult().intent;
        RouteCarStateListActivity activity = start(RouteCarStateListActivity.class, new Intent(started));
        // Four fleet cars are listed, and the one already on R2 is marked 已添加.
        RecyclerView cars = list(activity, R.id.ry_cars, 4);
        assertEquals("已添加", ((TextView) row(cars, R.id.tv_carnumber, "鲁B67890").findViewById(R.id.tv_state)).getText());

        EditText search = (EditText) activity.findViewById(R.id.et_search_car);
        search.setText("U24");
        // The search is started by the keyboard's search action; the filter "U24" must leave one
        // car.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        cars = list(activity, R.id.ry_cars, 1);
        // Tapping the state label of a car not on the route selects it, and the result carries its
        // id, V2003.
        row(cars, R.id.tv_carnumber, "鲁U24680").findViewById(R.id.tv_state).performClick();
        assertEquals("V2003", shadowOf(activity).getResultIntent().getStringExtra("carId"));

        answer(route, shadowOf(activity).getResultIntent());
        // After the answer R2 lists two cars, the new one shown as plate plus brand.
        row(list(route, R.id.ry_routecars, 2), R.id.tv_carnumber, "鲁U24680 重汽");
    }

    @Test
    public void selectRouteBindsTheCarOfCarDetail() {
        // Started with the car's id and the route it is currently on, R2.
        SelectRouteActivity activity = start(SelectRouteActivity.class, new Intent().putExtra("carId", "V2002").putExtra("routeId", "R2"));
        RecyclerView routes = list(activity, R.id.ry_routes, 2);
        // The current route's row is marked 已选择.
        assertEquals("已选择", ((TextView) row(routes, R.id.tv_endPointName, "烟台").findViewById(R.id.tv_item_select)).getText());

        row(routes, R.id.tv_endPointName, "济南").findViewById(R.id.tv_item_select).performClick();
        await(activity::isFinishing);
        // The result carries the picked route's id and its start and end joined by a hyphen.
        assertEquals("R1", shadowOf(activity).getResultIntent().getStringExtra("routeId"));
        assertEquals("青岛-济南", shadowOf(activity).getResultIntent().getStringExtra("routeInfo"));
        // R1 now lists two cars, so the binding was stored as well as returned.
        list(openRoute("R1"), R.id.ry_routecars, 2);
    }
}
