/*
 * Checks how the home screen picks its tab from push extras and that one entry button starts its
 * screen, with the seed user logged in before each test. push() builds the launching intent. The
 * first test delivers it once at creation and then twice through newIntent, so both ways of
 * arriving are covered.
 */
package com.welvivik.motorcade.modules.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.welvivik.motorcade.R;
import com.welvivik.motorcade.modules.user.ServerTestBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ServerTestBase {

    @Before
    public void logInSeedUser() {
        // Every test needs a logged-in user before MainActivity is built.
        logIn(PHONE, PASSWORD);
    }

    private static Intent push(String tab, int pushShowType) {
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("tab", tab).putExtra("pushShowType", pushShowType);
    }

    @Test
    public void pushExtrasChooseTheTab() {
        // tab "2" with pushShowType 1 must select the fleet tab.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, push("2", 1)).setup();
        assertEquals(MainActivity.TAB_FLEET, controller.get().getCurrentTab());
        // the tab has one fragment, though the push's check() calls the tab listener twice
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());

        // The same tab value with pushShowType 2 must select messages, and tab "3" with type 0
        // selects fleet again. So both extras take part in choosing the tab.
        controller.newIntent(push("2", 2));
        assertEquals(MainActivity.TAB_MESSAGE, controller.get().getCurrentTab());
        controller.newIntent(push("3", 0));
        assertEquals(MainActivity.TAB_FLEET, controller.get().getCurrentTab());
    }

    @Test
    public void entriesOpenTheirScreens() {
        MainActivity main = open(MainActivity.class);
        assertEquals(MainActivity.TAB_HOME, main.getCurrentTab());

        // The started intent is only read from the shadow's queue; the car screen is never
        // actually created.
        click(main, R.id.main_entry_mycar);
        assertEquals("com.welvivik.motorcade.modules.cars.MyCarActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
