/*
 * Activity with no body of its own; all behavior is inherited from WXCallbackActivity.
 */
package com.welvivik.motorcade.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
