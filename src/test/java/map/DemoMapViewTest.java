/*
 * Tests DemoMapView inside a Robolectric activity. Each test builds a fresh map that writes
 * single-click points to clicks and zoom-handler messages to events, and each test destroys it
 * afterwards. Four areas are tested: the zoom handler hearing once, zoom clamping at both ends of
 * the renderer's range with the zoom buttons' enabled state, car marks added through MapController
 * with taps routed to their listeners, and a delayed single-tap report. A further test checks that
 * screenShot returns on a background thread. tap sends one down/up pair, then idles past the
 * double-tap timeout so the single tap gets reported.
 */
package map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.ellaza.map.Annotation;
import com.ellaza.map.MapRenderer;
import com.welvivik.motorcade.framework.map.InitialComponent4NavMap;
import com.welvivik.motorcade.modules.monitoring.beans.AnnonMonitorBean;
import com.welvivik.motorcade.utils.MapController;

import navicore.Engine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DemoMapViewTest {

    /**
     * One log shared by the zoom handler and the annotation listeners, so assertions also check
     * the order of entries.
     */
    private final List<String> events = new ArrayList<String>();
    /**
     * World points that the map hands to onSingleClick, recorded in order.
     */
    private final List<Point> clicks = new ArrayList<Point>();
    private Activity activity;
    private DemoMapView map;

    @Before
    public void showMap() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The nav-map component is set up for this activity before the map is built; closeMap
        // undoes it with clearup after destroying the map.
        InitialComponent4NavMap.getInstance().onInit(activity);
        map = new DemoMapView(activity, Robolectric.buildAttributeSet().build()) {
            @Override
            public void onSingleClick(Point point, boolean allowSelect) {
                clicks.add(point);
            }
        };
        map.setZoomHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                events.add("zoom handler " + msg.what);
            }
        });
        activity.setContentView(map);
        // After this idle, events already holds "zoom handler 1", which the first two tests expect
        // to find first in the log.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void closeMap() {
        map.onDestroy();
        InitialComponent4NavMap.getInstance().clearup(activity);
    }

    @Test
    public void zoomHandlerHearsOnceAndZoomStaysInRange() {
        // Replacing the handler adds nothing to events, so the first handler heard exactly one
        // message.
        map.setZoomHandler(map.getHandler());
        assertEquals(Arrays.asList("zoom handler 1"), events);

        MapRenderer renderer = map.getMapRenderer();
        ImageView zoomIn = new ImageView(activity);
        ImageView zoomOut = new ImageView(activity);
        // The level starts half a step below the top of the range; zooming in must stop exactly at
        // getY() (delta 0) and disable the zoom-in button.
        renderer.setZoomLevel(renderer.getZoomLevelRange().getY() - 0.5f);
        map.mapZoomIn(zoomIn, zoomOut);
        assertEquals(renderer.getZoomLevelRange().getY(), renderer.getZoomLevel(), 0f);
        assertFalse(zoomIn.isEnabled());
        // One step back down from the top enables zoom-in again.
        map.mapZoomOut(zoomIn, zoomOut);
        assertTrue(zoomIn.isEnabled());
        // The same check at the low end: from getX() + 0.5, zooming out stops at getX() and
        // disables zoom-out.
        renderer.setZoomLevel(renderer.getZoomLevelRange().getX() + 0.5f);
        map.mapZoomOut(zoomIn, zoomOut);
        assertEquals(renderer.getZoomLevelRange().getX(), renderer.getZoomLevel(), 0f);
        assertFalse(zoomOut.isEnabled());
    }

    @Test
    public void carsTheAppAddsReadBackAndTapsReachTheirListeners() {
        AnnonMonitorBean parked = new AnnonMonitorBean(new Point(11640000, 3990000), "A12345", "1");
        AnnonMonitorBean moving = new AnnonMonitorBean(new Point(11650000, 3995000), "B67890", "2");
        moving.setCarStatus(2);
        MapController.addMonitorCarAnnotations(map, Arrays.asList(parked, moving));

        MapRenderer renderer = map.getMapRenderer();
        // Marks are read back in the order the beans were added, so index 1 is the moving car.
        List<Engine.Mark> cars = Engine.annotations(renderer);
        assertEquals(2, cars.size());
        assertEquals("B67890", cars.get(1).title);
        // The test expects tag 1 for the second car, whose status was set to 2.
        assertEquals(1, cars.get(1).tag);
        assertEquals(11650000, cars.get(1).x);
        // The centre is the midpoint of the two cars: (11640000 + 11650000) / 2 = 11645000 and
        // (3990000 + 3995000) / 2 = 3992500.
        assertEquals(new Point(11645000, 3992500), renderer.getWorldCenter());

        map.setOnClickAnnotation(new DemoMapView.OnClickAnnotation() {
            @Override
            public void clickAnnotation(int pointPosition, Annotation annotation) {
                events.add("car " + pointPosition + " " + annotation.getTitle());
            }
        });
        map.setOnClickAnnoCallOutMiddle(new DemoMapView.OnClickAnnoCallOutMiddle() {
            @Override
            public void clickAnnotationCallOutMiddle(int pointPosition, Annotation annotation) {
                events.add("callout " + pointPosition);
            }
        });
        // This is the screen position of the moving car's world point, which the taps below are
        // offset from.
        PointF car = renderer.world2screen(new Point(11650000, 3995000));
        tap(map, car.x, car.y - 5);      // on the icon, which stands above its foot
        tap(map, car.x, car.y - 60);     // on the callout above the icon
        // The list shows the setup's zoom message, then the icon tap on mark 1, then the callout
        // tap on mark 1.
        assertEquals(Arrays.asList("zoom handler 1", "car 1 B67890", "callout 1"), events);
    }

    @Test
    public void aTapIsReportedWhereItWasThoughTheNextTouchComesBeforeTheReport() {
        PointF first = new PointF(100, 120);
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, first.x, first.y, 0));
        // The down and up at the same spot 50 ms apart make one tap.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, first.x, first.y, 0));
        // Idling 50 ms past the double-tap timeout means the first tap can no longer pair into a
        // double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 50));
        now = SystemClock.uptimeMillis();
        // This down has no matching up, so it is not a tap and must not add a click of its own.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 400, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Exactly one click is expected, at the world point of the first tap, not at (300, 400).
        assertEquals(Arrays.asList(map.getMapRenderer().screen2World(first)), clicks);
    }

    @Test
    public void screenShotEndsWhenTheFrameIsDrawnBeforeItWaits() throws Exception {
        // screenShot runs off the main thread; if it waited for a frame forever, the thread would
        // still be alive after the join.
        Thread shot = new Thread(map::screenShot);
        // As a daemon, a thread stuck in screenShot does not keep the JVM running once the test
        // has failed.
        shot.setDaemon(true);
        shot.start();
        // join(5000) returns after at most 5 seconds, whether or not the thread has ended.
        shot.join(5000);
        assertFalse(shot.isAlive());
    }

    /** A tap on the map view, then the wait that tells it from a double tap. */
    public static void tap(View map, float x, float y) {
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The extra 300 ms lets the delayed single-tap report run before the caller sends another
        // tap; otherwise the two taps in the annotation test would fall within one double-tap
        // timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 300));
    }
}
