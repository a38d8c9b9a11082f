/*
 * Reports each screen to UmengAgent: onResume starts a page named by getThisClassName() and
 * onPause ends it, each before calling the superclass.
 */
package com.welvivik.foundation.base;

import com.welvivik.foundation.umeng.UmengAgent;

public class SingleActivity extends BaseActivity {
    @Override
    protected void onResume() {
        UmengAgent.onPageStart(getThisClassName());
        super.onResume();
    }

    @Override
    protected void onPause() {
        UmengAgent.onPageEnd(getThisClassName());
        super.onPause();
    }
}
