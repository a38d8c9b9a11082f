/*
 * Static fragment that only shows the authentication-benefits layout inside a titlebar host.
 */
package com.welvivik.motorcade.modules.authentication;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.TitlebarFragment;

/**
 * 认证的好处说明页
 */
public class AuthenBenefitFragment extends TitlebarFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without a parent, so layout params on the layout's root are not applied; the
        // fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.auth_benefit_fragment, null);
    }
}
