/*
 * Sets the title bar to the goods-details string when a title bar exists, then hosts
 * GoodsSourceDetail_SiWeiFragment with the intent extras as arguments. The fragment is added only
 * on first creation, not after recreation.
 */
package com.welvivik.motorcade.modules.source;

import android.os.Bundle;

import com.welvivik.foundation.base.BaseFragment;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.TitlebarActivity;

public class GoodsSourceDetail_SiWeiActivity extends TitlebarActivity {

    private BaseFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getTitleBarView() != null) {
            getTitleBarView().setTitle(getString(R.string.title_goods_details));
        }
        if (savedInstanceState == null) {
            fragment = new GoodsSourceDetail_SiWeiFragment();
            showFragment(fragment, false, getIntent() == null ? null : getIntent().getExtras());
        }
    }

}
