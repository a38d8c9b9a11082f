/*
 * Hosts the home screen as four tabs. The home tab is a plain view of entry buttons that open the
 * activity stored in each button's tag. The news, message-center and fleet tabs are fragments
 * added on first selection and afterwards only shown or hidden. Every tab change goes from the
 * radio group's check listener into showTab, so the initial selection and push intents both work
 * by checking a radio button. Unread counts for the two message tabs and the customer-service dot
 * are refreshed by event-bus events.
 */
package com.welvivik.motorcade.modules.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.welvivik.foundation.base.BaseActivity;
import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.inverselocation.LocationInverseOnceManager;
import com.welvivik.motorcade.framework.map.InitialComponent4NavMap;
import com.welvivik.motorcade.framework.base.URLs;
import com.welvivik.motorcade.modules.admin.AdminsActivity;
import com.welvivik.motorcade.modules.analysis.AnalysisActivity;
import com.welvivik.motorcade.modules.butler.ButlerActivity;
import com.welvivik.motorcade.modules.cars.MyCarActivity;
import com.welvivik.motorcade.modules.common.WebviewFragment_titlebar;
import com.welvivik.motorcade.modules.common.logic.UserInfoManager;
import com.welvivik.motorcade.modules.customService.P2PCustomMessageActivity;
import com.welvivik.motorcade.modules.customService.CustomService;
import com.welvivik.motorcade.modules.customService.CustomServiceConfigurator;
import com.welvivik.motorcade.modules.customService.entity.InCommingServerEvent;
import com.welvivik.motorcade.modules.drivers.MyDriversActivity;
import com.welvivik.motorcade.modules.fault.FaultActivity;
import com.welvivik.motorcade.modules.forum.DriverBBSActivity;
import com.welvivik.motorcade.modules.hengrui.activity.AnchoreActivity;
import com.welvivik.motorcade.modules.jifen.JifenTaskActivity;
import com.welvivik.motorcade.modules.kaoqin.AttendanceManageActivity;
import com.welvivik.motorcade.modules.message.MessageCarFragment;
import com.welvivik.motorcade.modules.message.entity.MessageReadCount;
import com.welvivik.motorcade.modules.message.entity.PushShowType;
import com.welvivik.motorcade.modules.message.event.MessageNumEvent;
import com.welvivik.motorcade.modules.message.logic.MessageLogic;
import com.welvivik.motorcade.modules.monitoring.MyCarActivity_Monitor;
import com.welvivik.motorcade.modules.mycoupon.MyCouponActivity;
import com.welvivik.motorcade.modules.ni_news.NewsHomeFragment;
import com.welvivik.motorcade.modules.recommend.RecommendActivity;
import com.welvivik.motorcade.modules.routes.MyRoutesActivity;
import com.welvivik.motorcade.modules.sos.SosActivity;
import com.welvivik.motorcade.modules.source.GoodsSourceTabActivity;
import com.welvivik.motorcade.modules.statistics.StatisticsActivity;
import com.welvivik.motorcade.modules.user.SettingAccountActivity;
import com.welvivik.motorcade.utils.UrlHelper;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主界面：首页（各功能入口）、资讯、消息中心、车队消息四个tab。
 * 各入口打开其模块的界面。
 * 推送点击进入时读取 tab / pushShowType（见 PushMessageHandler）。
 */
public class MainActivity extends BaseActivity implements IMainView {
    /**
     * Tab indices into TAB_IDS and TAB_FRAGMENTS, and also the child position of each radio button
     * in rgTabs, so the layout must keep the buttons in this order.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_NEWS = 1;
    public static final int TAB_MESSAGE = 2;
    public static final int TAB_FLEET = 3;
    /**
     * Radio ids in tab order; OnTabChange maps a checked id back to its index by position here.
     */
    private static final int[] TAB_IDS = {R.id.main_tab_home, R.id.main_tab_news, R.id.main_tab_message, R.id.main_tab_fleet};
    /**
     * Fragment class per tab, whose name doubles as the fragment tag; the home slot is null
     * because that tab is homeView, which is why showTab starts at TAB_NEWS.
     */
    private static final Class<?>[] TAB_FRAGMENTS = {null,
            NewsHomeFragment.class, WebviewFragment_titlebar.class, MessageCarFragment.class};
    /**
     * Message-center page; %s takes the current user's URL-encoded token.
     */
    private static final String URL_MESSAGE_CENTER = URLs.HOST_HTML5 + "/message/index.html?token=%s";

