package com.welvivik.motorcade.modules.sos;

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
import com.welvivik.motorcade.modules.LoggedInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SosActivityTest {
    private LoggedInServer server;

    @Before
    public void setUp() throws Exception {
        server = LoggedInServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static RecyclerView firstTabList(SosActivity activity) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_sos);
        return (RecyclerView) pager.getChildAt(0).findViewById(R.id.ry_number);
    }

    @Test
    public void threeTabsFromQueryUrgentCallCachedAndCallAfterConfirming() throws Exception {
        final SosActivity activity = Robolectric.buildActivity(SosActivity.class).setup().get();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_sos);
        assertEquals(3, tabs.getTabCount());
        assertEquals("保险公司", tabs.getTabAt(2).getText().toString());
        LoggedInServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView list = firstTabList(activity);
                return list.getAdapter() != null && list.getChildCount() == 2;
            }
        });

        RecyclerView list = firstTabList(activity);
        assertEquals("一汽解放服务热线", ((TextView) list.getChildAt(0).findViewById(R.id.tv_tel_name)).getText().toString());
        assertTrue(new LocalStorage(RuntimeEnvironment.getApplication()).getString("sosType1").contains("400-000-0001"));

        list.getChildAt(0).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) confirm.findViewById(R.id.dialog_message)).getText().toString().contains("400-000-0001"));
        confirm.findViewById(R.id.dialog_positive).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0001", call.getData().toString());

        // Without the server the book opens from the cache.
        server.stop();
        SosActivity offline = Robolectric.buildActivity(SosActivity.class).setup().get();
        assertEquals(2, firstTabList(offline).getAdapter().getItemCount());
    }
}
