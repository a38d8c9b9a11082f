/*
 * Tests the cars module screens: the specification, plate change, fleet list, empty fleet, search,
 * adding a car by VIN or by invoice, car detail and deletion, and the marked route. Most checks
 * wait until a known value shows up in a view's texts and then compare fragments in the
 * pipe-separated form these assertions use. fleet and carInfo read state back through
 * CarWebRequest and poll until the callback has delivered, so changes are checked against the
 * server and not only the screen. row searches a view tree for the SectionItemView with a given
 * title. The class runs on a tall 1000dp screen so that lists lay out all their rows, and one test
 * overrides this with a shorter screen.
 */
package com.welvivik.motorcade.modules.cars;

import static com.welvivik.motorcade.modules.LoggedIn.texts;
import static com.welvivik.motorcade.modules.LoggedIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welvivik.motorcade.R;
import com.welvivik.motorcade.modules.LoggedIn;
import com.welvivik.motorcade.modules.cars.entity.CarInfo;
import com.welvivik.motorcade.modules.cars.entity.RealTimeCarListBundle;
import com.welvivik.motorcade.modules.cars.logic.CarWebRequest;
import com.welvivik.motorcade.modules.user.ServerTestBase;
import com.welvivik.motorcade.widget.section.SectionItemView;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The cars module's jobs, each on the stand-in server with the seeded fleet of user 13800138000. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class CarsTest {
    /**
     * JUnit applies this rule around every test method; the requests and screens below run under
     * whatever session it sets up.
     */
    @Rule
    public LoggedIn loggedIn = new LoggedIn();

    private final Application app = RuntimeEnvironment.getApplication();

    /** The row of a section list with that title. */
    private static SectionItemView row(View view, String title) {
        // The search is depth-first in child order, returns the first match, and returns null when
        // no row has that title.
        if (view instanceof SectionItemView && title.equals(((SectionItemView) view).getTitle())) {
            return (SectionItemView) view;
        }
        // The loop condition re-checks the type, so a view that is not a ViewGroup has no children
        // to visit.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SectionItemView row = row(((ViewGroup) view).getChildAt(i), title);
            if (row != null) {
                return row;
            }
        }
        return null;
    }

    /** The plates of the user's fleet, as the car list and search read it. */
    private List<String> fleet() throws Exception {
        // The list is filled in the callback, and the done flag tells the caller when it is
        // complete.
        final List<String> plates = new ArrayList<>();
        final AtomicReference<Boolean> done = new AtomicReference<>(false);
        CarWebRequest.queryRealTimeCarList(app, null, new CommonCallback<RealTimeCarListBundle>() {
            @Override
            public void onSuccess(RealTimeCarListBundle data, CommonMessage message, String responseString) {
                // Plates are collected in the order the response lists them.
                for (RealTimeCarListBundle.CarInfoItem item : data.list) {
                    plates.add(item.carCode);
                }
                done.set(true);
            }
        });
        await(done::get);
        return plates;
    }

    /**
     * Reads one car's stored record, which is used to confirm the plate change on the server.
     */
    private CarInfo carInfo(String carId) throws Exception {
        final AtomicReference<CarInfo> info = new AtomicReference<>();
        CarWebRequest.getCarInfo(app, carId, null, new CommonCallback<CarInfo>() {
            @Override
            public void onSuccess(CarInfo data, CommonMessage message, String responseString) {
                info.set(data);
            }
        });
        await(() -> info.get() != null);
        return info.get();
    }

    @Test
    public void specificationShowsTheCarsParameters() throws Exception {
        Intent intent = new Intent(app, MyCarSpecificationActivity.class).putExtra("car_id", "V2001").putExtra("car_code", "鲁B12345");
        final Activity activity = Robolectric.buildActivity(MyCarSpecificationActivity.class, intent).setup().get();
        // The engine model shows only once the parameters have loaded.
        await(() -> texts(activity.findViewById(R.id.linearLayout1)).contains("CA6DM2-46E5"));

        String shown = texts(activity.findViewById(R.id.linearLayout1));
        assertTrue(shown, shown.contains("VIN|LFWSRXRJ5HA200001|"));
        assertTrue(shown, shown.contains("后桥速比|3.7|"));
        // The title is taken from the car_code extra.
        assertEquals("鲁B12345", ((TextView) activity.findViewById(R.id.titlebar_title)).getText().toString());
    }

    @Test
    public void changingThePlateChecksItAndStoresIt() throws Exception {
        // The controller is kept so the list can be paused, stopped and later resumed, as when
        // another screen covers it.
        ActivityController<MyCarActivity> cars = Robolectric.buildActivity(MyCarActivity.class).setup();
        await(() -> texts(cars.get().findViewById(R.id.listview1)).contains("鲁B67890"));
        cars.pause().stop();
        Intent intent = new Intent(app, MyCarModifyCarNumberActivity.class).putExtra("car_id", "V2002").putExtra("car_code", "鲁B67890");
        Activity activity = Robolectric.buildActivity(MyCarModifyCarNumberActivity.class, intent).setup().get();
        EditText plate = (EditText) activity.findViewById(R.id.editttext_car_number);
        assertEquals("鲁B67890", plate.getText().toString());

        // A too-short plate is rejected locally; idling the main looper runs the posted toast.
        plate.setText("鲁B678");
        activity.findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("车牌号格式不正确", ShadowToast.getTextOfLatestToast());

        plate.setText("鲁b2m456");
        // The field upper-cases what is typed, as the read-back shows.
        assertEquals("鲁B2M456", plate.getText().toString());
        activity.findViewById(R.id.btn_ok).performClick();
        await(activity::isFinishing);
        // The screen returns RESULT_OK to its caller, and the server's record holds the new plate.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("鲁B2M456", carInfo("V2002").carCode);
        // back on my cars, the list is loaded again from its first page
        cars.restart().start().resume();
        await(() -> texts(cars.get().findViewById(R.id.listview1)).contains("鲁B2M456"));
    }

    @Test
    public void myCarsListTheFleetWithLiveStatusAndTodaysTotals() throws Exception {
        final MyCarActivity activity = Robolectric.buildActivity(MyCarActivity.class).setup().get();
        final View list = activity.findViewById(R.id.listview1);
        // Both live-status strings must be present before the list is inspected.
        await(() -> texts(list).contains("72km/h") && texts(list).contains("离线"));

        String shown = texts(list);
        assertTrue(shown, shown.contains("鲁B12345|72km/h|张师傅|李师傅|解放|山东省淄博市张店区G20青银高速|今日里程:286.4|"));
        assertTrue(shown, shown.contains("鲁B67890|静止|王师傅|无|"));
        assertTrue(shown, shown.contains("鲁U24680|离线|"));
        // The header counts the online and total cars and shows today's total mileage for the
        // fleet.
        assertEquals("3", ((TextView) activity.findViewById(R.id.textview_online)).getText().toString());
        assertEquals("4", ((TextView) activity.findViewById(R.id.textview_total)).getText().toString());
        assertEquals("464.2", ((TextView) activity.findViewById(R.id.textview_today_trip)).getText().toString());
    }

    @Test
    public void anEmptyFleetOffersToAddACar() throws Exception {
        // Logs in as an account with no cars, which makes the screen show MyCarNoneFragment in
        // container1.
        ServerTestBase.logIn("13600136000", ServerTestBase.PASSWORD);
        final MyCarActivity activity = Robolectric.buildActivity(MyCarActivity.class).setup().get();
        await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container1) instanceof MyCarNoneFragment);

        // The empty-fleet fragment's button opens the add-car screen.
        activity.findViewById(R.id.btn_ok).performClick();
        assertEquals(AddCarActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchFindsCarsByKeyword() throws Exception {
        final SearchCarActivity activity = Robolectric.buildActivity(SearchCarActivity.class).setup().get();
        final View list = activity.findViewById(R.id.listview1);
        // Before any search the full list is shown.
        await(() -> texts(list).contains("鲁A8K321"));

        EditText key = (EditText) activity.findViewById(R.id.edittext_searchkey);
        key.setText("张师傅");
        // The search runs on the IME search action, not on each change of text.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> !texts(list).contains("鲁A8K321"));
        assertTrue(texts(list).contains("鲁B12345|"));

        // A keyword with no match hides the list.
        key.setText("粤");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> list.getVisibility() == View.GONE);
    }

    @Test
    public void addingACarByVinChecksTheInputAndTheServerKnowsTheVin() throws Exception {
        Activity activity = Robolectric.buildActivity(AddCarActivity.class).setup().get();
        EditText vin = (EditText) activity.findViewById(R.id.edittext_frameNum);
        ((EditText) activity.findViewById(R.id.edittext_engineNum)).setText("ltiao411");
        EditText plate = (EditText) activity.findViewById(R.id.edittext_carno);
        plate.setText("鲁B55555");

        // A VIN that is too short is refused locally, before any request.
        vin.setText("HAD2343");
        activity.findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入正确的车架号", ShadowToast.getTextOfLatestToast());

        // A VIN of valid form that the server does not know is refused with the server's not-found
        // message.
        vin.setText("XYZ23439");
        activity.findViewById(R.id.btn_ok).performClick();
        await(() -> "未查到该车辆，请核对车架号和发动机号".equals(ShadowToast.getTextOfLatestToast()));

        // The known VIN entered in lower case is accepted, and the new plate then appears in the
        // fleet.
        vin.setText("had23439");
        activity.findViewById(R.id.btn_ok).performClick();
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(fleet().contains("鲁B55555"));
    }

    @Test
    public void addingACarByInvoicePicksAFreeCarAndSetsItsPlate() throws Exception {
        // The invoice path starts from the add-car screen's second option.
        Activity first = Robolectric.buildActivity(AddCarActivity.class).setup().get();
        first.findViewById(R.id.tv_add2).performClick();
        Intent next = shadowOf(first).getNextStartedActivity();
        final AddCarActivity2 activity = Robolectric.buildActivity(AddCarActivity2.class, next).setup().get();
        ((EditText) activity.findViewById(R.id.edittext_bill_code)).setText("01333557");
        ((EditText) activity.findViewById(R.id.edittext_credentials)).setText("91210-90405-031");
        activity.findViewById(R.id.btn_ok).performClick();
        // The candidate list exists only after the invoice query has answered.
        await(() -> activity.findViewById(R.id.listview1) != null);

        ListView list = (ListView) activity.findViewById(R.id.listview1);
        assertEquals(3, list.getAdapter().getCount());
        View free = null;
        // The first candidate can be added, the second is already added and the third is taken by
        // someone else; only the first is kept as the one to add.
        for (int i = 0; i < 3; i++) {
            View item = list.getAdapter().getView(i, null, list);
            String shown = texts(item);
            assertTrue(shown, shown.endsWith(i == 0 ? "LFWSRXRJ3KA102468|添加|" : i == 1 ? "已添加|" : "已占用|"));
            free = i == 0 ? item : free;
        }
        // Tapping its action brings up the plate field, and idling lets the tap's posted work run.
        free.findViewById(R.id.textview_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.editttext_car_number)).setText("鲁B66666");
        activity.findViewById(R.id.btn_ok).performClick();
        await(activity::isFinishing);

        // Finishing the invoice screen also closes the first add screen with RESULT_OK.
        assertTrue(first.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(first).getResultCode());
        assertTrue(fleet().contains("鲁B66666"));
    }

    @Test
    public void carDetailShowsItsRowsAndDeletesTheCarAfterConfirming() throws Exception {
        Intent intent = new Intent(app, MyCarDetailActivity.class).putExtra("carId", "V2001");
        final MyCarDetailActivity activity = Robolectric.buildActivity(MyCarDetailActivity.class, intent).setup().get();
        final View rows = activity.findViewById(R.id.linearLayout1);
        await(() -> texts(rows).contains("鲁B12345"));

        String shown = texts(rows);
        assertTrue(shown, shown.contains("车牌号|鲁B12345|"));
        assertTrue(shown, shown.contains("车辆速度|72km/h|"));
        assertTrue(shown, shown.contains("张师傅|"));
        assertTrue(shown, shown.contains("行驶路线|青岛-济南|"));
        // The parameters row opens the specification screen with this car's id.
        row(rows, "车辆参数").performClick();
        Intent spec = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyCarSpecificationActivity.class.getName(), spec.getComponent().getClassName());
        assertEquals("V2001", spec.getStringExtra("car_id"));

        // Deleting asks first, and only the positive button of the AlertDialog goes ahead.
        activity.findViewById(R.id.titlebar_right_one).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertFalse(fleet().contains("鲁B12345"));
    }

    @Test
    @Config(qualifiers = "h470dp")
    public void markedRouteShowsItsPointsRulesAndBenchmarkCar() throws Exception {
        Intent intent = new Intent(app, FlagRouteActivity.class).putExtra("route_id", "R1");
        final FlagRouteActivity activity = Robolectric.buildActivity(FlagRouteActivity.class, intent).setup().get();
        await(() -> texts(activity.findViewById(R.id.linearLayout1)).contains("青岛"));

        String shown = texts(activity.findViewById(R.id.linearLayout1));
        assertTrue(shown, shown.contains("起点|青岛|"));
        assertTrue(shown, shown.contains("途经点|潍坊|"));
        assertTrue(shown, shown.contains("最高车速|90 km/h|"));
        assertTrue(shown, shown.contains("总油耗限制|300 L|"));
        assertEquals("鲁B12345", ((TextView) activity.findViewById(R.id.rl_driver).findViewById(R.id.textview_title)).getText().toString());
        assertEquals("主：张师傅", ((TextView) activity.findViewById(R.id.textview_main_driver)).getText().toString());

        // the screen scrolls to the benchmark car, which shows whole
        View box = activity.findViewById(R.id.rl_driver);
        // The full rectangle of the box is requested with immediate set to true, so the scroll
        // happens before the check.
        box.requestRectangleOnScreen(new Rect(0, 0, box.getWidth(), box.getHeight()), true);
        Rect seen = new Rect();
        // The box counts as shown whole only when its visible height is non-zero and equals its
        // full height.
        assertTrue(box.getGlobalVisibleRect(seen) && seen.height() > 0 && seen.height() == box.getHeight());
        // Tapping the benchmark car opens its track with the same route_id.
        box.performClick();
        Intent track = shadowOf(activity).getNextStartedActivity();
        assertEquals(ModelTrackActivity.class.getName(), track.getComponent().getClassName());
        assertEquals("R1", track.getStringExtra("route_id"));
    }
}