    /**
     * Entry view id paired with the activity it opens; each id must exist in activity_main, since
     * onCreate calls setTag on the view it finds.
     */
    private static final Object[][] ENTRIES = {
            {R.id.main_entry_monitor, MyCarActivity_Monitor.class},
            {R.id.main_entry_mycar, MyCarActivity.class},
            {R.id.main_entry_routes, MyRoutesActivity.class},
            {R.id.main_entry_drivers, MyDriversActivity.class},
            {R.id.main_entry_admins, AdminsActivity.class},
            {R.id.main_entry_analysis, AnalysisActivity.class},
            {R.id.main_entry_statistics, StatisticsActivity.class},
            {R.id.main_entry_goods, GoodsSourceTabActivity.class},
            {R.id.main_entry_coupon, MyCouponActivity.class},
            {R.id.main_entry_butler, ButlerActivity.class},
            {R.id.main_entry_anchore, AnchoreActivity.class},
            {R.id.main_entry_sos, SosActivity.class},
            {R.id.main_entry_fault, FaultActivity.class},
            {R.id.main_entry_bbs, DriverBBSActivity.class},
            {R.id.main_entry_jifen, JifenTaskActivity.class},
            {R.id.main_entry_kaoqin, AttendanceManageActivity.class},
            {R.id.main_entry_recommend, RecommendActivity.class},
            {R.id.main_entry_account, SettingAccountActivity.class},
            {R.id.main_entry_kefu, P2PCustomMessageActivity.class},
    };

