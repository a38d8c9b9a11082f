package com.welvivik.motorcade.modules.hengrui;

/**
 * 挂靠服务页面的带标题栏 Activity
 */
public class TitlebarActivity extends com.welvivik.motorcade.framework.base.TitlebarActivity {
}
