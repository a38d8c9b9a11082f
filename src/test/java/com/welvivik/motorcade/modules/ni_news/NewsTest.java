/*
 * Opens the home screen on its news tab before every test and checks the category tabs, the post
 * list of category 1 with its paging and pull-to-refresh, and a post's detail page.
 * firstCategoryList polls the fragment manager until the category 1 page has a view and its list
 * holds an exact row count. Both tests also use it as the wait for each load.
 */
package com.welvivik.motorcade.modules.ni_news;

import static com.welvivik.motorcade.modules.LoggedIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welvivik.motorcade.R;
import com.welvivik.motorcade.modules.LoggedIn;
import com.welvivik.motorcade.modules.WebPages;
import com.welvivik.motorcade.modules.home.MainActivity;
import com.welvivik.motorcade.modules.ni_news.wordpress.Category;
import com.welvivik.motorcade.modules.ni_news.wordpress.NewsItem;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    @Rule
    public LoggedIn loggedIn = new LoggedIn();
    private MainActivity activity;

    @Before
    public void setUp() {
        // Each test gets a new home screen switched to the news tab, so the category pages start
        // loading before any assertion.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioGroup) activity.findViewById(R.id.main_tabs)).check(R.id.main_tab_news);
    }

    /** The post list of the page showing category 1, once it holds the given number of rows (header included). */
    private ListView firstCategoryList(int rows) {
        // A one-element array lets the lambda assign the found list, since locals captured by a
        // lambda must be effectively final.
        ListView[] list = new ListView[1];
        await(() -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                // Pages can sit in the manager without a view; those are skipped rather than read.
                if (fragment instanceof NewsItemsFragment && fragment.getView() != null
                        && ((Category) fragment.getArguments().get("category")).getId() == 1) {
                    list[0] = ((PullToRefreshListView) fragment.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
                }
            }
            // An exact count, so a caller can wait for one load in particular: 21 is the header
            // plus a first page of 20 posts.
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getCount() == rows;
        });
        return list[0];
    }

    @Test
    public void categoryTabsPostListAndPostDetail() {
        // The first page has to be in place before tabs or rows are read.
        ListView list = firstCategoryList(21);
        ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.tab_name);
        assertEquals(3, tabs.getChildCount());
        assertEquals("行业动态", ((TextView) tabs.getChildAt(1)).getText().toString());

        // Row 0 is the pull-to-refresh header; row 1 is the newest post.
        list.performItemClick(null, 1, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        NewsItem post = (NewsItem) detail.getSerializableExtra("news");
        assertEquals("车队新闻公告 1", post.getTitle());
        NewsItemDetailActivity screen = Robolectric.buildActivity(NewsItemDetailActivity.class, detail).setup().get();
        // The detail page loads HTML through loadDataWithBaseURL; the data has to contain the
        // post's body paragraph.
        assertTrue(shadowOf(WebPages.webView(screen)).getLastLoadDataWithBaseURL().data.contains("<p>车队新闻公告 1</p>"));
    }

    @Test
    public void endOfListLoadsTheNextPageAndPullingDownStartsOver() {
        ListView list = firstCategoryList(21);
        // Selecting the last row and laying the list out scrolls it to its end, which loads the
        // next page; 23 rows means the header plus 22 posts, so that page added two.
        list.setSelection(20);
        list.layout(0, 0, 480, 800);
        firstCategoryList(23);

        PullToRefreshListView pull = (PullToRefreshListView) list.getParent();
        list.setSelection(0);
        list.layout(0, 0, 480, 800);
        long now = SystemClock.uptimeMillis();
        // A press at y 10 and release at y 400 with the list at its top is a pull-down. Right
        // after it only the header row is left, and then the first page of 21 rows is loaded
        // again.
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 100, 400, 0));
        assertEquals(1, list.getAdapter().getCount());
        firstCategoryList(21);
    }
}