    private RadioGroup rgTabs;
    private View homeView;
    /**
     * Index last passed to showTab, returned by getCurrentTab; TAB_HOME until a tab is shown.
     */
    private int currentTab = TAB_HOME;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Paired with the unregister in onDestroy.
        EventBusManager.register(this);
        // Must be set before the home tab is checked below, because that check runs showTab, which
        // toggles this view.
        homeView = findViewById(R.id.main_home);
        // Stores each target class as its view's tag, so the single OnEntryClick listener serves
        // every entry.
        for (Object[] entry : ENTRIES) {
            View view = findViewById((Integer) entry[0]);
            view.setTag(entry[1]);
            view.setOnClickListener(OnEntryClick);
        }
        rgTabs = (RadioGroup) findViewById(R.id.main_tabs);
        // Set before the check, so checking home already runs showTab(TAB_HOME) and hides any
        // fragments restored after recreation.
        rgTabs.setOnCheckedChangeListener(OnTabChange);
        rgTabs.check(R.id.main_tab_home);
        // Runs after the default selection so a tab requested by a push intent overrides it.
        showPushTab(getIntent());
        loadUnreadCount();
        // Initial dot state comes from the static flag; later changes arrive through
        // onInCommingServerEvent.
        showKefuDot(CustomService.isHaveUnreadMsg);
        InitialComponent4NavMap.getInstance().onInit(this);
        LocationInverseOnceManager.doLocation();
        NIMClient.getService(AuthService.class).login(CustomServiceConfigurator.getLoginInfo());
        startService(new Intent(this, CustomService.class));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the new push extras.
        setIntent(intent);
        showPushTab(intent);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super so no handler runs on a destroyed activity.
        EventBusManager.unregister(this);
        super.onDestroy();
    }

    @Override
    public int getCurrentTab() {
        return currentTab;
    }

    View.OnClickListener OnEntryClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(MainActivity.this, (Class<?>) v.getTag()));
        }
    };

    /**
     * An id not found in TAB_IDS, such as -1 when the check is cleared, shows nothing.
     */
    RadioGroup.OnCheckedChangeListener OnTabChange = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            for (int i = 0; i < TAB_IDS.length; i++) {
                if (TAB_IDS[i] == checkedId) {
                    showTab(i);
                }
            }
        }
    };

    /**
     * 推送点击进入：tab 为 tab 序号；消息 tab 下车队类推送（pushShowType 为车队）进入车队消息
     */
    private void showPushTab(Intent intent) {
        // The extra must be a decimal index from 0 to 3; without it the current tab stays.
        String tab = intent.getStringExtra("tab");
        if (TextUtils.isEmpty(tab)) {
            return;
        }
        int index = Integer.parseInt(tab);
        // Example: tab "2" with the motorcade pushShowType opens TAB_FLEET (3); any other type
        // keeps the message tab.
        if (index == TAB_MESSAGE && intent.getIntExtra("pushShowType", 0) == PushShowType.PUSH_SHOW_TYPE_MOTORCADE) {
            index = TAB_FLEET;
        }
        // Goes through the radio group so OnTabChange calls showTab; checking the already-checked
        // button fires no change.
        rgTabs.check(TAB_IDS[index]);
    }

    /**
     * Fragments are created only for the selected tab, then hidden rather than removed, so they
     * keep their state. Example: going from news (1) to message (2) the first time hides news,
     * adds the message fragment, and skips fleet because it is neither present nor selected.
     */
    private void showTab(int tab) {
        currentTab = tab;
        homeView.setVisibility(tab == TAB_HOME ? View.VISIBLE : View.GONE);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = TAB_NEWS; i < TAB_FRAGMENTS.length; i++) {
            String tag = TAB_FRAGMENTS[i].getName();
            Fragment fragment = manager.findFragmentByTag(tag);
            if (fragment != null) {
                if (i == tab) {
                    transaction.show(fragment);
                } else {
                    transaction.hide(fragment);
                }
            } else if (i == tab) {
                // Only the message-center fragment gets an argument, a url carrying the token,
                // which needs the current user info to be present.
                Bundle args = null;
                if (tab == TAB_MESSAGE) {
                    args = new Bundle();
                    args.putString("url", String.format(URL_MESSAGE_CENTER,
                            UrlHelper.UrlEncode(UserInfoManager.getCurrentUserBaseInfo().getToken())));
                }
                transaction.add(R.id.main_container, Fragment.instantiate(this, tag, args), tag);
            }
        }
        // Commits at once and is allowed after state is saved, since showTab can also run from
        // onNewIntent.
        transaction.commitNowAllowingStateLoss();
    }

    /**
     * 消息、车队消息两个tab上显示未读条数
     */
    private void loadUnreadCount() {
        showUnreadCount(PushShowType.PUSH_SHOW_TYPE_PERSONAL, TAB_MESSAGE, "消息");
        showUnreadCount(PushShowType.PUSH_SHOW_TYPE_MOTORCADE, TAB_FLEET, "车队消息");
    }

    private void showUnreadCount(int type, final int tab, final String title) {
        MessageLogic.getMessageUnReadCount(this, type, new CommonCallback<MessageReadCount>() {
            @Override
            public void onSuccess(MessageReadCount data, CommonMessage message, String responseString) {
                // Uses the tab index as the child position in rgTabs; only a successful response
                // changes the label. Example: count 5 gives 消息(5), while count 0 or no data gives
                // 消息.
                RadioButton button = (RadioButton) rgTabs.getChildAt(tab);
                button.setText(data != null && data.count > 0 ? title + "(" + data.count + ")" : title);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageNumEvent(MessageNumEvent event) {
        // Fetches both counts again from the server; the event's contents are not read.
        loadUnreadCount();
    }

    /**
     * 客服消息：未读时在在线客服入口上显示小红点
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInCommingServerEvent(InCommingServerEvent event) {
        showKefuDot(event.isInCommingMsg());
    }

    private void showKefuDot(boolean show) {
        findViewById(R.id.main_kefu_dot).setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
