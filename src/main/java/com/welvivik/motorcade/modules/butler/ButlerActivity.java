/*
 * Builds the driving butler screen as two tabs held in one container: the vehicle list fragment
 * and a custom fragment, switched by a radio group. MyTabAdapter either reuses both fragments
 * found by tag after a restore or adds both once, and showTab then hides one and shows the other.
 * The title bar's add button opens AddCustomActivity and its back button closes the screen.
 */
package com.welvivik.motorcade.modules.butler;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welvivik.foundation.base.BaseActivity;
import com.welvivik.motorcade.R;

/**
 * 描述	行车管家
 */
public class ButlerActivity extends BaseActivity {
    private ButlerFragment mButlerFragment;
    private RadioGroup radiogroup1;
    private TextView title;
    private ImageView ivAdd, ivBack;
    private View.OnClickListener OnAddClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(ButlerActivity.this, AddCustomActivity.class);
            startActivity(intent);
        }
    };
    private View.OnClickListener OnBackClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ButlerActivity.this.finish();
        }
    };
    private MyTabAdapter mMyTabAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_butler_layout);
        title = ((TextView) findViewById(R.id.textview_title));
        ivAdd = ((ImageView) findViewById(R.id.iv_title_rightmore));
        ivBack = ((ImageView) findViewById(R.id.btn_back));
        ivAdd.setOnClickListener(OnAddClick);
        ivBack.setOnClickListener(OnBackClick);
        title.setText("行车管家");
        radiogroup1 = (RadioGroup) findViewById(R.id.radiogroup1);
        radiogroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // The listener reads mMyTabAdapter only when tapped, so assigning it a few lines
                // below is early enough.
                mMyTabAdapter.showTab(checkedId);
            }
        });
        // 初始化tab
        mMyTabAdapter = new MyTabAdapter();
        // On a restore the fragment manager brings back the earlier shown or hidden state, so the
        // first tab is forced only on a fresh start.
        if (savedInstanceState == null) {
            mMyTabAdapter.showTab(MyTabAdapter.TAB_ID_RECOMMEND);
        }
    }

    private class MyTabAdapter {
        public static final int TAB_ID_RECOMMEND = R.id.raidobutton_recommend;
        public static final int TAB_ID_CUSTOM = R.id.radiobutton_custom;
        private BulterListFragment mButlerFragment;
        private CustomFragment mCustomFragment;

        /**
         * Both fragments get the same intent extras when there are any.
         */
        public MyTabAdapter() {
            mButlerFragment = new BulterListFragment();
            mCustomFragment = new CustomFragment();
            if (getIntent() != null && getIntent().getExtras() != null) {
                mButlerFragment.setArguments(getIntent().getExtras());
                mCustomFragment.setArguments(getIntent().getExtras());
            }
            FragmentManager manager = getSupportFragmentManager();
            BulterListFragment restoredList = (BulterListFragment) manager.findFragmentByTag(BulterListFragment.class.getSimpleName());
            CustomFragment restoredCustom = (CustomFragment) manager.findFragmentByTag(CustomFragment.class.getSimpleName());
            // Restored fragments are reused only if both were found by tag; otherwise fresh ones
            // are added as a pair.
            if (restoredList != null && restoredCustom != null) {
                mButlerFragment = restoredList;
                mCustomFragment = restoredCustom;
                return;
            }
            // Each fragment is tagged with its simple class name, the same tag looked up above on
            // the next restore.
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(R.id.container1, mCustomFragment, mCustomFragment.getClass().getSimpleName());
            transaction.add(R.id.container1, mButlerFragment, mButlerFragment.getClass().getSimpleName());
            transaction.commit();
        }

        /**
         * Ids other than the two tab ids are ignored and leave the visible tab unchanged.
         */
        public void showTab(int tabID) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            if (tabID == TAB_ID_RECOMMEND) {
                transaction.hide(mCustomFragment);
                transaction.show(mButlerFragment);
                transaction.commit();
            } else if (tabID == TAB_ID_CUSTOM) {
                transaction.show(mCustomFragment);
                transaction.hide(mButlerFragment);
                transaction.commit();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key presses go to the fragment in mButlerFragment while it is attached; otherwise the
        // default handling applies.
        if (mButlerFragment != null && mButlerFragment.isAdded()) {
            return mButlerFragment.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
