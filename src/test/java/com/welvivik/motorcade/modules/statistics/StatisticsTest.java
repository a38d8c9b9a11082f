/*
 * Drives the statistics screens in Robolectric as a logged-in user. The menu must open each web
 * report page with the user's token, and the fuel-by-car list, a car's track screen and the
 * date-range calendar together set, view, reset and delete a route's benchmark. Every test runs
 * between startMap and stopMap, which set up and release InitialComponent4NavMap on a bare host
 * activity. fuelList builds the shared extras and track extends them, so every screen sees the
 * same route dates and addresses. Later steps read what earlier ones changed, so a benchmark set
 * or deleted on the track screen shows up in the list opened after it.
 */
package com.welvivik.motorcade.modules.statistics;

import static com.welvivik.motorcade.modules.user.ServerTestBase.text;
import static com.welvivik.motorcade.modules.LoggedIn.confirm;
import static com.welvivik.motorcade.modules.LoggedIn.start;
import static com.welvivik.motorcade.modules.LoggedIn.await;
import static com.welvivik.motorcade.modules.LoggedIn.row;
import static com.welvivik.motorcade.modules.LoggedIn.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.SeekBar;

import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.map.InitialComponent4NavMap;
import com.welvivik.motorcade.modules.LoggedIn;
import com.welvivik.motorcade.modules.WebPages;
import com.welvivik.motorcade.modules.common.WebviewFragment;
import com.welvivik.motorcade.modules.common.logic.UserInfoManager;
import com.welvivik.motorcade.modules.statistics.beans.CarBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    @Rule
    public LoggedIn loggedIn = new LoggedIn();

    /**
     * Bare activity that serves as the context for InitialComponent4NavMap; it is created before
     * each test and released after it.
     */
    private Activity host;

    @Before
    public void startMap() {
        // The host is fully set up before onInit receives it.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        InitialComponent4NavMap.getInstance().onInit(host);
    }

    @After
    public void stopMap() {
        // Releases what onInit took for host, so the next test starts with its own map component.
        InitialComponent4NavMap.getInstance().clearup(host);
    }

    /**
     * Finds the WebviewFragment's web view in activity and returns its Robolectric shadow, which
     * records the loaded URL, the evaluated JavaScript and the injected interfaces.
     */
    private static ShadowWebView page(Activity activity) {
        return shadowOf(WebPages.page(activity, WebviewFragment.class));
    }

    /**
     * Extras for a route's fuel list over the fixed days 20240501 to 20240503, written as
     * yyyyMMdd; the tests pass "-1" as routeId for the no-route list.
     */
    private static Intent fuelList(String routeId) {
        return new Intent().putExtra("routeId", routeId).putExtra("beginDate", "20240501").putExtra("endDate", "20240503")
                .putExtra("startAddr", "青岛").putExtra("endAddr", "济南");
    }

    /**
     * Adds the car as a CarBean, plus state, to the fuel-list extras; the tests pass 0 for a car
     * with no benchmark (its button offers 设置标杆) and 1 for the benchmark car (its button offers
     * 删除标杆).
     */
    private static Intent track(String routeId, String carId, String carCode, int state) {
        CarBean car = new CarBean();
        car.setCarId(carId);
        car.setCarCode(carCode);
        return fuelList(routeId).putExtra("carBean", car).putExtra("state", state);
    }

    @Test
    public void menuOpensEachPageWithTheTokenAndPagesGetThePickedDate() {
        StatisticsActivity activity = start(StatisticsActivity.class, new Intent());
        RecyclerView menu1 = (RecyclerView) activity.findViewById(R.id.recyclerview1);
        RecyclerView menu2 = (RecyclerView) activity.findViewById(R.id.recyclerview2);
        String token = UserInfoManager.getCurrentUserBaseInfo().getToken();
        // Each pair is a menu label and the URL its page must load, before the current token is
        // appended.
        List<String[]> pages = Arrays.asList(
                new String[]{"里程统计", "http://www.h5host.example/ni_h5_web/car-mileage/index.html?token="},
                new String[]{"油耗统计", "https://www.fleet-portal.example/ni_h5_web/car-fuel/index.html?token="},
                new String[]{"行驶时长统计", "http://www.h5host.example/ni_h5_web/car-driving/index.html?token="},
                new String[]{"车队报表", "https://www.fleet-portal.example/ni_h5_web/car-report/index.html?token="},
                new String[]{"单车月度报表", "http://www.h5host.example/ni_h5_web/car-carlist/index.html?token="});
        for (String[] entry : pages) {
            // Entries whose label contains 报表 are looked up in the second menu, all others in the
            // first.
            RecyclerView menu = entry[0].contains("报表") ? menu2 : menu1;
            row(menu, R.id.textView1, entry[0]).performClick();
            // The click only records an intent; the test builds that activity itself through
            // classOf and start, then reads the URL its web view loaded.
            Intent started = shadowOf(activity).getNextStartedActivity();
            // entry[0] is the assertion message, so a failure names the menu label whose URL was
            // wrong.
            assertEquals(entry[0], entry[1] + token, page(start(classOf(started), started)).getLastLoadedUrl());
        }

        // The bridge registered as mobileAgent receives the page's call_datetime_picker action,
        // which must bring up a DatePickerDialog.
        ShadowWebView mileage = page(start(MileageStatisticActivity.class, new Intent()));
        ((com.welvivik.hybrid.SimpleInjectJsMobileAgent) mileage.getJavascriptInterface("mobileAgent"))
                .postMessage("{\"action\":\"call_datetime_picker\"}");
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based, so month 4 is May and the picked day is 2024-05-01.
        picker.updateDate(2024, 4, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The picked date goes back to the page as a callbackFromApp call with the date in
        // yyyy-MM-dd form.
        await(() -> "callbackFromApp('2024-05-01')".equals(mileage.getLastEvaluatedJavascript()));
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> classOf(Intent intent) {
        try {
            return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void fuelByCarOnARouteMarksTheBenchmarkAndOnNoRouteListsTheOthers() {
        ModelListActivity activity = start(ModelListActivity.class, fuelList("R1"));
        ListView list = (ListView) activity.findViewById(R.id.listview);
        // Route R1 must list exactly one car while the bottom button reads 查看标杆, since R1 already
        // has a benchmark.
        await(() -> list.getAdapter().getCount() == 1 && "查看标杆".equals(text(activity.getWindow().getDecorView(), R.id.button)));
        View car = list.getAdapter().getView(0, null, list);
        assertEquals("鲁B12345", text(car, R.id.tv_title));
        assertEquals("张师傅", text(car, R.id.textview_driver1));
        assertEquals("32.2", text(car, R.id.tv_oil));
        // The benchmark car's row shows its marker.
        assertEquals(View.VISIBLE, car.findViewById(R.id.iv_model).getVisibility());

        activity.findViewById(R.id.button).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        // Viewing the benchmark starts the track screen in state 1, carrying the list's begin
        // date.
        assertEquals(1, view.getIntExtra("state", -1));
        assertEquals("20240501", view.getStringExtra("beginDate"));

        // With routeId "-1" the list holds the two other cars, and the bottom bar with the
        // benchmark button is hidden.
        ModelListActivity noRoute = start(ModelListActivity.class, fuelList("-1"));
        ListView others = (ListView) noRoute.findViewById(R.id.listview);
        await(() -> others.getAdapter().getCount() == 2);
        assertEquals("鲁U24680", text(others.getAdapter().getView(0, null, others), R.id.tv_title));
        assertEquals("65.0", text(others.getAdapter().getView(1, null, others), R.id.tv_speed));
        assertEquals(View.GONE, noRoute.findViewById(R.id.ll_bottom).getVisibility());
    }

    @Test
    public void aBenchmarkIsSetFromACarsTrackOverPickedDays() {
        ModelTrackActivity activity = start(ModelTrackActivity.class, track("R2", "V2002", "鲁B67890", 0));
        // In state 0 there is no benchmark yet, so button_1 offers to set one.
        assertEquals("设置标杆", text(activity.getWindow().getDecorView(), R.id.button_1));
        activity.findViewById(R.id.tv_ortherday).performClick();
        // The other-days link starts the calendar, which the test builds from the recorded intent.
        ModelCalendarActivity calendar = start(ModelCalendarActivity.class, shadowOf(activity).getNextStartedActivity());
        ((DatePicker) calendar.findViewById(R.id.dp_start)).updateDate(2024, 4, 1);
        ((DatePicker) calendar.findViewById(R.id.dp_end)).updateDate(2024, 4, 2);
        // Start 2024-05-01 and end 2024-05-02 (zero-based month 4); OK finishes the calendar, and
        // the track screen shows the start as 05-01 00:00.
        calendar.findViewById(R.id.btn_ok).performClick();
        assertTrue(calendar.isFinishing());
        assertEquals("05-01 00:00", text(activity.getWindow().getDecorView(), R.id.tv_starttime));

        activity.findViewById(R.id.button_1).performClick();
        // confirm accepts the confirmation dialog, and the track screen finishing ends the
        // set-benchmark flow.
        confirm();
        await(activity::isFinishing);

        // Reopening R2's list shows 查看标杆, so the new benchmark persisted beyond the track screen.
        ModelListActivity list = start(ModelListActivity.class, fuelList("R2"));
        await(() -> "查看标杆".equals(text(list.getWindow().getDecorView(), R.id.button)));
    }

    @Test
    public void aBenchmarkIsViewedResetAndDeleted() {
        ModelTrackActivity activity = start(ModelTrackActivity.class, track("R1", "V2001", "鲁B12345", 1));
        View screen = activity.getWindow().getDecorView();
        assertEquals("删除标杆", text(screen, R.id.button_1));
        assertEquals(View.GONE, activity.findViewById(R.id.top_ll).getVisibility());
        // the bar's max is 100 until the track (7 points) arrives
        await(() -> text(screen, R.id.tv_route_3).length() > 0 && ((SeekBar) activity.findViewById(R.id.seekbar)).getMax() == 7);
        // texts joins each text of the route panel, each one followed by |: route, car, duration,
        // distance, fuel and consumption.
        assertEquals("青岛--济南|鲁B12345|5时25分0秒|327.5km|102.5L|31.3L/100km|", texts(activity.findViewById(R.id.ll_route)));
        ((SeekBar) activity.findViewById(R.id.seekbar)).setProgress(1);
        // Idling runs the work posted by the progress change before the label for point 1 is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("05-01 08:50", text(screen, R.id.tv_track_time));

        // The click is repeated until a started intent is recorded; peek leaves that intent queued
        // for the next getNextStartedActivity.
        await(() -> {
            activity.findViewById(R.id.button_2).performClick();
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        ChoiceCarActivity choice = start(ChoiceCarActivity.class, shadowOf(activity).getNextStartedActivity());
        ListView cars = (ListView) choice.findViewById(R.id.listview);
        await(() -> cars.getAdapter() != null && cars.getAdapter().getCount() == 1);
        cars.getAdapter().getView(0, null, cars).findViewById(R.id.tv_choice).performClick();
        // Robolectric records started activities for the whole application, so the track
        // activity's shadow also yields the intent started by the choice screen.
        Intent reset = shadowOf(activity).getNextStartedActivity();
        assertEquals(0, reset.getIntExtra("state", -1));
        // Choosing a car reopens the track in state 0 with isReset set and the same car V2001.
        assertTrue(reset.getBooleanExtra("isReset", false));
        assertEquals("V2001", ((CarBean) reset.getSerializableExtra("carBean")).getCarId());

        // In state 1, button_1 deletes the benchmark; after confirmation, R1's list offers 设置标杆
        // again.
        activity.findViewById(R.id.button_1).performClick();
        confirm();
        await(activity::isFinishing);
        ModelListActivity list = start(ModelListActivity.class, fuelList("R1"));
        await(() -> "设置标杆".equals(text(list.getWindow().getDecorView(), R.id.button)));
    }
}
