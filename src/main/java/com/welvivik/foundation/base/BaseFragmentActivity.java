/*
 * Shows one fragment at a time in the subclass's container view and looks up whichever fragment is
 * there.
 */
package com.welvivik.foundation.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

/**
 * 承载 Fragment 的 Activity，Fragment 显示在 getContainerResID() 指定的容器中
 */
public abstract class BaseFragmentActivity extends BaseActivity {

    protected abstract int getContainerResID();

    /**
     * @param addToBackStack 为 true 时可按返回键回到上一个 Fragment
     */
    public void showFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in the container before adding the new one.
        transaction.replace(getContainerResID(), fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        // Commits even after onSaveInstanceState instead of throwing, but the change may be lost
        // if state is later restored.
        transaction.commitAllowingStateLoss();
    }

    protected Fragment getCurrentFragment() {
        // Returns null when the container holds no fragment.
        return getSupportFragmentManager().findFragmentById(getContainerResID());
    }
}
