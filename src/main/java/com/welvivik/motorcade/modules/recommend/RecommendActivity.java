/*
 * Hosts a RecommendFragment in a title-bar activity and passes key presses to it while it is
 * attached, letting the fragment decide whether a key such as back is consumed before the
 * activity's default handling.
 */
package com.welvivik.motorcade.modules.recommend;

import android.os.Bundle;
import android.view.KeyEvent;

import com.welvivik.motorcade.framework.base.TitlebarActivity;

public class RecommendActivity extends TitlebarActivity {
    private RecommendFragment recommendFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            recommendFragment = new RecommendFragment();
            showFragment(recommendFragment, false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The fragment is only created on a fresh start, so after a restore from saved state this
        // field stays null and keys go straight to the default handling.
        if (recommendFragment != null && recommendFragment.isAdded()) {
            return recommendFragment.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
