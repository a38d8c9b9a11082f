/*
 * Drives the fleet monitoring screens under Robolectric with the logged-in session from the
 * LoggedIn rule, and checks what they show and which screens they start. Most tests open
 * activities through open, which records each controller in screens and hands the activity to the
 * shared map component before its lifecycle runs. closeScreens then takes every recorded
 * controller down and clears that component, so the next test starts fresh. Loads that arrive
 * asynchronously are waited for with await polling a condition. Map contents are read back from
 * the Engine's annotation and overlay lists of the screen's DemoMapView.
 */
package com.welvivik.motorcade.modules.monitoring;

import static com.welvivik.motorcade.modules.LoggedIn.texts;
import static com.welvivik.motorcade.modules.LoggedIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.map.InitialComponent4NavMap;
import com.welvivik.motorcade.modules.LoggedIn;
import com.welvivik.motorcade.framework.inverselocation.InverseLocationBean;
import com.welvivik.motorcade.framework.inverselocation.InverseLocationWebRequest;
import com.welvivik.motorcade.modules.cars.ModelTrackActivity;
import com.welvivik.motorcade.modules.home.MainActivity;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.ellaza.mapdal.NativeEnv;
import com.welvivik.motorcade.modules.statistics.beans.CalendarEvent;

import map.DemoMapView;
import navicore.Engine;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The monitoring jobs on the stand-in server, with the seeded fleet of user 13800138000. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class MonitoringTest {
    /**
     * Public because JUnit requires it of rule fields; the rule wraps every test here, and the
     * texts and await helpers used below come from the same class.
     */
    @Rule
    public LoggedIn loggedIn = new LoggedIn();

    /**
     * Every controller built through open, in the order the screens were opened, so closeScreens
     * can finish each one's lifecycle; activities built directly with Robolectric, as in the home
     * screen test, are not recorded here.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void closeScreens() {
        // Screens are taken down in opening order, not reversed, and each one runs pause, stop and
        // destroy, the reverse of the create, start and resume that setup ran.
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        // Runs once, after every screen is destroyed, so the singleton that open initialised for
        // each activity is cleared before the next test opens its own.
        InitialComponent4NavMap.getInstance().clearup(null);
    }

    /**
     * Builds the controller without creating the activity, records it for teardown, and passes the
     * still uncreated activity to onInit before setup runs create, start and resume. Because of
     * that order, the map component has the activity before onCreate executes.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent);
        screens.add(screen);
        T activity = screen.get();
        InitialComponent4NavMap.getInstance().onInit(activity);
        screen.setup();
        return activity;
    }

    /**
     * Returns the titles of the marks placed on the screen's map, in the Engine's order; the list
     * is empty until something is placed, which is what the await conditions below rely on. The
     * view found by R.id.my_mapview must be a DemoMapView or the cast throws.
     */
    private static List<String> titles(Activity activity) {
        List<String> titles = new ArrayList<>();
        for (Engine.Mark mark : Engine.annotations(((DemoMapView) activity.findViewById(R.id.my_mapview)).getMapRenderer())) {
            titles.add(mark.title);
        }
        return titles;
    }

    @Test
    public void carListShowsLiveStatusRefreshesAndOpensTheCarOnTheMap() throws Exception {
        MyCarActivity_Monitor activity = open(MyCarActivity_Monitor.class, null);
        final RecyclerView list = activity.findViewById(R.id.listview1);
        // Waits for any row text to show the speed. The assertion then pins the plate and speed as
        // neighbouring fields, since texts joins the list's texts with "|".
        await(() -> texts(list).contains("72km/h"));
        assertTrue(texts(list), texts(list).contains("鲁B12345|72km/h|"));

        // Advances the main looper by sixty seconds of fake time so work the screen scheduled for
        // later runs; the next await needs both the first car's speed and the additional plate to
        // be present.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        await(() -> texts(list).contains("72km/h") && texts(list).contains("鲁U24680"));

        // A RecyclerView creates no children until it is measured and laid out; the 5000 px tall
        // box is there so the first row exists and getChildAt(0) is not null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        list.getChildAt(0).performClick();
        // getNextStartedActivity consumes the recorded intent, so a second call would return the
        // next one or null.
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(MonitorMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("V2001", map.getStringExtra("carId"));
    }

    @Test
    public void mapShowsEveryPlacedCarByStatus() throws Exception {
        final MonitorMapActivity activity = open(MonitorMapActivity.class, null);
        // Three titles means three cars were placed; the string comparison also fixes their order.
        await(() -> titles(activity).size() == 3);
        assertEquals("[鲁B12345, 鲁B67890, 鲁A8K321]", titles(activity).toString());
        Engine.Mark first = Engine.annotations(((DemoMapView) activity.findViewById(R.id.my_mapview)).getMapRenderer()).get(0);
        assertEquals(11805000, first.x);
        assertEquals(3658000, first.y);
    }

    @Test
    public void watchOneCarLiveWithItsCondition() throws Exception {
        // With a carId and carCode in the intent the map shows only that car, so the await expects
        // exactly one mark.
        Intent intent = new Intent().putExtra("carId", "V2001").putExtra("carCode", "鲁B12345");
        final MonitorMapActivity activity = open(MonitorMapActivity.class, intent);
        await(() -> titles(activity).size() == 1);
        // Starting live monitoring fills the bottom panel with the car's condition and switches
        // the textView6 label, both checked below.
        activity.findViewById(R.id.bt_monitor).performClick();
        final View info = activity.findViewById(R.id.ll_bottom_info);
        await(() -> texts(info).contains("车况:车速104km/h"));
        assertTrue(texts(info), texts(info).contains("鲁B12345|车况:车速104km/h|今日已行驶286.4|张师傅|李师傅|31.5|"));
        assertEquals("关闭实时监控", ((TextView) activity.findViewById(R.id.textView6)).getText().toString());

        activity.findViewById(R.id.tv_situation).performClick();
        assertEquals(MonitorStatusListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void replayTrackSaysWhenEmptyAndDrawsAPickedRange() throws Exception {
        Intent intent = new Intent().putExtra("carId", "V2001").putExtra("carNumber", "鲁B12345");
        final MonitorTrackActivity activity = open(MonitorTrackActivity.class, intent);
        // On opening, the screen asks for a track with no trips and answers with this toast.
        await(() -> "该区间内暂无行程信息".equals(ShadowToast.getTextOfLatestToast()));
        // Kept so the next await can tell a new toast from the one already shown, since both carry
        // the same text.
        final int toasts = ShadowToast.shownToastCount();
        activity.findViewById(R.id.tv_sevenday).performClick();
        // The empty seven-day reply clears the map; let it arrive before the picked range is drawn.
        await(() -> ShadowToast.shownToastCount() > toasts);
        // The calendar screen is checked by class name string only; it is never built, and the
        // picked range is sent below instead.
        activity.findViewById(R.id.tv_ortherday).performClick();
        assertEquals("com.welvivik.motorcade.modules.statistics.ModelCalendarActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Posting the CalendarEvent on the event bus stands in for the calendar's answer; a
        // one-day range has equal start and end dates.
        CalendarEvent picked = new CalendarEvent();
        picked.startDate = "2024-05-01";
        picked.endDate = "2024-05-01";
        EventBusManager.post(picked);
        final DemoMapView map = activity.findViewById(R.id.my_mapview);
        await(() -> !Engine.overlays(map.getMapRenderer()).isEmpty());
        // The start label shows the picked day from midnight in MM-dd HH:mm form.
        assertEquals("05-01 00:00", ((TextView) activity.findViewById(R.id.tv_starttime)).getText().toString());
        Engine.Mark line = Engine.overlays(map.getMapRenderer()).get(0);
        // The first overlay holds the drawn route, and its first x coordinate pins the first point
        // of the returned track.
        assertEquals(12038210, line.xs[0]);
        ((SeekBar) activity.findViewById(R.id.seekbar)).setProgress(1);
        // Moving the seek bar to position 1 selects the second track point; idling the main looper
        // runs the posted update so the current time label shows that point's time.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("05-01 08:50", ((TextView) activity.findViewById(R.id.tv_currenttime)).getText().toString());
    }

    @Test
    public void alarmListPagesFiveAtATime() throws Exception {
        Intent intent = new Intent().putExtra("carId", "V2001").putExtra("carNumber", "鲁B12345");
        MonitorStatusListActivity activity = open(MonitorStatusListActivity.class, intent);
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.listview)).getRefreshableView();
        // The PullToRefreshListView adds a header row, so counts and positions are read from the
        // wrapped adapter, where position 0 is the first alarm.
        final ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        await(() -> rows.getCount() == 5);
        // With five rows loaded, the last row at position 4 carries the load-more text, and
        // tapping it asks for the next page.
        View last = rows.getView(4, null, list);
        assertEquals("点击加载更多", ((TextView) last.findViewById(R.id.tv_info)).getText().toString());
        last.findViewById(R.id.tv_info).performClick();
        // The total of six means the next page added one row, and that sixth row carries the
        // end-of-data text checked below.
        await(() -> rows.getCount() == 6);
        View end = rows.getView(5, null, list);
        assertEquals("低油量", ((TextView) end.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("无更多数据", ((TextView) end.findViewById(R.id.tv_info)).getText().toString());
    }

    @Test
    public void searchPicksACarForTheMap() throws Exception {
        SearchCarActivity search = open(SearchCarActivity.class, null);
        TextView key = search.findViewById(R.id.edittext_searchkey);
        key.setText("A8K");
        // Calling onEditorAction with IME_ACTION_SEARCH sends the key as if the keyboard's search
        // button were pressed; the result list must hold the matching car and not the other plate.
        key.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        final RecyclerView list = search.findViewById(R.id.listview1);
        await(() -> texts(list).contains("鲁A8K321"));
        assertTrue(!texts(list).contains("鲁B12345"));

        // The search row's click is read through this screen's shadow because Robolectric records
        // started intents for the whole application, not per activity.
        MyCarActivity_Monitor monitor = open(MyCarActivity_Monitor.class, null);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        list.getChildAt(0).performClick();
        Intent map = shadowOf(monitor).getNextStartedActivity();
        assertEquals(MonitorMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("V2004", map.getStringExtra("carId"));
        assertEquals("鲁A8K321", map.getStringExtra("carCode"));
    }

    @Test
    public void benchmarkTrackDrawsTheRouteCarsTrip() throws Exception {
        Intent intent = new Intent().putExtra("route_id", "R1").putExtra("startPointName", "青岛").putExtra("endPointName", "济南");
        final ModelTrackActivity activity = open(ModelTrackActivity.class, intent);
        final DemoMapView map = activity.findViewById(R.id.my_mapview);
        // The plate label starts with a three-character prefix, so a length above 3 means a plate
        // was filled in; the route overlay must be drawn as well.
        await(() -> !Engine.overlays(map.getMapRenderer()).isEmpty()
                && ((TextView) activity.findViewById(R.id.tv_carnumber)).getText().length() > 3);
        assertEquals("车牌：鲁B12345", ((TextView) activity.findViewById(R.id.tv_carnumber)).getText().toString());
        assertEquals("青岛-济南", ((TextView) activity.findViewById(R.id.tv_position)).getText().toString());
    }

    @Test
    public void homeScreenStartsTheMapAndThePlaceOfALocationIsAnswered() throws Exception {
        // Built directly rather than through open, so closeScreens neither tears it down nor
        // clears map state for it.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(NativeEnv.isInited());

        // The callback hands the answer to the test through this reference, and await polls until
        // it is set; only onSuccess is overridden, so a failed request leaves it null.
        final AtomicReference<InverseLocationBean> place = new AtomicReference<>();
        InverseLocationWebRequest.inverseLocation(RuntimeEnvironment.getApplication(), 36.06, 120.37,
                new CommonCallback<InverseLocationBean>() {
                    @Override
                    public void onSuccess(InverseLocationBean bean, CommonMessage message, String response) {
                        place.set(bean);
                    }
                });
        await(() -> place.get() != null);
        assertEquals("山东省青岛市市南区", place.get().toStringLong());
    }
}
