/*
 * Hosts MySubscribeInfoFragment and passes it the launching intent's extras. When a running
 * instance receives a new intent carrying a woCode, it posts a NotifycationIntentEvent through
 * EventBusManager instead of rebuilding the fragment.
 */
package com.welvivik.motorcade.modules.subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.motorcade.framework.base.TitlebarActivity;
import com.welvivik.motorcade.modules.subscribe.entity.NotifycationIntentEvent;

/**
 * 预约救助服务单信息页
 */

public class MySubscribeInfoActivity extends TitlebarActivity {
    private MySubscribeInfoFragment subscribeInfoFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            subscribeInfoFragment = new MySubscribeInfoFragment();
            showFragment(subscribeInfoFragment, false ,(getIntent()==null)?null:getIntent().getExtras());
        }
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String woCode = intent.getStringExtra("woCode");
        if (!TextUtils.isEmpty(woCode)){
            EventBusManager.post(new NotifycationIntentEvent(woCode));
        }
    }
}
