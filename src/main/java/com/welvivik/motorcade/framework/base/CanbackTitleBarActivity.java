/*
 * Gives the current CanbackTitleBarFragment the first claim on the back key. If there is no such
 * fragment, if it is not added, or if it returns false, the inherited onBackPressed runs instead.
 */
package com.welvivik.motorcade.framework.base;

import android.support.v4.app.Fragment;

/**
 * 返回时先交给当前的 CanbackTitleBarFragment，它未处理时回退 Fragment 栈或关闭页面
 */
public class CanbackTitleBarActivity extends TitlebarActivity {

    @Override
    public void onBackPressed() {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof CanbackTitleBarFragment && fragment.isAdded()
                && ((CanbackTitleBarFragment) fragment).onFragmentPressedBack()) {
            return;
        }
        super.onBackPressed();
    }
}
