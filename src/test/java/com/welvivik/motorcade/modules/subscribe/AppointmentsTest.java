/*
 * Drives the appointment screens as a logged-in user: recording a voice note, filling in and
 * sending a new appointment, listing appointments, and acting on a single one by cancelling it,
 * following the rescuer on a map and urging, rating it, or deleting a rating. Most tests open an
 * appointment through detail, which waits until the station name has loaded so that later checks
 * see filled fields. Each appointment code leads to a different state: WO1001 can be cancelled,
 * WO1003 was cancelled by the station, WO1004 has a rescuer, WO1005 is finished and unrated, and
 * WO1006 carries a rating. The dialog helper shared from StationsTest finds a shown dialog by its
 * message.
 */
package com.welvivik.motorcade.modules.subscribe;

import static com.welvivik.motorcade.modules.user.ServerTestBase.text;
import static com.welvivik.motorcade.modules.LoggedIn.start;
import static com.welvivik.motorcade.modules.LoggedIn.await;
import static com.welvivik.motorcade.modules.subscribe.StationsTest.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.map.InitialComponent4NavMap;
import com.welvivik.motorcade.modules.LoggedIn;
import com.welvivik.motorcade.modules.cars.entity.RealTimeCarListBundle;
import com.welvivik.motorcade.modules.subscribe.entity.HelpPeopleLocation;
import com.welvivik.motorcade.modules.subscribe.entity.StationInfoBean;

