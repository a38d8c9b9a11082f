/*
 * Base fragment for screens hosted in a TitlebarActivity. It keeps a reference to the host
 * activity from attach until detach, so subclasses can reach the activity and its title bar.
 */
package com.welvivik.motorcade.framework.base;

import android.content.Context;

import com.welvivik.foundation.base.BaseFragment;
import com.welvivik.motorcade.widget.TitleBarView;

/**
 * 显示在 TitlebarActivity 中的 Fragment，可操作 Activity 的标题栏
 */
public class TitlebarFragment extends BaseFragment {
    protected TitlebarActivity titlebarActivity;

    @Override
    public void onAttach(Context context) {
        // 先取得 Activity，子类的 onAttach(Activity) 中即可使用标题栏
        if (context instanceof TitlebarActivity) {
            // Stays null when the host is any other activity type, so getTitlebarActivity and
            // getTitlebar can both return null.
            titlebarActivity = (TitlebarActivity) context;
        }
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared after detach so the fragment no longer holds the activity it left.
        titlebarActivity = null;
    }

    public TitlebarActivity getTitlebarActivity() {
        return titlebarActivity;
    }

    public TitleBarView getTitlebar() {
        return titlebarActivity == null ? null : titlebarActivity.getTitleBarView();
    }
}
