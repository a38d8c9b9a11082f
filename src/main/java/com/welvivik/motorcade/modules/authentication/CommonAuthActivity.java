/*
 * Hosts CommonAuthFragment, forwarding the Intent's extras, which carry the INTENT_EXTRA_VALUE
 * bean sent from AuthenCommonFragment.
 */
package com.welvivik.motorcade.modules.authentication;

import android.os.Bundle;

import com.welvivik.foundation.log.LogUtil;
import com.welvivik.motorcade.framework.base.TitlebarActivity;

/**
 *通用认证的界面
 */
public class CommonAuthActivity extends TitlebarActivity {

    private CommonAuthFragment mCommonAuthFragment;

    private static final String TAG = "CommonAuthActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i(TAG,"CommonAuthActivity onCreate");
        // Unlike the other host activities, this creates and shows a new fragment on every
        // onCreate, recreation included.
        mCommonAuthFragment = new CommonAuthFragment();
        showFragment(mCommonAuthFragment,false,getIntent()==null?null:getIntent().getExtras());
    }
}
