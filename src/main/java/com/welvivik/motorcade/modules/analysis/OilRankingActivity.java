/*
 * Screen that hosts an OilRankingFragment inside the title-bar activity base, adding it once on
 * first creation.
 */
package com.welvivik.motorcade.modules.analysis;

import android.os.Bundle;

import com.welvivik.motorcade.framework.base.TitlebarActivity;

public class OilRankingActivity extends TitlebarActivity {

    private OilRankingFragment mOilRankingFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only adds the fragment when there is no saved state, because after recreation the
        // fragment manager restores the fragment that was already added.
        if (savedInstanceState==null){
            mOilRankingFragment = new OilRankingFragment();
            showFragment(mOilRankingFragment,false);
        }
    }
}
