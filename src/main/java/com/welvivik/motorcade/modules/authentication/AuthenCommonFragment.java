/*
 * Screen for a user with an existing authentication record. It receives the CommenAuthBean under
 * the INTENT_EXTRA_VALUE argument that AuthenMainActivity sets, and passes that same object on to
 * CommonAuthActivity when the auth button is tapped. Another link opens AuthenBenefitActivity. The
 * key string must match in all three places.
 */
package com.welvivik.motorcade.modules.authentication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.welvivik.foundation.log.LogUtil;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.TitlebarFragment;

import java.io.Serializable;

public class AuthenCommonFragment extends TitlebarFragment {
    private static final String TAG = "AuthenCommonFragment";
    private View rootview;
    private Button btAuth;
    private TextView tvAuthGood;
    private Serializable authBean;
    View.OnClickListener OnAuthClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(),CommonAuthActivity.class);
            intent.putExtra("INTENT_EXTRA_VALUE",authBean);
            startActivity(intent);
        }
    };
    View.OnClickListener OnAuthGoodClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(getActivity(), AuthenBenefitActivity.class));
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        LogUtil.i(TAG,"AuthenCommonFragment onAttach");
        // getArguments() must be non-null here, so the fragment has to be given arguments before
        // it is attached.
        authBean = getArguments().getSerializable("INTENT_EXTRA_VALUE");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil.i(TAG,"AuthenCommonFragment onCreateView");

        // The view is inflated and wired once and reused on later onCreateView calls, so the
        // listeners survive view recreation.
        if (rootview == null) {
            rootview = inflater.inflate(R.layout.auth_common_fragment, null);
            btAuth = (Button) rootview.findViewById(R.id.bt_auth);
            btAuth.setOnClickListener(OnAuthClick);
            tvAuthGood = (TextView) rootview.findViewById(R.id.tv_auth_good);
            tvAuthGood.setOnClickListener(OnAuthGoodClick);
        }

        return rootview;
    }
}
