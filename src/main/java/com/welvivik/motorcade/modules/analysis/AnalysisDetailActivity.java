/*
 * Shows one trip's details as two fragments, a data view and a track view, stacked in one
 * container and switched by a radio group. The intent extras from the trip list are passed on to
 * both fragments as arguments. The title bar's share button opens a share panel, and activity
 * results and configuration changes are forwarded to the share helper.
 */
package com.welvivik.motorcade.modules.analysis;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.welvivik.foundation.base.BaseActivity;
import com.welvivik.foundation.umeng.ShareHelper;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.widget.TitleBarView;

public class AnalysisDetailActivity extends BaseActivity implements IAnalysisDetailView {
    private static final String TAG = "AnalysisDetailActivity";
    private TitleBarView titlebarview1;
    private RadioGroup radiogroup1;
    private MyTabAdapter mMyTabAdapter;
    private ShareHelper mShareHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trip_analysis_detail_layout);
        titlebarview1 = (TitleBarView) findViewById(R.id.titlebarview1);
        titlebarview1.setRightImageButton(R.drawable.ic_share, OnShareClick);
        titlebarview1.setTitle("行程详情");

        radiogroup1 = (RadioGroup) findViewById(R.id.radiogroup1);
        radiogroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // mMyTabAdapter is created just below; this listener needs it only once a radio
                // button is checked.
                mMyTabAdapter.showTab(checkedId);
            }
        });


        mMyTabAdapter = new MyTabAdapter();
        // The data tab is chosen here only on a fresh start; after recreation no tab is forced.
        if (savedInstanceState == null) {
            mMyTabAdapter.showTab(MyTabAdapter.TAB_ID_TRIP_DATA);

        }

        String mShareUrl = "http://www.baidu.com";
        // Built once with a fixed title and text, the link above and the launcher icon;
        // OnShareClick opens it.
        mShareHelper = new ShareHelper(this,
                "解放行(司机版)",
                "行程详情",
                mShareUrl,
                R.mipmap.ic_launcher,
                null);
    }

    private View.OnClickListener OnShareClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mShareHelper.open();
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed to ShareHelper as well.
        ShareHelper.onActivityResult(getActivity(), requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mShareHelper.onConfigurationChanged(newConfig);
    }

    @Override
    public TitleBarView getTitleBarView() {
        return titlebarview1;
    }

    private class MyTabAdapter {
        /**
         * The tab ids are the radio button ids, so the checkedId from the listener maps straight
         * onto a case in showTab.
         */
        public static final int TAB_ID_TRIP_DATA = R.id.raidobutton_data;
        public static final int TAB_ID_TRIP_MAP = R.id.radiobutton_track;
        private TripDataFragment mTripDataFragment;
        private TripTrackFragment mTripTrackFragment;

        /**
         * Reuses both fragments when the fragment manager has restored them; otherwise creates
         * both, gives each the launching intent's extras when there are any, and adds both to
         * container1 in one transaction, tagged by class name, track first and data second.
         */
        public MyTabAdapter() {
            FragmentManager manager = getSupportFragmentManager();
            mTripDataFragment = (TripDataFragment) manager.findFragmentByTag(TripDataFragment.class.getSimpleName());
            mTripTrackFragment = (TripTrackFragment) manager.findFragmentByTag(TripTrackFragment.class.getSimpleName());
            if (mTripDataFragment != null && mTripTrackFragment != null) {
                return;
            }

            mTripDataFragment = new TripDataFragment();
            mTripTrackFragment = new TripTrackFragment();

            if (getIntent() != null && getIntent().getExtras() != null) {
                mTripDataFragment.setArguments(getIntent().getExtras());
                mTripTrackFragment.setArguments(getIntent().getExtras());
            }

            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(R.id.container1, mTripTrackFragment, mTripTrackFragment.getClass().getSimpleName());
            transaction.add(R.id.container1, mTripDataFragment, mTripDataFragment.getClass().getSimpleName());

            transaction.commit();


        }

        public void showTab(int tabID) {
            // Each call hides one fragment and shows the other in a new transaction. An id that
            // matches neither tab commits nothing.
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            switch (tabID) {
                case TAB_ID_TRIP_DATA:
                    transaction.hide(mTripTrackFragment);
                    transaction.show(mTripDataFragment);
                    transaction.commit();
                    break;
                case TAB_ID_TRIP_MAP:
                    transaction.show(mTripTrackFragment);
                    transaction.hide(mTripDataFragment);
                    transaction.commit();
                    break;
            }
        }
    }
}
