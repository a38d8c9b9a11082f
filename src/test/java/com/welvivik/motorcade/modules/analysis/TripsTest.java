/*
 * Tests the trip analysis screen against the logged-in server. A calendar popup picks a month and
 * day, the title's left arrow steps back through days with trips, and the screen shows day
 * distance and oil totals and the trip list. Links lead to H5 pages whose URLs carry the user's
 * token. url idles the main looper 200 ms through WebPages.page, then reads the last URL the
 * WebviewFragment's web view loaded. The second test starts the map engine on a host activity and
 * clears it in finally, so the engine is released even when an assert fails.
 */
package com.welvivik.motorcade.modules.analysis;

import static com.welvivik.motorcade.modules.user.ServerTestBase.text;
import static com.welvivik.motorcade.modules.LoggedIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.map.InitialComponent4NavMap;
import com.welvivik.motorcade.modules.LoggedIn;
import com.welvivik.motorcade.modules.WebPages;
import com.welvivik.motorcade.modules.common.WebviewFragment;
import com.welvivik.motorcade.modules.common.logic.UserInfoManager;

import map.DemoMapView;
import navicore.Engine;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TripsTest {
    @Rule
    public LoggedIn loggedIn = new LoggedIn();

    private static String url(Activity activity) {
        return shadowOf(WebPages.page(activity, WebviewFragment.class)).getLastLoadedUrl();
    }

    /** Steps to the month's previous day with trips with the title arrow and waits for its trips. */
    private static ListView previousDay(AnalysisActivity activity, String day, String distance) {
        // The arrow jumps to the previous day with trips, so 20240503 goes to 20240502 and then to
        // 20240501.
        activity.findViewById(R.id.iv_title_left).performClick();
        assertEquals(day, text(activity, R.id.tv_title_date));
        await(() -> distance.equals(text(activity, R.id.tv_day_distance)));
        return (ListView) activity.findViewById(R.id.lv_trip);
    }

    @Test
    public void monthCalendarCountsTripsAndEachDayListsItsTrips() {
        AnalysisActivity activity = Robolectric.buildActivity(AnalysisActivity.class).setup().get();
        // Waiting for today's 0.0 lets the reply asked for on opening arrive before the calendar
        // is used.
        await(() -> "0.0".equals(text(activity, R.id.tv_day_distance)));
        activity.findViewById(R.id.tv_title_date).performClick();
        View calendarPage = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((com.welvivik.motorcade.widget.KCalendar) calendarPage.findViewById(R.id.calendar)).showCalendarDate("20240401");
        calendarPage.findViewById(R.id.tvNextMonth).performClick();
        assertEquals("2024年5月", ((TextView) calendarPage.findViewById(R.id.tvCalMonth)).getText().toString());
        // The press is repeated on each poll until the title reads 20240503, and stops as soon as
        // it does.
        await(() -> {
            activity.findViewById(R.id.iv_title_left).performClick();
            return "20240503".equals(text(activity, R.id.tv_title_date));
        });
        await(() -> "240.0".equals(text(activity, R.id.tv_day_distance)));

        ListView list = previousDay(activity, "20240502", "162.5");
        assertEquals(1, list.getAdapter().getCount());
        View trip = list.getAdapter().getView(0, null, list);
        // The single trip that day shows the skip-day marker, and its distance is shown as
        // "/162.5".
        assertEquals(View.VISIBLE, trip.findViewById(R.id.tv_trip_skip_day).getVisibility());
        assertEquals("/162.5", ((TextView) trip.findViewById(R.id.tv_day_distance)).getText().toString());

        list = previousDay(activity, "20240501", "504.6");
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("141.1", text(activity, R.id.tv_day_oil));
        // Pressing again on 20240501 leaves the date unchanged: the month has no earlier day with
        // trips.
        activity.findViewById(R.id.iv_title_left).performClick();
        assertEquals("20240501", text(activity, R.id.tv_title_date));

        activity.findViewById(R.id.tv_oil_bank).performClick();
        Intent ranking = shadowOf(activity).getNextStartedActivity();
        String token = UserInfoManager.getCurrentUserBaseInfo().getToken();
        // The fuel ranking page is loaded over https with only the token, while the trip detail
        // page below uses http.
        assertEquals("https://www.fleet-h5.example/ni_h5_web/fuel/fuel.html?token=" + token,
                url(Robolectric.buildActivity(OilRankingActivity.class, ranking).setup().get()));
    }

    @Test
    public void aTripOpensItsDetailPageAndItsTrackOnTheMap() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The engine must be inited before the detail screen's map view can build a renderer.
        InitialComponent4NavMap.getInstance().onInit(host);
        try {
            AnalysisActivity activity = Robolectric.buildActivity(AnalysisActivity.class).setup().get();
            ListView list = (ListView) activity.findViewById(R.id.lv_trip);
            // Today's (empty) trips are asked for on opening: their reply must not land after the picked day's.
            LoggedIn.settle();
            activity.findViewById(R.id.tv_title_date).performClick();
            View calendarPage = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            com.welvivik.motorcade.widget.KCalendar calendar = (com.welvivik.motorcade.widget.KCalendar) calendarPage.findViewById(R.id.calendar);
            calendar.showCalendarDate("20240501");
            // An exact width of 700 makes each of the seven day columns 100 wide, so x 350 falls
            // in the fourth column.
            calendar.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), 0);
            calendar.layout(0, 0, 700, 700);
            tap(calendar, 350, 150);  // 2024-05-01 is a Wednesday: first week row, fourth column
            await(() -> list.getAdapter().getCount() == 2);

            // A null view works here because the click starts the detail screen using only the
            // position, and that screen gets the trip's id.
            list.performItemClick(null, 0, 0);
            Intent detail = shadowOf(activity).getNextStartedActivity();
            assertEquals("T240501A", detail.getStringExtra("tripId"));
            AnalysisDetailActivity trip = Robolectric.buildActivity(AnalysisDetailActivity.class, detail).setup().get();
            String token = UserInfoManager.getCurrentUserBaseInfo().getToken();
            // Besides the token, the detail URL carries the trip's id and its date as yyyyMMdd.
            assertEquals("http://www.fleet-h5.example/ni_h5_web/travelDetails/details.html?token=" + token
                    + "&tripId=T240501A&tripDate=20240501", url(trip));

            trip.findViewById(R.id.radiobutton_track).performClick();
            DemoMapView map = (DemoMapView) trip.findViewById(R.id.my_mapview);
            // The track is drawn once the renderer holds at least one overlay.
            await(() -> map.getMapRenderer() != null && !Engine.overlays(map.getMapRenderer()).isEmpty());
            assertFalse(text(trip, R.id.tv_starttime).isEmpty());
        } finally {
            InitialComponent4NavMap.getInstance().clearup(host);
        }
    }

    /**
     * Down and up share one timestamp and point, so the view sees a plain tap rather than a long
     * press or a drag.
     */
    private static void tap(View view, float x, float y) {
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }
}
