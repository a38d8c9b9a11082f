/*
 * A base activity whose layout puts a title bar above the R.id.container1 fragment container.
 * getContainerResID hands that id to the inherited fragment logic, and the showFragment overloads
 * funnel into the inherited two-argument form. Key presses go first to the current fragment when
 * it implements OnKeyDownAble.
 */
package com.welvivik.motorcade.framework.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.welvivik.foundation.base.BaseFragmentActivity;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.widget.TitleBarView;

/**
 * 带标题栏的 Activity：标题栏下的 R.id.container1 显示 Fragment
 */
public class TitlebarActivity extends BaseFragmentActivity {
    private TitleBarView titleBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById, or the title bar lookup finds nothing.
        setContentView(R.layout.titlebar_activity);
        titleBarView = (TitleBarView) findViewById(R.id.titlebarview1);
    }

    public TitleBarView getTitleBarView() {
        return titleBarView;
    }

    /**
     * 使用自己布局的子类设置它的标题栏
     */
    public void setTitleBarView(TitleBarView titleBarView) {
        this.titleBarView = titleBarView;
    }

    @Override
    protected int getContainerResID() {
        return R.id.container1;
    }

    /**
     * 进入下一步：可按返回键回到当前 Fragment
     */
    public void showFragment(Fragment fragment) {
        showFragment(fragment, true);
    }

    public void showFragment(Fragment fragment, boolean addToBackStack, Bundle arguments) {
        // Null arguments leave any arguments already set on the fragment untouched.
        if (arguments != null) {
            fragment.setArguments(arguments);
        }
        showFragment(fragment, addToBackStack);
    }

    /**
     * 按键先交给实现了 OnKeyDownAble 的当前 Fragment 处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Fragment fragment = getCurrentFragment();
        // isAdded skips a fragment that is no longer attached; a true result from the fragment
        // stops the event before the inherited handling.
        if (fragment instanceof OnKeyDownAble && fragment.isAdded()
                && ((OnKeyDownAble) fragment).onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
