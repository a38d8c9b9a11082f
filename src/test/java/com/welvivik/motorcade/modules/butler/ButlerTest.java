/*
 * Covers the butler flows: the store plans of each car and a car's plan web page, the custom plans
 * with their states, adding a plan, and editing, completing and deleting one. list finds a tab's
 * fragment through its simple class name as the tag and waits until its adapter holds the wanted
 * rows plus the pull-to-refresh header. row asks the adapter for a fresh view, so texts are read
 * from the data rather than from what is on screen. Screens are chained with start on each
 * recorded Intent, and every change is checked by opening or reloading the screen that shows it.
 */
package com.welvivik.motorcade.modules.butler;

import static com.welvivik.motorcade.modules.user.ServerTestBase.text;
import static com.welvivik.motorcade.modules.LoggedIn.click;
import static com.welvivik.motorcade.modules.LoggedIn.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.welvivik.motorcade.R;
import com.welvivik.motorcade.modules.LoggedIn;
import com.welvivik.motorcade.modules.WebPages;
import com.welvivik.motorcade.modules.common.logic.UserInfoManager;
import com.welvivik.motorcade.modules.home.MainActivity;
import com.welvivik.motorcade.utils.UrlHelper;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ButlerTest {
    /**
     * JUnit applies this rule around every test method; the screens below run under whatever
     * session it sets up.
     */
    @Rule
    public LoggedIn loggedIn = new LoggedIn();

    private final Application app = RuntimeEnvironment.getApplication();

    /** A tab's list (rows start at 1, after the pull-to-refresh header), once it has rows rows. */
    private static ListView list(ButlerActivity butler, Class<?> tab, final int rows) throws Exception {
        // The fragment must already be attached with its view created, or this lookup throws.
        View view = butler.getSupportFragmentManager().findFragmentByTag(tab.getSimpleName()).getView();
        final ListView list = ((PullToRefreshListView) view.findViewById(R.id.listview)).getRefreshableView();
        // The header row is why every count is one more than the number of plans.
        LoggedIn.await(() -> list.getAdapter().getCount() == rows + 1);
        assertEquals(rows + 1, list.getAdapter().getCount());
        return list;
    }

    /**
     * A null convertView makes the adapter inflate and bind a new row for that position.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void storePlansOfEachCarAndACarsPlanPage() throws Exception {
        // Starting from the home screen also checks that the butler entry opens ButlerActivity.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.main_entry_butler).performClick();
        ButlerActivity butler = (ButlerActivity) start(shadowOf(home).getNextStartedActivity());
        assertEquals("行车管家", text(butler, R.id.textview_title));
        // The store tab is expected to list four plans.
        ListView plans = list(butler, BulterListFragment.class, 4);

        View first = row(plans, 1);
        assertEquals("鲁B12345", text(first, R.id.tv_carnumber));
        assertEquals("52300km", text(first, R.id.distanced));
        assertEquals("2700km", text(first, R.id.tv_bulter_distance));
        assertEquals("3项保养", text(first, R.id.tv_bulter_count));
        // Position 1 is the first plan, because position 0 is the header.
        click(plans, 1);

        Activity page = start(shadowOf(butler).getNextStartedActivity());
        assertEquals("鲁B12345", text(page, R.id.titlebar_right_text));
        // The plan page hosts ButlerFragment, whose web view WebPages.page returns.
        ShadowWebView web = shadowOf(WebPages.page((BulterDetailActivity) page, ButlerFragment.class));
        // The URL carries the current user's token URL-encoded and the car id, so it is rebuilt
        // from the live session rather than fixed.
        assertEquals("https://www.h5host.example/ni_h5_web/butler/index.html?token=" + UrlHelper.UrlEncode(UserInfoManager.getCurrentUserBaseInfo().getToken())
                + "&carId=V2001", web.getLastLoadedUrl());
    }

    @Test
    public void customPlansWithTheirState() throws Exception {
        ButlerActivity butler = Robolectric.buildActivity(ButlerActivity.class).setup().get();
        // The custom tab is shown only after the tap takes effect, so the test waits for its view.
        butler.findViewById(R.id.radiobutton_custom).performClick();
        final View tab = butler.getSupportFragmentManager().findFragmentByTag(CustomFragment.class.getSimpleName()).getView();
        LoggedIn.await(tab::isShown);
        assertTrue(tab.isShown());
        ListView plans = list(butler, CustomFragment.class, 3);

        // Each of the three plans shows a different state: due, not yet due (with its reminder
        // time), and done.
        assertEquals("需保养", text(row(plans, 1), R.id.tv_state));
        assertEquals("未到保养", text(row(plans, 2), R.id.tv_state));
        assertEquals("2099-06-01 09:00:00", text(row(plans, 2), R.id.tv_left));
        assertEquals("已保养", text(row(plans, 3), R.id.tv_state));
        click(plans, 2);
        // Tapping a plan starts its detail with that plan's maintainId extra.
        assertEquals("M2", shadowOf(butler).getNextStartedActivity().getStringExtra("maintainId"));
    }

    @Test
    public void addAPlanWithACarItsItemsAndAReminder() throws Exception {
        ButlerActivity butler = Robolectric.buildActivity(ButlerActivity.class).setup().get();
        // Waiting for three plans first makes the later count of four prove that the save added
        // one.
        ListView plans = list(butler, CustomFragment.class, 3);
        butler.findViewById(R.id.iv_title_rightmore).performClick();
        final Activity add = start(shadowOf(butler).getNextStartedActivity());

        // Saving an empty form fails first on the missing plan name.
        add.findViewById(R.id.titlebar_right_text).performClick();
        assertEquals("请填写保养名称", ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.tv_carnumber).performClick();
        Activity cars = start(shadowOf(add).getNextStartedActivity());
        final ListView carList = (ListView) cars.findViewById(R.id.listview1);
        LoggedIn.await(() -> carList.getAdapter().getCount() == 4);
        assertEquals("主：王师傅", text(row(carList, 1), R.id.textview_driver1));
        click(carList, 1);
        // The picker closes at once, but the mileage line fills in later, so the test polls on it.
        assertTrue(cars.isFinishing());
        LoggedIn.await(() -> text(add, R.id.tv_alert).length() > 0);
        assertEquals("鲁B67890", text(add, R.id.tv_carnumber));
        assertEquals("当时已行驶总里程118000km", text(add, R.id.tv_alert));

        add.findViewById(R.id.iv_add_project).performClick();
        Activity items = start(shadowOf(add).getNextStartedActivity());
        final ListView itemList = (ListView) items.findViewById(R.id.lv);
        LoggedIn.await(() -> itemList.getAdapter().getCount() == 7);
        // Two items are ticked, and confirming adds one child view for each to the form.
        click(itemList, 0);
        click(itemList, 5);
        items.findViewById(R.id.titlebar_right_text).performClick();
        assertTrue(items.isFinishing());
        assertEquals("共2项", text(add, R.id.tv_project_count));
        assertEquals(2, ((LinearLayout) add.findViewById(R.id.ll_container)).getChildCount());

        ((EditText) add.findViewById(R.id.et_title)).setText("十二万公里保养");
        // Choosing the date reminder and saving fails without a date; switching to the distance
        // reminder then fails without its value.
        add.findViewById(R.id.tv_time).performClick();
        add.findViewById(R.id.titlebar_right_text).performClick();
        assertEquals("请选择日期", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.tv_distance).performClick();
        add.findViewById(R.id.titlebar_right_text).performClick();
        assertEquals("请填写提醒内容", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_distance)).setText("120000");
        add.findViewById(R.id.titlebar_right_text).performClick();
        // The save is answered asynchronously, so the test waits for its toast.
        LoggedIn.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // the list refreshes: the new plan first, not due before 120000 km
        plans = list(butler, CustomFragment.class, 4);
        assertEquals("十二万公里保养", text(row(plans, 1), R.id.tv_title));
        // tv_right shows the plan's item count, 2 here.
        assertEquals("2", text(row(plans, 1), R.id.tv_right));
        assertEquals("未到保养", text(row(plans, 1), R.id.tv_state));
    }

    /**
     * The title fills in only after the detail has loaded, so this helper returns a screen that is
     * ready to read.
     */
    private Activity detail(String maintainId) throws Exception {
        final Activity detail = start(new Intent(app, CustomDetailActivity.class).putExtra("maintainId", maintainId));
        LoggedIn.await(() -> text(detail, R.id.et_title).length() > 0);
        return detail;
    }

    @Test
    public void planDetailEditsMarksDoneShowsItemsAndDeletes() throws Exception {
        Activity due = detail("M1");
        // A due plan offers to finish the maintenance; once that is done the confirm area hides,
        // and a fresh detail shows that this was stored.
        assertEquals("完成保养", text(due, R.id.bt_finish));
        due.findViewById(R.id.bt_finish).performClick();
        LoggedIn.await(() -> due.findViewById(R.id.rl_sure).getVisibility() == View.GONE);
        assertEquals(View.GONE, detail("M1").findViewById(R.id.rl_sure).getVisibility());

        Activity notDue = detail("M2");
        // A plan that is not due uses the same button to save edits.
        assertEquals("保存", text(notDue, R.id.bt_finish));
        assertEquals("2099-06-01", text(notDue, R.id.tv_date_date));
        // the car's mileage comes in a second request, after the detail
        LoggedIn.await(() -> text(notDue, R.id.tv_alert).length() > 0);
        assertEquals("当时已行驶总里程118000km", text(notDue, R.id.tv_alert));
        ((EditText) notDue.findViewById(R.id.et_title)).setText("刹车片检查");
        ((EditText) notDue.findViewById(R.id.et_remarks)).setText("换季前");
        // The edits are checked by opening the plan again, which shows that the server kept them.
        notDue.findViewById(R.id.bt_finish).performClick();
        LoggedIn.await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        Activity edited = detail("M2");
        assertEquals("刹车片检查", text(edited, R.id.et_title));
        assertEquals("换季前", text(edited, R.id.et_remarks));

        // The full item list opens as its own screen, with one item for this plan.
        edited.findViewById(R.id.tv_show_all).performClick();
        Activity items = start(shadowOf(edited).getNextStartedActivity());
        final ListView itemList = (ListView) items.findViewById(R.id.lv);
        LoggedIn.await(() -> itemList.getAdapter().getCount() == 1);
        assertEquals("检查刹车片", text(row(itemList, 0), R.id.textview));

        // Delete sits in the title bar and needs the dialog's positive button.
        edited.findViewById(R.id.titlebar_right_text).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        LoggedIn.await(edited::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // detail() is not used here, because for a deleted plan no title loads and its wait would
        // not be met.
        start(new Intent(app, CustomDetailActivity.class).putExtra("maintainId", "M2"));
        LoggedIn.await(() -> "保养提醒不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("保养提醒不存在", ShadowToast.getTextOfLatestToast());
    }
}
