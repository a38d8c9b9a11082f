/*
 * Hosts two goods-source fragments in one container and switches between them with a radio group.
 * The inner adapter registers both fragments under their radio-button ids, adds the ones the
 * fragment manager does not already hold in a single transaction, and show hides every fragment
 * but the one whose id is checked. onCreate attaches the radio listener, then creates the adapter,
 * and checks the find tab only on a fresh start, so a restored activity keeps its saved
 * visibility.
 */
package com.welvivik.motorcade.modules.source;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.View;
import android.widget.RadioGroup;

import com.welvivik.foundation.base.BaseActivity;
import com.welvivik.foundation.base.BaseFragment;
import com.welvivik.foundation.umeng.UmengAgent;
import com.welvivik.motorcade.R;

/**
 * 货源选择界面
 */
public class GoodsSourceTabActivity extends BaseActivity {
    private RadioGroup radiogroup1;
    private MyFragmentAdapter myFragmentAdapter;

    /**
     * Keys are the radio-button ids, so the checkedId from the radio listener goes straight into
     * show.
     */
    private class MyFragmentAdapter {
        public static final int TAB_SETUP = R.id.radioButton_tab_setup;
        public static final int TAB_FIND = R.id.radioButton_tab_find;
        private SparseArray<BaseFragment> dic = new SparseArray<>();

        public MyFragmentAdapter() {
            dic.put(TAB_SETUP, new GoodsSourceTab_Setup_Fragment());
            dic.put(TAB_FIND, new GoodsSourceTab_Find_Fragment());

            // When present, the activity's extras become the arguments of each newly created
            // fragment.
            Bundle args = getIntent() == null ? null : getIntent().getExtras();

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            for (int i = 0; i < dic.size(); i++) {
                int key = dic.keyAt(i);
                // Fragments are tagged with their key as a string; after recreation the manager
                // already holds them, so the restored instances replace the fresh ones in dic and
                // are not added twice.
                BaseFragment restored = (BaseFragment) getSupportFragmentManager().findFragmentByTag(String.valueOf(key));
                if (restored != null) {
                    dic.put(key, restored);
                    continue;
                }
                BaseFragment f = dic.get(key);
                if (args != null)
                    f.setArguments(args);
                transaction.add(R.id.container1, f, String.valueOf(key));
            }
            transaction.commit();
        }

        public void show(int tabID) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            for (int i = 0; i < dic.size(); i++) {
                int key = dic.keyAt(i);
                // A tabID that matches no key hides both fragments.
                if (key == tabID) {
                    transaction.show(dic.get(key));
                } else {
                    transaction.hide(dic.get(key));
                }
            }
            transaction.commit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.source_activity);

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        radiogroup1 = (RadioGroup) findViewById(R.id.radiogroup1);
        radiogroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                myFragmentAdapter.show(checkedId);
            }
        });

        // Created before check is called below, because check fires onCheckedChanged, which uses
        // myFragmentAdapter.
        myFragmentAdapter = new MyFragmentAdapter();

        if (savedInstanceState == null) {
            radiogroup1.check(R.id.radioButton_tab_find);
        }
        UmengAgent.onEvent(getActivity(),"huoyuan");
    }

}
