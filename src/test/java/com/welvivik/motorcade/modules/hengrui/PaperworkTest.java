/*
 * Walks the affiliation-service pages bundled under assets/www/hengrui through their native
 * screens, with a signed-in user. Each screen hosts a WebviewFragment; web() finds its WebView
 * shadow and agent() finds that view's "mobileAgent" bridge. page() opens the asset behind a
 * loaded URL, so the tests can check both that the page exists and that its markup makes the
 * bridge calls they then post by hand. send() issues a request through the bridge the way agent.js
 * does and waits for the callback script the app evaluates back, which is how the server's answers
 * are read. The tests follow the home page into every service, submit applications and read the
 * lists back, and check the new-owner choice round trip.
 */
package com.welvivik.motorcade.modules.hengrui;

import static com.welvivik.motorcade.modules.LoggedIn.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.welvivik.motorcade.modules.hengrui.activity.InsuranceActivity;
import com.welvivik.motorcade.modules.hengrui.activity.InsuranceAddActivity;
import com.welvivik.motorcade.modules.hengrui.activity.MaintenanceActivity;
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
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class PaperworkTest {
    /**
     * Base of every expected page URL; the SERVICES paths and the query are appended to it.
     */
    private static final String PAGES = "file:///android_asset/www/hengrui/";
    /** The affiliation server the pages call through the app (AnchoreFragment's host). */
    private static final String SERVER = "http://www.truckservice.example/api/ni/tocapp/";
    /** Each service: its page name on the home page, list page and title, add page and title. */
    private static final String[][] SERVICES = {
            {"baoxian", "Insurance/Insurance.html", "保险", "submit_insurance/index.html", "办理保险"},
            {"erji_weihu", "Maintain/Maintain.html", "二级维护", "submit_maintenance/index.html", "办理二级维护"},
            {"xingshizheng_nianshen", "DrivingLicense/DrivingLicense.html", "行驶证年审", "submit_driving_license/index.html", "办理行驶证年审"},
            {"yunyingzheng_nianshen", "Operation/Operation.html", "营运证年审", "submit_operation/index.html", "办理营运证年审"},
            {"cheliang_guohu", "carTransfer/carTransfer.html", "车辆过户", "submit_transfer/index.html", "添加车辆过户"},
            {"cheliang_zhuanchu", "carOut/carOut.html", "车辆转出", "submit_car_rollout/index.html", "办理车辆转出"},
            {"cheliang_baofei", "carScrap/carScrap.html", "车辆报废", "submit_car_scrap/index.html", "办理车辆报废"},
            {"bupai_buzheng", "Fill/Fill.html", "补牌/补证", "submit_fill/index.html", "办理补牌/补证"}};

    @Rule
    public LoggedIn loggedIn = new LoggedIn();

    /**
     * WebPages.page finds the screen's WebviewFragment WebView; its shadow exposes loaded URLs,
     * evaluated scripts and registered interfaces.
     */
    private static ShadowWebView web(Activity activity) {
        return shadowOf(WebPages.page(activity, WebviewFragment.class));
    }

    private static SimpleInjectJsMobileAgent agent(ShadowWebView web) {
        return (SimpleInjectJsMobileAgent) web.getJavascriptInterface("mobileAgent");
    }

    /**
     * Each native screen sets this title bar text for its service, so it identifies which screen
     * was started.
     */
    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.titlebar_title)).getText().toString();
    }

    /** The asset a file:///android_asset URL names (query left out); fails when the app has no such page. */
    private static String page(String url) throws IOException {
        String path = url.substring("file:///android_asset/".length()).split("\\?")[0];
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            // With the \A delimiter, next() returns the whole stream as a single token.
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    /** Sends the request through the page's bridge as the page's script does; returns the script the app answers with. */
    private static String send(ShadowWebView web, String url, String callback) {
        // The callback name fills both callback slots, matching agent.js's sendRequest(...,
        // 'POST', path, path). The answer names it in onGlobalHttpCallbackSuccess or
        // onGlobalHttpCallbackFailure.
        agent(web).sendRequest(url, "POST", callback, callback);
        // The answer is evaluated asynchronously; await polls until some script has been evaluated
        // on this web view.
        LoggedIn.await(() -> web.getLastEvaluatedJavascript() != null);
        return web.getLastEvaluatedJavascript();
    }

    @Test
    public void homePageSignsInToTheServiceAndOpensEachOfItsEightServices() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Starting from the main screen's entry also covers the routing from that entry to
        // AnchoreActivity.
        main.findViewById(R.id.main_entry_anchore).performClick();
        // start() launches the captured intent and returns the running activity.
        AnchoreActivity home = (AnchoreActivity) start(shadowOf(main).getNextStartedActivity());
        ShadowWebView web = web(home);

        assertEquals("挂靠服务", title(home));
        String loginUrl = SERVER + "affiliatedAutoLogin";
        // The home page receives the app token and the full login URL in its query, so it can sign
        // in by itself.
        assertEquals(PAGES + "truck_service/index.html?token=" + UserInfoManager.getCurrentUserBaseInfo().getToken() + "&loginUrl=" + loginUrl, web.getLastLoadedUrl());
        // Read once here; the loop checks it for each service's go() call.
        String homePage = page(web.getLastLoadedUrl());
        // the page signs in through the app's request layer and gets the service's session back
        String login = send(web, loginUrl + "?token=" + UserInfoManager.getCurrentUserBaseInfo().getToken(), "login");
        // The success callback must name "login", and its body must carry the signed-in user's
        // profile.
        assertTrue(login.startsWith("onGlobalHttpCallbackSuccess('login','"));
        assertTrue(login.contains("\"name\":\"王建国\""));

        for (String[] service : SERVICES) {
            // The service name is the assertion message, so a failure names the service whose go()
            // call is missing.
            assertTrue(service[0], homePage.contains("go('" + service[0] + "')"));
            // The token in "arguments" must be passed on to the next screen as its "token" extra,
            // and from there into the list page's URL.
            agent(web).postMessage("{\"action\":\"goPage\",\"params\":{\"pageName\":\"" + service[0]
                    + "\",\"arguments\":{\"token\":\"hr-token\"}}}");
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(service[0], "hr-token", next.getStringExtra("token"));

            Activity list = start(next);
            assertEquals(service[2], title(list));
            assertEquals(PAGES + service[1] + "?token=hr-token", web(list).getLastLoadedUrl());
            // Called only so that a missing list-page asset fails the test.
            page(web(list).getLastLoadedUrl());

            // The title bar's right button opens the service's add screen.
            list.findViewById(R.id.titlebar_right_one).performClick();
            Activity add = start(shadowOf(list).getNextStartedActivity());
            assertEquals(service[4], title(add));
            assertEquals(PAGES + service[3] + "?token=hr-token", web(add).getLastLoadedUrl());
            // The add page must contain a submit(' call, which is how its form reaches the bridge.
            assertTrue(page(web(add).getLastLoadedUrl()).contains("submit('"));
            // Closing through the bridge must finish the add screen; the next pass starts again
            // from the same home screen.
            agent(web(add)).postMessage("{\"action\":\"close\",\"params\":{}}");
            assertTrue(add.isFinishing());
        }

        // The home page's openNewWindow call must start a plain WebviewActivity whose "url" extra
        // is the posted URL, query included.
        assertTrue(homePage.contains("post('openNewWindow'"));
        agent(web).postMessage("{\"action\":\"openNewWindow\",\"params\":{\"url\":\"" + PAGES
                + "truck_service/info.html?name=王建国\",\"title\":\"个人信息\"}}");
        Intent info = shadowOf(home).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), info.getComponent().getClassName());
        // page() strips the query, so this checks that the info asset itself reads the name
        // parameter through query().
        assertTrue(page(info.getStringExtra("url")).contains("query('name')"));
    }

    @Test
    public void applicationsSentFromTwoServicesAddPagesShowOnTheirOwnListNewestFirst() throws Exception {
        // The app token is used only to sign in. The regex pulls the service's own session token
        // out of the login answer, and every later screen and request uses that token.
        String appToken = UserInfoManager.getCurrentUserBaseInfo().getToken();
        AnchoreActivity home = Robolectric.buildActivity(AnchoreActivity.class).setup().get();
        Matcher session = Pattern.compile("\"token\":\"(\\w+)\"").matcher(send(web(home), SERVER + "affiliatedAutoLogin?token=" + appToken, "login"));
        assertTrue(session.find());
        String token = session.group(1);
        // what the pages' script sends (agent.js): the page's token and its service, and an add page's named inputs
        String script = page(PAGES + "agent.js");
        // These string checks tie send() to what the bundled pages actually send: if agent.js
        // built its requests differently, they fail before any request is made.
        assertTrue(script.contains("var SERVER = '" + SERVER + "'"));
        assertTrue(script.contains("sendRequest(SERVER + path + '?token=' + encodeURIComponent(query('token')) + params, 'POST', path, path)"));
        assertTrue(script.contains("request('affiliatedSubmit', params") && script.contains("request('affiliatedList', '&service=' + service"));
        // Besides the server's refusal checked further down, agent.js carries its own prompt text
        // for an unfilled input.
        assertTrue(script.contains("'请填写'"));

        // each service, its list screen, the field it is about, two applications' plate and that field
        String[][] services = {
                {"insurance", "insuranceType", "鲁B12345", "交强险", "鲁B67890", "商业险"},
                {"maintenance", "maintainDate", "鲁C11111", "2024-06-01", "鲁C22222", "2024-06-15"}};
        // Both list screens are started before any submission and stay alive, so their pages are
        // queried only at the end.
        Activity[] lists = {start(new Intent(RuntimeEnvironment.getApplication(), InsuranceActivity.class).putExtra("token", token)),
                start(new Intent(RuntimeEnvironment.getApplication(), MaintenanceActivity.class).putExtra("token", token))};
        for (int s = 0; s < 2; s++) {
            String[] service = services[s];
            // a takes 2 and then 4, so each pass uses row columns a and a+1. For insurance, the
            // first pass sends columns 2 and 3 and the second sends columns 4 and 5.
            for (int a = 2; a < 6; a += 2) {
                lists[s].findViewById(R.id.titlebar_right_one).performClick();
                // Each click starts a fresh add screen from the list; these screens are never
                // closed.
                ShadowWebView add = web(start(shadowOf(lists[s]).getNextStartedActivity()));
                String form = page(add.getLastLoadedUrl());
                assertTrue(form.contains("submit('" + service[0] + "')"));
                for (String field : new String[]{"plateNo", "name", "phone", service[1]}) {
                    assertTrue(field, form.contains("<input name=\"" + field + "\""));
                }
                // Values are URL-encoded as UTF-8 so the non-ASCII plates and field values survive
                // the query string; the phone is plain digits.
                String fields = "&service=" + service[0] + "&plateNo=" + encode(service[a]) + "&name=" + encode("王建国")
                        + "&phone=13800138000&" + service[1] + "=" + encode(service[a + 1]);
                assertTrue(send(add, SERVER + "affiliatedSubmit?token=" + token + fields, "affiliatedSubmit")
                        .startsWith("onGlobalHttpCallbackSuccess('affiliatedSubmit','"));
            }
        }
        // an empty field is refused
        ShadowWebView add = web(start(new Intent(RuntimeEnvironment.getApplication(), InsuranceAddActivity.class).putExtra("token", token)));
        // The whole answer is compared: a failure callback whose message names the empty phone
        // parameter.
        assertEquals("onGlobalHttpCallbackFailure('affiliatedSubmit','缺少参数 phone');", send(add, SERVER + "affiliatedSubmit?token="
                + token + "&service=insurance&plateNo=" + encode("鲁B00000") + "&name=x&phone=&insuranceType=x", "affiliatedSubmit"));

        // each list page, back in front, asks for its service's applications: both, newest first, none of the other's
        for (int s = 0; s < 2; s++) {
            String[] service = services[s];
            // Each list page must call records() with its own service name.
            assertTrue(page(web(lists[s]).getLastLoadedUrl()).contains("records('" + service[0] + "')"));
            String shown = send(web(lists[s]), SERVER + "affiliatedList?token=" + token + "&service=" + service[0], "affiliatedList");
            // newer is the position of the second submission's complete record, in the field order
            // the server writes. older only needs the first submission's plate.
            int newer = shown.indexOf("\"plateNo\":\"" + service[4] + "\",\"name\":\"王建国\",\"phone\":\"13800138000\",\""
                    + service[1] + "\":\"" + service[5] + "\"}");
            int older = shown.indexOf("\"plateNo\":\"" + service[2] + "\"");
            // newer > 0 rules out a missing record (-1). older > newer means the later submission
            // is listed first.
            assertTrue(shown, shown.startsWith("onGlobalHttpCallbackSuccess('affiliatedList','") && newer > 0 && older > newer);
            // With s of 0 or 1, 1 - s picks the other service's row; neither of its plates, nor
            // the refused application's plate, may appear.
            assertFalse(shown, shown.contains(services[1 - s][2]) || shown.contains(services[1 - s][4]) || shown.contains("鲁B00000"));
        }
    }

    /**
     * UTF-8 is always available, but the checked exception of this URLEncoder overload still has
     * to be declared.
     */
    private static String encode(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(value, "UTF-8");
    }

    @Test
    public void transferChoiceReloadsTheAddPageWithTheChosenOwner() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransferAddActivity.class).putExtra("token", "hr-token");
        TransferAddActivity add = Robolectric.buildActivity(TransferAddActivity.class, intent).setup().get();
        ShadowWebView addWeb = web(add);
        String addUrl = addWeb.getLastLoadedUrl();
        // The add page's choose() call for the owner is the markup that would post the goPage sent
        // below.
        assertTrue(page(addUrl).contains("choose('xuanze_chezhu', 'owner')"));

        // The add page URL is appended unencoded as "back", and the choice screen must load this
        // exact string.
        String choiceUrl = PAGES + "submit_transfer/choice.html?type=owner&back=" + addUrl;
        agent(addWeb).postMessage("{\"action\":\"goPage\",\"params\":{\"pageName\":\"xuanze_chezhu\",\"arguments\":{\"url\":\""
                + choiceUrl + "\"}}}");
        Intent next = shadowOf(add).getNextStartedActivity();
        assertEquals(TransferChoiceActivity.class.getName(), next.getComponent().getClassName());
        // goPage with this page name must start TransferChoiceActivity and put its title in the
        // extras.
        assertEquals("选择新车主", next.getStringExtra("title"));

        Activity choice = start(next);
        ShadowWebView choiceWeb = web(choice);
        assertEquals("选择新车主", title(choice));
        assertEquals(choiceUrl, choiceWeb.getLastLoadedUrl());
        assertTrue(page(choiceUrl).contains("post('setResult'"));
        // setResult passes the add URL with the chosen owner appended, and close then finishes the
        // choice screen.
        agent(choiceWeb).postMessage("{\"action\":\"setResult\",\"params\":{\"url\":\"" + addUrl + "&owner=张三\"}}");
        agent(choiceWeb).postMessage("{\"action\":\"close\",\"params\":{}}");
        assertTrue(choice.isFinishing());

        // The add screen's reload runs as posted work, so the looper is advanced before its last
        // loaded URL is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(addUrl + "&owner=张三", addWeb.getLastLoadedUrl());
    }
}
