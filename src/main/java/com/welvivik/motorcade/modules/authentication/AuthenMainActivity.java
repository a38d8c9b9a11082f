/*
 * Decides which authentication screen to show. On creation it asks AuthLogic.hasAuth, and the
 * reply picks AuthenCommonFragment when a record exists or AuthenFragment otherwise. It also
 * listens on EventBus for CommonAuthSuccess and repeats the query, so the screen refreshes after
 * authentication completes elsewhere.
 */
package com.welvivik.motorcade.modules.authentication;

import android.os.Bundle;

import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.motorcade.framework.base.TitlebarActivity;
import com.welvivik.motorcade.modules.authentication.beans.CommenAuthBean;
import com.welvivik.motorcade.modules.authentication.beans.CommonAuthSuccess;
import com.welvivik.motorcade.modules.authentication.logic.AuthLogic;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AuthenMainActivity extends TitlebarActivity {
    private static final String TAG = "AuthenMainActivity";
    private AuthenCommonFragment mAuthenCommonFragment;
    private AuthenFragment mAuthenFragment;
    private ProgressDialogIndicator dialog;
    private boolean hasAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i(TAG,"AuthenMainActivity oncreate");
        // This registration is paired with the unregister in onDestroy, which stops events
        // reaching a destroyed activity.
        EventBusManager.register(this);

        dialog = new ProgressDialogIndicator(this);
        // commonCallback is a field initializer, so it already exists when onCreate runs.
        AuthLogic.hasAuth(this, dialog, commonCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.i(TAG,"AuthenMainActivity onDestroy");
        if (dialog != null) {
            dialog.release();
        }

        EventBusManager.unregister(this);
    }

    /**
     * Delivered on the main thread. It reuses the same dialog and callback, so a successful auth
     * brings in the screen that matches the new reply.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void commenAuthSuccess(CommonAuthSuccess event) {
        AuthLogic.hasAuth(this, dialog, commonCallback);
    }

    CommonCallback<CommenAuthBean> commonCallback = new CommonCallback<CommenAuthBean>() {
        @Override
        public void onSuccess(CommenAuthBean messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
            LogUtil.i(TAG,"AuthenMainActivity commonCallback");
            // A null body shows nothing and leaves the screen empty.
            if(messsageBodyObject!=null) {
                // Only initial equal to 1 counts as authenticated; 0 or any other value falls to
                // AuthenFragment. The bean is handed on under INTENT_EXTRA_VALUE, the key
                // AuthenCommonFragment reads in onAttach.
                if (messsageBodyObject.getInitial() == 1) {
                    //认证过
                    mAuthenCommonFragment = new AuthenCommonFragment();
                    Bundle args = new Bundle();
                    args.putSerializable("INTENT_EXTRA_VALUE", messsageBodyObject);
                    mAuthenCommonFragment.setArguments(args);
                    showFragment(mAuthenCommonFragment, false);
                } else {
                    //未做过认证
                    mAuthenFragment = new AuthenFragment();
                    showFragment(mAuthenFragment, false);
                }
            }
        }
    };
}
