/*
 * Robolectric test of the emergency-call screen: three tabs in a ViewPager, whose first tab fills
 * a RecyclerView of numbers from the server and keeps a copy in LocalStorage. The single test
 * walks one path through the screen. It checks the fetched list and its cache, then the confirm
 * dialog that leads to an ACTION_CALL. It ends with recreation after a rotation and an offline
 * start that must show the cached entries.
 */
package com.welvivik.motorcade.modules.sos;

import static com.welvivik.motorcade.modules.LoggedIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.welvivik.foundation.utils.LocalStorage;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.modules.LoggedIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SosActivityTest {
    @Rule
    public LoggedIn loggedIn = new LoggedIn();

    /**
     * Child 0 of the pager is taken as the first tab's page, and the number list is looked up
     * inside it.
     */
    private static RecyclerView firstTabList(SosActivity activity) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_sos);
        return (RecyclerView) pager.getChildAt(0).findViewById(R.id.ry_number);
    }

    @Test
    public void threeTabsFromQueryUrgentCallCachedAndCallAfterConfirming() {
        // setup() runs the activity through create, start, resume and visible, so the tabs exist
        // at once.
        SosActivity activity = Robolectric.buildActivity(SosActivity.class).setup().get();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_sos);
        assertEquals(3, tabs.getTabCount());
        assertEquals("保险公司", tabs.getTabAt(2).getText().toString());
        // The adapter is checked first because the list stays empty until the reply arrives; two
        // rows are expected.
        await(() -> firstTabList(activity).getAdapter() != null && firstTabList(activity).getChildCount() == 2);

        RecyclerView list = firstTabList(activity);
        assertEquals("一汽解放服务热线", ((TextView) list.getChildAt(0).findViewById(R.id.tv_tel_name)).getText().toString());
        // The fetched numbers are cached under sosType1, the key the offline start depends on.
        assertTrue(new LocalStorage(RuntimeEnvironment.getApplication()).getString("sosType1").contains("400-000-0001"));

        list.getChildAt(0).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) confirm.findViewById(R.id.dialog_message)).getText().toString().contains("400-000-0001"));
        // The call starts only from the dialog's positive button, with the number as a tel: URI.
        confirm.findViewById(R.id.dialog_positive).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0001", call.getData().toString());

        // A rotation keeps the tabs and the book.
        SosActivity rotated = Robolectric.buildActivity(SosActivity.class).setup().recreate().get();
        assertEquals(3, ((TabLayout) rotated.findViewById(R.id.tab_sos)).getTabCount());
        await(() -> firstTabList(rotated).getChildCount() == 2);

        // Without the server the book opens from the cache.
        System.setProperty("app.server", "http://127.0.0.1:9");
        // Built after the server address was changed, so its request fails and the list can only
        // come from sosType1.
        SosActivity offline = Robolectric.buildActivity(SosActivity.class).setup().get();
        // No await: the two cached entries must be in the adapter as soon as setup returns.
        assertEquals(2, firstTabList(offline).getAdapter().getItemCount());
    }
}
