package com.welvivik.motorcade.framework.base;

/**
 * 在 CanbackTitleBarActivity 中，返回时先询问此 Fragment
 */
public class CanbackTitleBarFragment extends TitlebarFragment {

    /**
     * @return true 表示已处理返回，不再回退
     */
    public boolean onFragmentPressedBack() {
        return false;
    }
}
