/*
 * Hosts LuJingFragment2 as the screen's only content, creating it and handing it to showFragment
 * when the activity starts.
 */
package com.welvivik.motorcade.modules.authentication;

import android.os.Bundle;

import com.welvivik.motorcade.framework.base.TitlebarActivity;

public class LujingAuthActivity extends TitlebarActivity {
    private LuJingFragment2 mLuJingAuthFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLuJingAuthFragment = new LuJingFragment2();
        showFragment(mLuJingAuthFragment, false);
    }
}
