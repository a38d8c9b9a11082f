package com.welvivik.motorcade.modules.cars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.welvivik.motorcade.R;
import com.welvivik.motorcade.dao.BaseDao;
import com.welvivik.motorcade.framework.base.URLs;
import com.welvivik.motorcade.modules.cars.entity.CarInfo;
import com.welvivik.motorcade.modules.cars.logic.CarWebRequest;
import com.welvivik.motorcade.modules.common.entity.UserInfo;
import com.welvivik.motorcade.modules.common.logic.UserInfoManager;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.JsonBodyBuilder;
import com.welvivik.oknet2.RequestBuilder;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import appserver.AppServer;

/** The cars module's jobs, each on the stand-in server with the seeded fleet of user 13800138000. */
@RunWith(RobolectricTestRunner.class)
public class CarsTest {
    private HttpServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startForApp();
        app = RuntimeEnvironment.getApplication();
        BaseDao.init(app);
        UserInfoManager.init(app);
        logIn("13800138000");
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("app.server");
    }

    private void logIn(String phone) {
        final AtomicReference<UserInfo> user = new AtomicReference<>();
        String json = new JsonBodyBuilder().put("loginName", phone).put("password", "abc12345")
                .put("product", "NI").put("appType", "owner_mobile").build();
        RequestBuilder.with(app).URL(URLs.USER_LOGIN).body(json).useSynchronous().onSuccess(new CommonCallback<UserInfo>(UserInfo.class) {
            @Override
            public void onSuccess(UserInfo data, CommonMessage message, String responseString) {
                user.set(data);
            }
        }).excute();
        UserInfoManager.saveCurrentUser(user.get());
    }

    /** Runs the main looper until the condition holds (replies come in on the network threads). */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    /** All texts shown under the view, joined by "|". */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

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
        await(() -> texts(activity.findViewById(R.id.linearLayout1)).contains("CA6DM2-46E5"));

        String shown = texts(activity.findViewById(R.id.linearLayout1));
        assertTrue(shown, shown.contains("VIN|LFWSRXRJ5HA200001|"));
        assertTrue(shown, shown.contains("后桥速比|3.7|"));
        assertEquals("鲁B12345", ((TextView) activity.findViewById(R.id.titlebar_title)).getText().toString());
    }

    @Test
    public void changingThePlateChecksItAndStoresIt() throws Exception {
        Intent intent = new Intent(app, MyCarModifyCarNumberActivity.class).putExtra("car_id", "V2002").putExtra("car_code", "鲁B67890");
        Activity activity = Robolectric.buildActivity(MyCarModifyCarNumberActivity.class, intent).setup().get();
        EditText plate = (EditText) activity.findViewById(R.id.editttext_car_number);
        assertEquals("鲁B67890", plate.getText().toString());

        plate.setText("鲁B678");
        activity.findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("车牌号格式不正确", ShadowToast.getTextOfLatestToast());

        plate.setText("鲁b2m456");
        assertEquals("鲁B2M456", plate.getText().toString());
        activity.findViewById(R.id.btn_ok).performClick();
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("鲁B2M456", carInfo("V2002").carCode);
    }
}
