/*
 * Screen with a fixed title that shows AnchoreFragment. The fragment is added, and an analytics
 * event logged, only on first creation, since a restored activity already has its fragment.
 */
package com.welvivik.motorcade.modules.hengrui.activity;

import android.os.Bundle;

import com.welvivik.foundation.umeng.UmengAgent;
import com.welvivik.motorcade.modules.hengrui.TitlebarActivity;

public class AnchoreActivity extends TitlebarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBarView().setTitle("挂靠服务");
        if(savedInstanceState==null){
            AnchoreFragment mAnchoreFragment = new AnchoreFragment();
            showFragment(mAnchoreFragment,false);
            UmengAgent.onEvent(getActivity(),"guakaofwuwu");
        }
    }
}
