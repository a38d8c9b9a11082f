/*
 * Title-bar activity that hosts GoodsSourceByLineFragment and forwards the launching intent's
 * extras to it as arguments, on first creation only.
 */
package com.welvivik.motorcade.modules.source;

import android.os.Bundle;

import com.welvivik.foundation.base.BaseFragment;
import com.welvivik.motorcade.framework.base.TitlebarActivity;

public class GoodsSourceByLineActivity extends TitlebarActivity {
    private BaseFragment fragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState == null) {
            fragment = new GoodsSourceByLineFragment();
            // When getIntent() is null, the fragment gets a null bundle.
            showFragment(fragment, false, getIntent() == null ? null : getIntent().getExtras());
        }
    }
}
