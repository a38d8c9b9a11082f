/*
 * Runs the certification flows on Robolectric: it taps rows on the hub and edit screens, saves
 * each screen, and then reads the result back through AuthLogic requests. Each request reports
 * through an Into callback that stores its payload in an AtomicReference. answer then polls with
 * await until that reference is non-null. open follows the Intent that a row tap starts and builds
 * that screen from it. type, choose and photo each finish one edit screen and wait until it
 * closes, so the next row opens on updated data. Some tests change server state first, for example
 * by submitting, and then check that a screen or status follows.
 */
package com.welvivik.motorcade.modules.authentication;

import static com.welvivik.motorcade.modules.LoggedIn.pickFromAlbum;
import static com.welvivik.motorcade.modules.LoggedIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.modules.LoggedIn;
import com.welvivik.motorcade.modules.authentication.beans.CommenAuthBean;
import com.welvivik.motorcade.modules.authentication.beans.CommonAuthSuccess;
import com.welvivik.motorcade.modules.authentication.beans.HuoCheBangBean_NI;
import com.welvivik.motorcade.modules.authentication.beans.HuoCheItem;
import com.welvivik.motorcade.modules.authentication.beans.LuJingAuthBean;
import com.welvivik.motorcade.modules.authentication.beans.LuJingAuthEditItem;
import com.welvivik.motorcade.modules.authentication.logic.AuthLogic;
import com.welvivik.motorcade.modules.authentication.logic.GoodsSourceAuthStatus;
import com.welvivik.motorcade.modules.authentication.utils.AuthConsts;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

/** The certification jobs against the stand-in server, as user 10001 (seeded with nothing submitted yet). */
@RunWith(RobolectricTestRunner.class)
public class AuthenticationJobsTest {
    /**
     * JUnit applies this rule around every test method, and the requests and screens below run
     * under whatever session it sets up.
     */
    @Rule
    public LoggedIn loggedIn = new LoggedIn();

