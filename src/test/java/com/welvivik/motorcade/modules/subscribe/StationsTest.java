/*
 * Drives the service-station list as a logged-in user. Before each test, the map component is
 * initialised on a bare activity and then the list activity is built; after each test, the
 * component is released. Tests wait through stations(count), which treats the list as loaded once
 * its adapter holds count stations plus a footer. They change the list through filter, which
 * clicks a tab and then a pop-up choice, or through search, the car picker and the station map.
 * Counts depend on what was chosen: 20 stations on the first page, 22 after paging, and 16 around
 * the second car. dialog is package-visible so AppointmentsTest can use it too.
 */
package com.welvivik.motorcade.modules.subscribe;

import static map.DemoMapViewTest.tap;
import static com.welvivik.motorcade.modules.LoggedIn.await;
import static com.welvivik.motorcade.modules.LoggedIn.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.map.MapRenderer;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.map.InitialComponent4NavMap;
import com.welvivik.motorcade.modules.LoggedIn;
import com.welvivik.motorcade.modules.cars.entity.RealTimeCarListBundle;

import navicore.Engine;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StationsTest {
    @Rule
    public LoggedIn loggedIn = new LoggedIn();

    /**
     * The list under test, built fresh for every test.
     */
    private ServerStationListActivity activity;

    @Before
    public void openList() {
        // The map component is initialised on its own host activity before the list activity is
        // built.
        InitialComponent4NavMap.getInstance().onInit(Robolectric.buildActivity(Activity.class).setup().get());
        activity = Robolectric.buildActivity(ServerStationListActivity.class).setup().get();
    }

    @After
    public void close() {
        InitialComponent4NavMap.getInstance().clearup(activity);
    }

    /** The station list once it holds count stations (its adapter adds a footer row). */
    private RecyclerView stations(int count) {
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.ry_station);
        // Only an exact match passes: stations(20) needs 21 items, so a list that holds a
        // different number keeps the test waiting.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count + 1);
        return list;
    }

    /** Opens a filter tab and picks a choice of its pop-up list. */
    private void filter(int tabId, String choice) {
        activity.findViewById(tabId).performClick();
        // The pop-up list is the first child of ll_pop once the tab has been clicked.
        ViewGroup pop = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.ll_pop)).getChildAt(0);
        for (int i = 0; i < pop.getChildCount(); i++) {
            // A child is picked only if it is a TextView whose text equals choice exactly.
            if (pop.getChildAt(i) instanceof TextView && choice.equals(((TextView) pop.getChildAt(i)).getText().toString())) {
                pop.getChildAt(i).performClick();
                return;
            }
        }
        // An absent choice fails the test and names the choice.
        throw new AssertionError("no choice " + choice);
    }

    /** The shown dialog whose message is the text. */
    static Dialog dialog(String message) {
        // Every dialog shown so far is scanned; dismissed dialogs and dialogs without
        // dialog_message are skipped.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView view = (TextView) dialog.findViewById(R.id.dialog_message);
            if (dialog.isShowing() && view != null && message.equals(view.getText().toString())) {
                return dialog;
            }
        }
        throw new AssertionError("no dialog says " + message);
    }

    @Test
    public void listShowsStationsWithin200kmOfTheFirstCarBrandFirstAndPages() {
        RecyclerView list = stations(20);
        // The first car is preselected and named in tv_car.
        assertEquals("当前车辆: 鲁B12345", ((TextView) activity.findViewById(R.id.tv_car)).getText().toString());
        // Station names carry a 1-based position prefix.
        View first = row(list, R.id.tv_serverstation_name, "1. 淄博张店一汽解放服务站");
        assertEquals("五星 核心服务站", ((TextView) first.findViewById(R.id.tv_level)).getText().toString());
        row(list, R.id.tv_serverstation_name, "2. 济南历城解放服务站");

        // Flinging far down and idling ten seconds of looper time loads the next page, which
        // brings the list to 22.
        list.fling(0, 50000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        stations(22);
    }

    @Test
    public void levelTypeAndSortFiltersAskTheServerAgain() {
        stations(20);
        filter(R.id.rb_level, "五星");
        // Each choice reloads the list: 五星 leaves one station, and 全部 restores the 20.
        row(stations(1), R.id.tv_serverstation_name, "1. 淄博张店一汽解放服务站");
        filter(R.id.rb_level, "全部");
        stations(20);
        filter(R.id.rb_type, "核心服务站");
        row(stations(2), R.id.tv_serverstation_name, "2. 济南历城解放服务站");
        filter(R.id.rb_type, "全部");
        stations(20);
        filter(R.id.rb_sort, "距离优先");
        // Sorting by distance keeps 20 stations but changes which one is second.
        row(stations(20), R.id.tv_serverstation_name, "2. 淄博第1重卡服务站");
    }

    @Test
    public void provinceAndCityFilterListsTheCitysStations() {
        stations(20);
        activity.findViewById(R.id.rb_address).performClick();
        ListView provinces = (ListView) activity.findViewById(R.id.lv_province);
        await(() -> provinces.getAdapter().getCount() == 4);
        // Picks the second province and then the third of its six cities; the list shows that
        // city's two stations, and the address tab takes the city's name.
        provinces.performItemClick(null, 1, 1);
        ListView cities = (ListView) activity.findViewById(R.id.lv_city);
        await(() -> cities.getAdapter().getCount() == 6);
        cities.performItemClick(null, 2, 2);
        RecyclerView list = stations(2);
        View jiaozhou = row(list, R.id.tv_serverstation_name, "1. 胶州解放服务站");
        assertEquals("三星", ((TextView) jiaozhou.findViewById(R.id.tv_level)).getText().toString());
        row(list, R.id.tv_serverstation_name, "2. 青岛城阳江淮服务站");
        assertEquals("青岛", ((TextView) activity.findViewById(R.id.rb_address)).getText().toString());
    }

    @Test
    public void searchRefusesAnEmptyNameAndFindsByName() {
        stations(20);
        activity.findViewById(R.id.titlebar_right_two1).performClick();
        // Idling lets the search fragment be placed in container1 before its view is read.
        shadowOf(Looper.getMainLooper()).idle();
        final RecyclerView list = (RecyclerView) activity.getSupportFragmentManager()
                .findFragmentById(R.id.container1).getView().findViewById(R.id.ry_station);
        // The search page starts with the same 20 stations plus a footer.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 21);
        activity.findViewById(R.id.titlebar_right_one).performClick();
        // Searching with an empty name only shows a toast; the later search for 胶州 leaves one
        // station and the footer.
        assertEquals("请输入服务站名称", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.titlebar_edit)).setText("胶州");
        activity.findViewById(R.id.titlebar_right_one).performClick();
        await(() -> list.getAdapter().getItemCount() == 2);
        row(list, R.id.tv_serverstation_name, "1. 胶州解放服务站");
    }

    @Test
    public void phonePositionWithoutALocationShowsTheDialog() {
        stations(20);
        filter(R.id.rb_positions, "手机位置");
        dialog("无法获取手机位置，请切换到车辆位置或使用省市查询");
    }

    @Test
    public void chooseTheCarForTheList() {
        stations(20);
        activity.findViewById(R.id.rel_car).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The chooser is built from the captured intent, its second car is picked, and its result
        // is fed back to the list as if the chooser had returned.
        ChooseSubscribeCarActivity chooser = Robolectric.buildActivity(ChooseSubscribeCarActivity.class, pick).setup().get();
        ListView cars = (ListView) chooser.findViewById(R.id.listview1);
        await(() -> cars.getAdapter() != null && cars.getAdapter().getCount() == 4);
        cars.performItemClick(null, 1, 1);
        Intent result = shadowOf(chooser).getResultIntent();
        assertEquals("鲁B67890", ((RealTimeCarListBundle.CarInfoItem) result.getSerializableExtra("car")).carCode);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, result);
        assertEquals("当前车辆: 鲁B67890", ((TextView) activity.findViewById(R.id.tv_car)).getText().toString());
        // The list reloads around the chosen car with 16 stations.
        row(stations(16), R.id.tv_serverstation_name, "1. 胶州解放服务站");

        // The search page searches around the chosen car too.
        activity.findViewById(R.id.titlebar_right_two1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View search = activity.getSupportFragmentManager().findFragmentById(R.id.container1).getView();
        RecyclerView found = (RecyclerView) search.findViewById(R.id.ry_station);
        await(() -> found.getAdapter() != null);
        assertEquals("当前车辆: 鲁B67890", ((TextView) search.findViewById(R.id.tv_car)).getText().toString());
        assertEquals(17, found.getAdapter().getItemCount()); // 16 stations and the footer
        row(found, R.id.tv_serverstation_name, "1. 胶州解放服务站");
    }

    @Test
    public void stationMapNumbersTheStationsAndATapShowsTheCard() {
        stations(20);
        activity.findViewById(R.id.titlebar_right_two2).performClick();
        MapRenderer renderer = activity.mapView.getMapRenderer();
        // Waits until more than one mark exists, then expects all 23.
        await(() -> Engine.annotations(renderer).size() > 1);
        List<Engine.Mark> marks = Engine.annotations(renderer);
        assertEquals(23, marks.size()); // 22 numbered stations and the car
        Engine.Mark first = marks.get(0);
        for (Engine.Mark mark : marks) {
            first = mark.x < first.x ? mark : first; // 济南, the westmost, away from the others
        }
        // The westmost mark's world point is projected to the screen and tapped 5 px above it; the
        // tap must open that station's card.
        PointF at = renderer.world2screen(new android.graphics.Point(first.x, first.y));
        tap(activity.mapView, at.x, at.y - 5);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_serverstation_info).getVisibility());
        View card = activity.findViewById(R.id.ll_serverstation_info);
        assertTrue(((TextView) card.findViewById(R.id.tv_serverstation_name)).getText().toString().contains("济南历城解放服务站"));
        assertEquals("四星 核心服务站", ((TextView) card.findViewById(R.id.tv_level)).getText().toString());
    }

    @Test
    public void stationDetailShowsReviewsCallsAndShowsItsLocation() {
        row(stations(20), R.id.tv_serverstation_name, "1. 淄博张店一汽解放服务站").performClick();
        // Clicking a row opens the detail within the same activity; one second of looper time
        // passes before its fields are polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> activity.findViewById(R.id.tv_introduce) != null
                && "一汽解放特约服务站，24小时救援".equals(((TextView) activity.findViewById(R.id.tv_introduce)).getText().toString()));
        final RecyclerView reviews = (RecyclerView) activity.findViewById(R.id.lv_rate);
        await(() -> reviews.getAdapter() != null && reviews.getAdapter().getItemCount() == 2);
        row(reviews, R.id.tv_content, "价格合理");
        View info = activity.findViewById(R.id.ll_info);
        // The level label sits in ll_info's parent, not in ll_info itself.
        assertEquals("五星 核心服务站", ((TextView) ((View) info.getParent()).findViewById(R.id.tv_level)).getText().toString());
        ViewGroup items = (ViewGroup) info.findViewById(R.id.sectionDiv);
        // Child 0 of sectionDiv is the phone item: it asks for confirmation, then starts
        // ACTION_CALL with a tel: URI.
        items.getChildAt(0).performClick();
        dialog("确定拨打电话\n0533-2101010").findViewById(R.id.dialog_positive).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0533-2101010", call.getData().toString());

        // Child 4 shows the station's location: the address label is filled, and the last mark on
        // the map has x equal to 11806000.
        items.getChildAt(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("地址: 山东省淄博市张店区华光路88号", ((TextView) activity.findViewById(R.id.tv_station_address)).getText().toString());
        List<Engine.Mark> marks = Engine.annotations(activity.mapView.getMapRenderer());
        assertEquals(11806000, marks.get(marks.size() - 1).x);
    }
}
