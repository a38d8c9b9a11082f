/*
 * Stand-in for the Umeng share SDK's WXCallbackActivity (com.umeng.weixin.callback), which is not
 * served: the screen WeChat opens to report a share back. No share goes to WeChat here, so when it is
 * opened it has nothing to report and closes.
 */
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
