package com.welvivik.motorcade.modules.hengrui;

import static com.welvivik.motorcade.modules.LoggedIn.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.welvivik.hybrid.SimpleInjectJsMobileAgent;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.modules.LoggedIn;
import com.welvivik.motorcade.modules.WebPages;
import com.welvivik.motorcade.modules.common.logic.UserInfoManager;
import com.welvivik.motorcade.modules.home.MainActivity;
import com.welvivik.motorcade.modules.hengrui.activity.AnchoreActivity;
import com.welvivik.motorcade.modules.hengrui.activity.TransferAddActivity;
import com.welvivik.motorcade.modules.hengrui.activity.TransferChoiceActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class PaperworkTest {
    private static final String PAGES = "file:///android_asset/www/hengrui/";
    /** Each service: its page name on the home page, list page and title, add page and title. */
    private static final String[][] SERVICES = {
            {"baoxian", "Insurance/Insurance.html", "保险", "submit_insurance/index.html", "办理保险"},
            {"erji_weihu", "Maintain/Maintain.html", "二级维护", "submit_maintenance/index.html", "办理二级维护"},
            {"xingshizheng_nianshen", "DrivingLicense/DrivingLicense.html", "行驶证年审", "submit_driving_license/index.html", "办理行驶证年审"},
            {"yunyingzheng_nianshen", "Operation/Operation.html", "营运证年审", "submit_operation/index.html", "办理营运证年审"},
            {"cheliang_guohu", "carTransfer/carTransfer.html", "车辆过户", "submit_transfer/index.html", "添加车辆过户"},
            {"cheliang_zhuanchu", "carOut/carOut.html", "车辆转出", "submit_car_rollout/index.html", "办理车辆转出"},
            {"cheliang_baofei", "carScrap/carScrap.html", "车辆报废", "submit_car_scrap/index.html", "办理车辆报废"},
            {"bupai_buzheng", "Insurance/Insurance.html", "补牌/补证", "submit_insurance/index.html", "办理补牌/补证"}};

    @Rule
    public LoggedIn loggedIn = new LoggedIn();

    private static ShadowWebView web(Activity activity) {
        return shadowOf(WebPages.page(activity, WebviewFragment.class));
    }

    private static SimpleInjectJsMobileAgent agent(ShadowWebView web) {
        return (SimpleInjectJsMobileAgent) web.getJavascriptInterface("mobileAgent");
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.titlebar_title)).getText().toString();
    }

    /** The asset a file:///android_asset URL names (query left out); fails when the app has no such page. */
    private static String page(String url) throws IOException {
        String path = url.substring("file:///android_asset/".length()).split("\\?")[0];
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    @Test
    public void homePageSignsInToTheServiceAndOpensEachOfItsEightServices() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_entry_anchore).performClick();
        AnchoreActivity home = (AnchoreActivity) start(shadowOf(main).getNextStartedActivity());
        ShadowWebView web = web(home);

        assertEquals("挂靠服务", title(home));
        String loginUrl = "http://www.truckservice.example/api/ni/tocapp/affiliatedAutoLogin";
        assertEquals(PAGES + "truck_service/index.html?token=" + UserInfoManager.getCurrentUserBaseInfo().getToken() + "&loginUrl=" + loginUrl, web.getLastLoadedUrl());
        String homePage = page(web.getLastLoadedUrl());
        // the page signs in through the app's request layer and gets the service's session back
        agent(web).sendRequest(loginUrl + "?token=" + UserInfoManager.getCurrentUserBaseInfo().getToken(), "POST", "login", "login");
        LoggedIn.await(() -> web.getLastEvaluatedJavascript() != null);
        assertTrue(web.getLastEvaluatedJavascript().startsWith("onGlobalHttpCallbackSuccess('login','"));
        assertTrue(web.getLastEvaluatedJavascript().contains("\"name\":\"王建国\""));

        for (String[] service : SERVICES) {
            assertTrue(service[0], homePage.contains("go('" + service[0] + "')"));
            agent(web).postMessage("{\"action\":\"goPage\",\"params\":{\"pageName\":\"" + service[0]
                    + "\",\"arguments\":{\"token\":\"hr-token\"}}}");
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(service[0], "hr-token", next.getStringExtra("token"));

            Activity list = start(next);
            assertEquals(service[2], title(list));
            assertEquals(PAGES + service[1] + "?token=hr-token", web(list).getLastLoadedUrl());
            page(web(list).getLastLoadedUrl());

            list.findViewById(R.id.titlebar_right_one).performClick();
            Activity add = start(shadowOf(list).getNextStartedActivity());
            assertEquals(service[4], title(add));
            assertEquals(PAGES + service[3] + "?token=hr-token", web(add).getLastLoadedUrl());
            assertTrue(page(web(add).getLastLoadedUrl()).contains("post('close'"));
            agent(web(add)).postMessage("{\"action\":\"close\",\"params\":{}}");
            assertTrue(add.isFinishing());
        }

        assertTrue(homePage.contains("post('openNewWindow'"));
        agent(web).postMessage("{\"action\":\"openNewWindow\",\"params\":{\"url\":\"" + PAGES
                + "truck_service/info.html?name=王建国\",\"title\":\"个人信息\"}}");
        Intent info = shadowOf(home).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), info.getComponent().getClassName());
        assertTrue(page(info.getStringExtra("url")).contains("query('name')"));
    }

    @Test
    public void transferChoiceReloadsTheAddPageWithTheChosenOwner() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransferAddActivity.class).putExtra("token", "hr-token");
        TransferAddActivity add = Robolectric.buildActivity(TransferAddActivity.class, intent).setup().get();
        ShadowWebView addWeb = web(add);
        String addUrl = addWeb.getLastLoadedUrl();
        assertTrue(page(addUrl).contains("choose('xuanze_chezhu', 'owner')"));

        String choiceUrl = PAGES + "submit_transfer/choice.html?type=owner&back=" + addUrl;
        agent(addWeb).postMessage("{\"action\":\"goPage\",\"params\":{\"pageName\":\"xuanze_chezhu\",\"arguments\":{\"url\":\""
                + choiceUrl + "\"}}}");
        Intent next = shadowOf(add).getNextStartedActivity();
        assertEquals(TransferChoiceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("选择新车主", next.getStringExtra("title"));

        Activity choice = start(next);
        ShadowWebView choiceWeb = web(choice);
        assertEquals("选择新车主", title(choice));
        assertEquals(choiceUrl, choiceWeb.getLastLoadedUrl());
        assertTrue(page(choiceUrl).contains("post('setResult'"));
        agent(choiceWeb).postMessage("{\"action\":\"setResult\",\"params\":{\"url\":\"" + addUrl + "&owner=张三\"}}");
        agent(choiceWeb).postMessage("{\"action\":\"close\",\"params\":{}}");
        assertTrue(choice.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(addUrl + "&owner=张三", addWeb.getLastLoadedUrl());
    }
}
