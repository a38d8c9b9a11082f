package com.welvivik.motorcade.modules.hengrui;

/**
 * 挂靠服务页面的 Fragment，显示在 TitlebarActivity 中
 */
public class TitlebarFragment extends com.welvivik.motorcade.framework.base.TitlebarFragment {
}
