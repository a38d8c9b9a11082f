/*
 * Hosts a JifenTaskFragment under a title bar. While that fragment is attached, key presses go to
 * it and its result is returned as is; otherwise the activity's default key handling runs.
 */
package com.welvivik.motorcade.modules.jifen;

import android.os.Bundle;
import android.view.KeyEvent;

import com.welvivik.motorcade.framework.base.TitlebarActivity;

public class JifenTaskActivity extends TitlebarActivity {
    private JifenTaskFragment jifenTaskFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a fresh launch creates the fragment. After recreation the field stays null, so key
        // events fall to the default handler.
        if (savedInstanceState == null) {
            jifenTaskFragment = new JifenTaskFragment();
            showFragment(jifenTaskFragment, false);        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (jifenTaskFragment != null && jifenTaskFragment.isAdded()) {
            return jifenTaskFragment.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