    /**
     * Robolectric's application, passed to each AuthLogic request as its Context.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void hubShowsLujingAndTruckEntriesUntilACertificationIsSubmittedThenTheCommonOne() {
        AuthenMainActivity hub = Robolectric.setupActivity(AuthenMainActivity.class);
        // The entry views appear only once the hub has loaded, so the test polls instead of
        // looking them up at once.
        await(() -> hub.findViewById(R.id.rl_auth__huochebang) != null);
        hub.findViewById(R.id.rl_auth__huochebang).performClick();
        // Robolectric records started activities instead of launching them; getNextStartedActivity
        // hands back the Intent the click produced.
        assertEquals(HuoCheBangAuthActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());

        AtomicReference<String> submitted = new AtomicReference<>();
        // answer blocks until the submit has been answered, so the server already holds the
        // submission when the success event is posted.
        AuthLogic.uploadAuthInfo(app, null, new Into<>(submitted), AuthConsts.TAG_LU_JING);
        answer(submitted);
        // The posted CommonAuthSuccess is what makes the hub switch to the common-certification
        // button awaited next.
        EventBusManager.post(new CommonAuthSuccess());
        await(() -> hub.findViewById(R.id.bt_auth) != null);
        hub.findViewById(R.id.bt_auth).performClick();
        Intent common = shadowOf(hub).getNextStartedActivity();
        assertEquals(CommonAuthActivity.class.getName(), common.getComponent().getClassName());
        // The hub passes the unified bean as a Serializable extra under INTENT_EXTRA_VALUE, and
        // its real name comes from the seeded account.
        assertEquals("王建国", ((CommenAuthBean) common.getSerializableExtra("INTENT_EXTRA_VALUE")).getRealName());
    }

    @Test
    public void truckOwnerEditsEachRowAndSubmitsForReview() throws Exception {
        HuoCheBangAuthActivity screen = Robolectric.setupActivity(HuoCheBangAuthActivity.class);
        ListView rows = (ListView) screen.findViewById(R.id.auth_edit_lv);
        // All ten rows must be bound before any row is read or tapped.
        await(() -> rows.getCount() == 10);
        assertEquals("蓝色车牌", ((HuoCheItem) rows.getItemAtPosition(4)).getDesc());
        assertEquals("厢车", ((HuoCheItem) rows.getItemAtPosition(7)).getDesc());
        // Submitting with every row empty fails on the avatar row, the first required item.
        screen.findViewById(R.id.bt_auth_edit).performClick();
        assertEquals("请上传真实头像", ShadowToast.getTextOfLatestToast());

        // Rows map to edit screens: 0 and 1 are typed fields, 2 and 3 photos, 4 a plate-colour
        // list, 5 the plate number, 6 and 7 length and body-style lists, 8 the weight, 9 the
        // vehicle-licence photo.
        type(open(screen, rows, 0), "李强");
        type(open(screen, rows, 1), "110101199002020021");
        photo(open(screen, rows, 2), R.id.fl_user_img, "face");
        photo(open(screen, rows, 3), R.id.fl_lisence, "driving");
        choose(open(screen, rows, 4), R.id.lv_carlong, 0);
        // The plate is typed in lower case without a prefix; the read-back expects it upper-cased
        // and prefixed.
        type(open(screen, rows, 5), "b54321");
        // Option 9 of the length list is the one the read-back expects as 11.7.
        choose(open(screen, rows, 6), R.id.lv_carlong, 9);
        choose(open(screen, rows, 7), R.id.lv_carstyle, 1);
        type(open(screen, rows, 8), "18");
        photo(open(screen, rows, 9), R.id.fl_lisence, "vehicle");
        // After a photo is saved, that row's description changes to the uploaded marker.
        assertEquals("已上传", ((HuoCheItem) rows.getItemAtPosition(9)).getDesc());
        screen.findViewById(R.id.bt_auth_edit).performClick();
        // The screen finishes only when the submit has succeeded, so waiting for it orders the
        // read-back after the submit.
        await(screen::isFinishing);

        AtomicReference<HuoCheBangBean_NI> review = new AtomicReference<>();
        AuthLogic.getUserInfo_NI(app, null, new Into<>(review));
        HuoCheBangBean_NI.HuoCheBangDetailBean detail = answer(review).detail;
        // Flow status "1" marks the submission as under review, and plate type "0" matches option
        // 0 chosen in the colour list.
        assertEquals("1", detail.getFlowStatus());
        assertEquals("李强", detail.getRealName());
        assertEquals("0", detail.getPlateType());
        assertEquals("京B54321", detail.getVehicleNo());
        assertEquals("11.7", detail.getVehicleLong());
        assertEquals("平板车", detail.getVehicleType());
        assertEquals("18", detail.getVehicleWeight());
        // Different picked contents ("driving" and "vehicle") must give two different stored URLs.
        assertNotEquals(detail.getDrivingLicenseUrl(), detail.getVehicleLicenseUrl());
    }

    @Test
    public void lujingEditsAreKeptAndSubmitPutsThemUnderReview() throws Exception {
        LujingAuthActivity screen = Robolectric.setupActivity(LujingAuthActivity.class);
        ListView rows = (ListView) screen.findViewById(R.id.auth_edit_lv);
        TextView state = (TextView) screen.findViewById(R.id.textview_auth_state);
        // The lujing form has nine rows and starts in the not-certified state.
        await(() -> rows.getCount() == 9);
        assertEquals("资料未认证", state.getText().toString());

        type(open(screen, rows, 0), "李强");
        screen.findViewById(R.id.bt_auth_edit).performClick();
        // The state label changes only after the submit response, hence the poll.
        await(() -> "审核中，请稍后".equals(state.getText().toString()));
        assertEquals("李强", ((LuJingAuthEditItem) rows.getItemAtPosition(0)).getDesc());
        // The edited row keeps its value and moves to state 2, and the bottom bar with the submit
        // button is hidden once under review.
        assertEquals(2, ((LuJingAuthEditItem) rows.getItemAtPosition(0)).getState());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_auth_bottom).getVisibility());
    }

    @Test
    public void commonCertificationShowsTheUnifiedInfoAndSubmits() {
        AtomicReference<CommenAuthBean> info = new AtomicReference<>();
        // The bean is fetched here and handed over as the same extra the hub would send.
        AuthLogic.hasAuth(app, null, new Into<>(info));
        Intent intent = new Intent(app, CommonAuthActivity.class).putExtra("INTENT_EXTRA_VALUE", answer(info));
        CommonAuthActivity screen = Robolectric.buildActivity(CommonAuthActivity.class, intent).setup().get();
        ListView rows = (ListView) screen.findViewById(R.id.auth_edit_lv);
        // The screen builds all eleven rows straight from the extra, with no wait needed.
        assertEquals(11, rows.getCount());
        assertEquals("王建国", ((HuoCheItem) rows.getItemAtPosition(0)).getDesc());
        assertEquals("未上传", ((HuoCheItem) rows.getItemAtPosition(3)).getDesc());
        assertEquals("蓝色车牌", ((HuoCheItem) rows.getItemAtPosition(5)).getDesc());

        screen.findViewById(R.id.bt_auth_edit).performClick();
        await(screen::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Clearing the reference makes answer wait for the fresh response instead of returning the
        // old bean.
        info.set(null);
        AuthLogic.hasAuth(app, null, new Into<>(info));
        // After the submit, getInitial reads 1.
        assertEquals(1, answer(info).getInitial());
    }

    @Test
    public void idCardFrontAndBackAreUploadedAndSaved() {
        // The tag selects the lujing flow, the key selects the ID-card image position, and the
        // state extra is 1.
        Intent intent = new Intent(app, EditIDCardImgActivity.class).putExtra("INTENT_EXTRA_TAG", AuthConsts.TAG_LU_JING)
                .putExtra("INTENT_EXTRA_KEY", LuJingFragment2.POSITION_IDCARD_IMG).putExtra("INTENT_EXTRA_STATE", 1);
        Activity edit = Robolectric.buildActivity(EditIDCardImgActivity.class, intent).setup().get();
        // Saving with no photo picked is refused with a toast.
        edit.findViewById(R.id.bt_save).performClick();
        assertEquals("请先添加身份证照片", ShadowToast.getTextOfLatestToast());

        // Front and back get different contents so their stored URLs can be told apart.
        pick(edit, R.id.fl_front, "front");
        pick(edit, R.id.fl_back, "back");
        edit.findViewById(R.id.bt_save).performClick();
        await(edit::isFinishing);

        AtomicReference<String> status = new AtomicReference<>();
        AuthLogic.getUserInfo(app, null, new Into<>(status), AuthConsts.TAG_LU_JING);
        // getUserInfo answers a raw JSON string, which is parsed here into LuJingAuthBean.
        LuJingAuthBean saved = new Gson().fromJson(answer(status), LuJingAuthBean.class);
        // A saved photo is stored as a path on the file service.
        assertTrue(saved.getIdFrontPhoto().contains("/fsm/fsevice/file"));
        assertNotEquals(saved.getIdFrontPhoto(), saved.getIdBackPhoto());
    }

    @Test
    public void goodsSourceStatusCheckFollowsTheTruckOwnerReview() {
        AtomicReference<GoodsSourceAuthStatus> status = new AtomicReference<>();
        AuthLogic.isUserAuthComplete(app, 1, null, new Into<>(status));
        // Before any truck-owner submission the goods-source status is 0 and not a success.
        assertEquals(0, answer(status).status);
        assertFalse(status.get().isAuthSuccess());

        AtomicReference<String> submitted = new AtomicReference<>();
        // Submitting the truck-owner certification is what moves the status to 1.
        AuthLogic.uploadAuthInfo(app, null, new Into<>(submitted), AuthConsts.TAG_HUO_CHE_BANG);
        answer(submitted);
        status.set(null);
        AuthLogic.isUserAuthComplete(app, 1, null, new Into<>(status));
        assertEquals(1, answer(status).status);
    }

    /** Taps a row and starts the edit screen it asks for. */
    private static Activity open(Activity screen, ListView rows, int row) throws Exception {
        // A null view is passed, and the row index serves as both position and id.
        rows.performItemClick(null, row, row);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        // The target class is resolved from the Intent, so open works for whichever edit screen
        // the row asks for; asSubclass throws if the class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // Building with the recorded Intent passes the row's extras to the edit screen, and setup
        // runs it through create, start and resume.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Every text edit screen used here shares the et_name field and the bt_save button.
     */
    private static void type(Activity edit, String text) {
        ((EditText) edit.findViewById(R.id.et_name)).setText(text);
        edit.findViewById(R.id.bt_save).performClick();
        await(edit::isFinishing);
    }

    /**
     * Choice lists close as soon as an option is tapped, so there is no save step.
     */
    private static void choose(Activity edit, int listId, int option) {
        ((ListView) edit.findViewById(listId)).performItemClick(null, option, option);
        await(edit::isFinishing);
    }

    /**
     * Picks the image into the given frame, then saves and waits for the screen to close.
     */
    private static void photo(Activity edit, int frameId, String content) {
        pick(edit, frameId, content);
        edit.findViewById(R.id.bt_save).performClick();
        await(edit::isFinishing);
    }

    /** Picks an album image through the screen's SelectImageDialog. */
    private static void pick(Activity edit, int frameId, String content) {
        // Tapping the frame opens the image dialog, and pickFromAlbum answers it with the given
        // content.
        edit.findViewById(frameId).performClick();
        pickFromAlbum(edit, content, content);
    }

    /** Keeps what the request answers. */
    private static class Into<T> extends CommonCallback<T> {
        /**
         * Written on the callback and polled by answer.
         */
        private final AtomicReference<T> result;

        Into(AtomicReference<T> result) {
            this.result = result;
        }

        @Override
        public void onSuccess(T data, CommonMessage message, String responseString) {
            // Only success is handled, so a failed request leaves the reference unchanged.
            result.set(data);
        }
    }

    /** What the request answers, once it has arrived. */
    private static <T> T answer(AtomicReference<T> result) {
        // A success with a null payload cannot be told apart from no answer yet.
        await(() -> result.get() != null);
        return result.get();
    }
}
