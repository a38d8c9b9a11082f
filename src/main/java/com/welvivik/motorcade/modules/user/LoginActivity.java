/*
 * Hosts two sign-in methods as tabs: a ViewPager shows AccountFragment and PhoneNumberFragment,
 * and MyAdapter takes each tab title from a parallel list at the same index. The activity stays
 * registered on the event bus for its whole lifetime. That lets a QuickLoginEvent switch it to the
 * phone tab and prefill that fragment's account, while the text link opens RegistActivity.
 */
package com.welvivik.motorcade.modules.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.welvivik.foundation.base.BaseActivity;
import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.foundation.umeng.UmengAgent;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.modules.user.beans.QuickLoginEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity {

    private static final String TAG = "LoginActivity";
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private TextView mTvRegist;
    /**
     * MyAdapter reads both lists at the same index, so they must keep the same length and order.
     * onUploadSuccess also depends on index 1 being the PhoneNumberFragment.
     */
    private List<String> mTitleList = new ArrayList<>();
    private List<Fragment> mViewList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // This pairs with unregister in onDestroy, so QuickLoginEvent reaches this activity only
        // between creation and destruction.
        EventBusManager.register(this);
        Log.i(TAG,"login");
        mViewPager = (ViewPager) findViewById(R.id.login_vp);
        mTabLayout = (TabLayout) findViewById(R.id.login_tab);
        mTvRegist = (TextView) findViewById(R.id.login_tv_regist);
        mTvRegist.setOnClickListener(OnRegistClick);

        mTitleList = new ArrayList<>();
        mTitleList.add("账号密码登录");
        mTitleList.add("手机快捷登录");
        mViewList = new ArrayList<>();
        // The fragment instances are created once here and returned by getItem, which lets
        // onUploadSuccess reach the same PhoneNumberFragment object the pager displays.
        mViewList.add(new AccountFragment());
        mViewList.add(new PhoneNumberFragment());
        mViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        mTabLayout.setupWithViewPager(mViewPager);
        UmengAgent.onEvent(getActivity(), "dengluzhuce");
    }

    View.OnClickListener OnRegistClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(LoginActivity.this,RegistActivity.class);
            startActivity(intent);
        }
    };
    /**
     * Delivered on the main thread because it changes the pager and a fragment. It selects page 1,
     * the phone tab, before passing the event's mobile number to setAccount.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadSuccess(QuickLoginEvent event) {
        Log.i("mytest", "OrderUploadSuccessEvent");
        mViewPager.setCurrentItem(1);
        PhoneNumberFragment phoneNumberFragment = (PhoneNumberFragment) mViewList.get(1);
        phoneNumberFragment.setAccount(event.getMobile());
    }
    public class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mViewList.get(position);
        }

        @Override
        public int getCount() {
            // Two entries are added in onCreate, so positions are always 0 and 1 for both getItem
            // and getPageTitle.
            return mViewList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitleList.get(position);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusManager.unregister(this);
    }

}
