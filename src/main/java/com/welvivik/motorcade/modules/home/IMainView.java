/*
 * Lets tab fragments ask their host which tab index is showing.
 */
package com.welvivik.motorcade.modules.home;

/**
 * 主界面：供各tab的fragment查询当前显示的tab
 */
public interface IMainView {
    int getCurrentTab();
}
