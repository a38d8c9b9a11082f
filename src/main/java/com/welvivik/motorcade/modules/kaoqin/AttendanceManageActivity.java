/*
 * Shows the attendance web page full-screen. The title bar is hidden and the launching intent's
 * "text" extra is copied into a fresh bundle that is handed to the fragment. Key presses go to
 * that fragment once it is attached, so the page can react to back.
 */
package com.welvivik.motorcade.modules.kaoqin;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.welvivik.foundation.log.LogUtil;
import com.welvivik.motorcade.framework.base.TitlebarActivity;
import com.welvivik.motorcade.modules.kaoqin.fragment.AttendanceManageFragment;

/**
 * 考勤管理
 */
public class AttendanceManageActivity extends TitlebarActivity {
    AttendanceManageFragment mAttendanceManageFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getTitleBarView() != null) {
            getTitleBarView().setVisibility(View.GONE);
        }
        // target stays null only when there is no launching intent, and then the fragment gets a
        // null bundle.
        Intent target = null;
        if (getIntent() != null) {
            target = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("text", this.getIntent().getStringExtra("text"));
            target.putExtras(bundle);
        }

        mAttendanceManageFragment = new AttendanceManageFragment();
        showFragment(mAttendanceManageFragment, false, target == null ? null : target.getExtras());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // Until the fragment is added, key events fall back to the default activity handling.
        if (mAttendanceManageFragment != null && mAttendanceManageFragment.isAdded()) {
            LogUtil.d("onKeyDown", "getActivity().onKeyDown");
            handled = mAttendanceManageFragment.onKeyDown(keyCode, event);
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
}
