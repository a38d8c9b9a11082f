/*
 * Robolectric tests of the title-bar activity base. One builds the fill-in screen and checks that
 * the title bar sits above the fragment container, with the expected fragment inside it. That
 * fragment must receive the intent's token as an argument, and the title text must be set. The
 * other uses a small activity and fragment to check back handling. The title-bar back button asks
 * the fragment first and finishes the activity only when the fragment does not consume it.
 */
package com.welvivik.motorcade.framework.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvivik.motorcade.R;
import com.welvivik.motorcade.modules.hengrui.activity.FillAddActivity;
import com.welvivik.motorcade.modules.hengrui.activity.FillAddFragment;
import com.welvivik.motorcade.widget.TitleBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TitlebarActivityTest {

    /** Back first goes to an OnKeyDownAble fragment, then to a CanbackTitleBarFragment. */
    public static class ScreenActivity extends CanbackTitleBarActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            showFragment(new ScreenFragment(), false);
        }
    }

    public static class ScreenFragment extends CanbackTitleBarFragment implements OnKeyDownAble {
        /**
         * consumeBack is what onKeyDown returns. backKeys and pressedBack count calls to onKeyDown
         * and onFragmentPressedBack, so the test can tell which one the back button reached.
         */
        boolean consumeBack = true;
        int backKeys;
        int pressedBack;

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
            backKeys++;
            return consumeBack;
        }

        @Override
        public boolean onFragmentPressedBack() {
            pressedBack++;
            // Returning false here lets the activity go on and finish.
            return false;
        }
    }

    @Test
    public void showsFragmentUnderTitleBar() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FillAddActivity.class).putExtra("token", "t1");
        FillAddActivity activity = Robolectric.buildActivity(FillAddActivity.class, intent).setup().get();
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.container1);
        ViewGroup root = (ViewGroup) container.getParent();
        TitleBarView titleBar = activity.getTitleBarView();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.container1);

        // The title bar is the first child of the container's parent and the container is the
        // second, so the bar sits above the content.
        assertSame(titleBar, root.getChildAt(0));
        assertSame(container, root.getChildAt(1));
        assertTrue(fragment instanceof FillAddFragment);
        assertSame(fragment.getView(), container.getChildAt(0));
        // The intent's extras arrive as the fragment's arguments.
        assertEquals("t1", fragment.getArguments().getString("token"));
        assertEquals("办理补牌/补证", ((TextView) titleBar.findViewById(R.id.titlebar_title)).getText().toString());
    }

    @Test
    public void backGoesToFragmentFirst() {
        ScreenActivity activity = Robolectric.buildActivity(ScreenActivity.class).setup().get();
        ScreenFragment fragment = (ScreenFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container1);

        // The first click is consumed by onKeyDown, so the activity keeps running and
        // onFragmentPressedBack is not reached.
        activity.findViewById(R.id.titlebar_back).performClick();
        assertEquals(1, fragment.backKeys);
        assertFalse(activity.isFinishing());

        fragment.consumeBack = false;
        // With consumeBack false, the click also reaches onFragmentPressedBack. Its false return
        // lets the activity finish.
        activity.findViewById(R.id.titlebar_back).performClick();
        assertEquals(2, fragment.backKeys);
        assertEquals(1, fragment.pressedBack);
        assertTrue(activity.isFinishing());
    }
}
