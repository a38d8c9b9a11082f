/*
 * Hosts a JifenStoreFragment under a title bar. While that fragment is attached, key presses go to
 * it and its result is returned as is; otherwise the activity's default key handling runs.
 */
package com.welvivik.motorcade.modules.jifen;

import android.os.Bundle;
import android.view.KeyEvent;

import com.welvivik.motorcade.framework.base.TitlebarActivity;

public class JifenStoreActivity extends TitlebarActivity {
    private JifenStoreFragment jifenStoreFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a fresh launch creates the fragment. After recreation the field stays null, so key
        // events fall to the default handler.
        if (savedInstanceState == null) {
            jifenStoreFragment = new JifenStoreFragment();
            showFragment(jifenStoreFragment, false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (jifenStoreFragment != null && jifenStoreFragment.isAdded()) {
            return jifenStoreFragment.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
