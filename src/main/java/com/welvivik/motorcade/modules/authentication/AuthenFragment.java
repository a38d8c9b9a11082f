/*
 * Entry screen for a user with no authentication yet, shown by AuthenMainActivity and
 * AuthCommingActivity. Its three tappable rows open the benefit page, LujingAuthActivity or
 * HuoCheBangAuthActivity. The latter two first log an analytics event.
 */
package com.welvivik.motorcade.modules.authentication;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvivik.foundation.umeng.UmengAgent;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.TitlebarFragment;

public class AuthenFragment extends TitlebarFragment {

    private View rootview;
    private TextView tvAuthGood;
    private RelativeLayout rlLujing;
    private RelativeLayout rlHuocheBang;

    /**
     * Same benefit link as in AuthenCommonFragment, opening AuthenBenefitActivity without extras.
     */
    View.OnClickListener OnAuthGoodClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(getActivity(), AuthenBenefitActivity.class));
        }
    };

    View.OnClickListener OnLujingClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UmengAgent.onEvent(getActivity(), "personal_lujing");
            startActivity(new Intent(getActivity(), LujingAuthActivity.class));
        }
    };

    /**
     * Logs two analytics events for one tap: personal_huochebang before starting
     * HuoCheBangAuthActivity and wode_yuyue_huochebang after. Both fire on every tap.
     */
    View.OnClickListener OnHuochengbangClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UmengAgent.onEvent(getActivity(), "personal_huochebang");
            startActivity(new Intent(getActivity(), HuoCheBangAuthActivity.class));
            UmengAgent.onEvent(getActivity(),"wode_yuyue_huochebang");
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates and binds once. A later onCreateView returns the cached view, so its click
        // listeners are set only the first time.
        if (rootview == null) {
            rootview = inflater.inflate(R.layout.auth_fragment, null);
            tvAuthGood = (TextView) rootview.findViewById(R.id.tv_auth_good);
            tvAuthGood.setOnClickListener(OnAuthGoodClick);
            rlLujing = (RelativeLayout) rootview.findViewById(R.id.rl_auth_lujing);
            rlLujing.setOnClickListener(OnLujingClick);
            // The id rl_auth__huochebang carries a double underscore and must match the layout
            // exactly.
            rlHuocheBang = (RelativeLayout) rootview.findViewById(R.id.rl_auth__huochebang);
            rlHuocheBang.setOnClickListener(OnHuochengbangClick);
        }

        return rootview;
    }
}