import map.DemoMapView;
import navicore.Engine;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppointmentsTest {
    @Rule
    public LoggedIn loggedIn = new LoggedIn();

    /**
     * Opens the detail for woCode and returns only once the station text is non-empty, which marks
     * the appointment as loaded.
     */
    private static MySubscribeInfoActivity detail(String woCode) {
        MySubscribeInfoActivity activity = start(MySubscribeInfoActivity.class, new Intent().putExtra("woCode", woCode));
        await(() -> ((TextView) activity.findViewById(R.id.tv_serverstation)).getText().length() > 0);
        return activity;
    }

    /** The text of my rating on the appointment detail. */
    private static String rating(Activity activity) {
        return ((TextView) activity.findViewById(R.id.ll_rate).findViewById(R.id.tv_content)).getText().toString();
    }

    @Test
    public void recordNeedsThePermissionAndFiveSeconds() throws Exception {
        RecordActivity record = start(RecordActivity.class, new Intent());
        // Without RECORD_AUDIO granted, starting a recording brings up the permission dialog;
        // dialog throws if no shown dialog has that message.
        record.startRecord(null);
        dialog("录音权限未开启,如需正常使用录音,请前往设置开启权限!");

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Saving right after starting is refused with the too-short toast.
        record.startRecord(null);
        record.save(null);
        assertEquals("录音时间太短,请重新开始", ShadowToast.getTextOfLatestToast());

        record.startRecord(null);
        // More than five seconds of real time pass, then idling runs the main-looper tasks queued
        // in the meantime, so this save is accepted.
        Thread.sleep(5500);
        shadowOf(Looper.getMainLooper()).idle();
        record.save(null);
        // The saved recording comes back in the result intent under file, and it must exist with
        // an .amr name.
        File file = (File) shadowOf(record).getResultIntent().getSerializableExtra("file");
        assertTrue(file.getName().endsWith(".amr") && file.exists());
    }

    @Test
    public void newAppointmentChecksItsFieldsUploadsTheRecordingAndOpensMyAppointments() throws Exception {
        // The station passed to the form is parsed from JSON with Gson.
        StationInfoBean station = new Gson().fromJson("{\"name\":\"淄博张店一汽解放服务站\",\"serviceCode\":\"SD0101\","
                + "\"address\":\"山东省淄博市张店区华光路88号\",\"tel\":\"0533-2101010\",\"lon\":118.06,\"lat\":36.6}", StationInfoBean.class);
        NewSubscribeActivity activity = start(NewSubscribeActivity.class,
                new Intent().putExtra("stationInfo", station).putExtra("stationId", "S101"));
        GridView maintain = (GridView) activity.findViewById(R.id.grid_maintainList);
        // The form is used only after its maintenance grid shows three items.
        await(() -> maintain.getAdapter() != null && maintain.getAdapter().getCount() == 3);
        activity.findViewById(R.id.btn_subscribe).performClick();
        // Validation runs in order: the car is checked first, and once a car and a time are set,
        // the chosen items are checked.
        assertEquals("请选择要预约的车辆", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.tv_car).performClick();
        RealTimeCarListBundle.CarInfoItem car = new RealTimeCarListBundle.CarInfoItem();
        car.carId = "V2001";
        car.carCode = "鲁B12345";
        // The car picker is answered directly with a CarInfoItem through receiveResult, without
        // running its activity.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("car", car));
        activity.findViewById(R.id.tv_time).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The date and time dialogs are accepted with their preset values; idling between them
        // lets the time dialog become the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_subscribe).performClick();
        assertEquals("请选择预约项目", ShadowToast.getTextOfLatestToast());
        ((CheckBox) maintain.getAdapter().getView(0, null, maintain)).setChecked(true);

        // a voice note from the record screen, played back on the form
        File note = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.amr");
        // An empty file is enough because ShadowMediaPlayer takes the length from the provider,
        // 6000 ms for any source, which the form shows as 00:06.
        note.createNewFile();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(6000, 0));
        activity.findViewById(R.id.btn_record).performClick();
        pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The record button must start RecordActivity for a result.
        assertEquals(RecordActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("file", note));
        ViewGroup notes = (ViewGroup) activity.findViewById(R.id.ll_record_descrbe);
        assertEquals("00:06", ((TextView) notes.getChildAt(0).findViewById(R.id.tv_time)).getText().toString());
        ((CheckBox) notes.getChildAt(0).findViewById(R.id.cb_media)).setChecked(true);

        activity.findViewById(R.id.btn_subscribe).performClick();
        // A one-element array lets the lambda store the intent it finds, because captured locals
        // must be effectively final.
        Intent[] mine = new Intent[1];
        // Each poll consumes one started intent, so other intents are passed over until
        // MySubscribeListActivity appears; its woCode names the new appointment.
        await(() -> (mine[0] = shadowOf(activity).getNextStartedActivity()) != null
                && mine[0].getComponent().getClassName().equals(MySubscribeListActivity.class.getName()));
        MySubscribeInfoActivity info = detail(mine[0].getStringExtra("woCode"));
        // the detail downloads the uploaded voice note back
        await(() -> ((ViewGroup) info.findViewById(R.id.ll_record_descrbe)).getChildCount() == 1);
    }

    @Test
    public void myAppointmentsListsThemAndOpensOne() {
        MySubscribeListActivity activity = start(MySubscribeListActivity.class, new Intent());
        ListView list = (ListView) activity.findViewById(R.id.listview1);
        // Six appointments are listed, and the first row opens WO1006.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6);
        list.performItemClick(null, 0, 0);
        assertEquals("WO1006", shadowOf(activity).getNextStartedActivity().getStringExtra("woCode"));
    }

    @Test
    public void cancelAnAppointmentWithAReasonAndSeeWhyOthersWereCancelled() {
        MySubscribeInfoActivity activity = detail("WO1001");
        Button button = (Button) activity.findViewById(R.id.btn_subscribe);
        assertEquals("取消预约", button.getText().toString());
        button.performClick();
        Dialog reasons = ShadowDialog.getLatestDialog();
        RadioGroup group = (RadioGroup) reasons.findViewById(R.id.rg_cancelresult);
        // Picks the first reason; after the cancel request, the tips show the cancel message
        // followed by that reason.
        group.check(group.getChildAt(0).getId());
        reasons.findViewById(R.id.dialog_positive).performClick();
        await(() -> "您已取消该预约!\n原因:时间冲突".equals(text(activity, R.id.tv_tips)));

        MySubscribeInfoActivity closed = detail("WO1003");
        await(() -> "您的订单已被取消!\n原因:服务站暂停营业".equals(text(closed, R.id.tv_tips)));
        // An appointment cancelled by the station keeps the reason in its tips and hides the
        // action button.
        assertEquals(View.GONE, closed.findViewById(R.id.btn_subscribe).getVisibility());
    }

    @Test
    public void rescuerLocationMapAndUrging() {
        MySubscribeInfoActivity activity = detail("WO1004");
        activity.findViewById(R.id.btn_subscribe).performClick();
        // The action button of WO1004 starts the rescuer screen with a HelpPeopleLocation naming
        // the rescuer.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("孙师傅", ((HelpPeopleLocation) next.getSerializableExtra("location")).getRescueName());

        // The map component is initialised before the location map screen is built from the
        // captured intent.
        InitialComponent4NavMap.getInstance().onInit(activity);
        HelpPeopleLocationActivity map = start(HelpPeopleLocationActivity.class, next);
        // One second of main-looper time passes before the map's marks are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        boolean rescuer = false;
        for (Engine.Mark mark : Engine.annotations(((DemoMapView) map.findViewById(R.id.map_location)).getMapRenderer())) {
            // One of the marks must be titled 救援人员位置 with x equal to 11807000.
            rescuer |= "救援人员位置".equals(mark.title) && mark.x == 11807000;
        }
        assertTrue(rescuer);
        // The urge button must lead to the 催单成功 toast.
        map.findViewById(R.id.btn_help).performClick();
        await(() -> "催单成功".equals(ShadowToast.getTextOfLatestToast()));
        InitialComponent4NavMap.getInstance().clearup(map);
    }

    @Test
    public void rateAFinishedAppointment() {
        MySubscribeInfoActivity activity = detail("WO1005");
        assertEquals("评价", text(activity, R.id.btn_subscribe));
        activity.findViewById(R.id.btn_subscribe).performClick();
        ServerStationRateActivity rate = start(ServerStationRateActivity.class, shadowOf(activity).getNextStartedActivity());
        ((RatingBar) rate.findViewById(R.id.rating_rate)).setProgress(4);
        ((EditText) rate.findViewById(R.id.et_content)).setText("师傅很专业");
        rate.findViewById(R.id.btn_rate).performClick();
        // Success is reported by toast; reopening WO1005 then shows the comment as my rating and
        // hides the action button.
        await(() -> "恭喜您，评价成功！".equals(ShadowToast.getTextOfLatestToast()));

        MySubscribeInfoActivity rated = detail("WO1005");
        await(() -> "师傅很专业".equals(rating(rated)));
        assertEquals(View.GONE, rated.findViewById(R.id.btn_subscribe).getVisibility());
    }

    @Test
    public void seeAndDeleteMyRating() {
        MySubscribeInfoActivity activity = detail("WO1006");
        await(() -> "服务很好，修得快".equals(rating(activity)));
        // Deleting asks for confirmation first; once it is accepted, the toast appears and the
        // rating block is hidden.
        activity.findViewById(R.id.img_delete_rate).performClick();
        dialog("您确定要删除该条评价吗?").findViewById(R.id.dialog_positive).performClick();
        await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.ll_rate).getVisibility());
    }
}
