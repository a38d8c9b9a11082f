/*
 * Search screen with a key field and a SearchCarFragment hosted in container1. The field clears
 * its text when its right-hand icon is tapped. The keyboard's search action hides the keyboard and
 * passes the trimmed text to the fragment's doSearchByKey. The fragment is created only on a fresh
 * launch; after recreation the restored instance is looked up by container id, so searches still
 * reach it.
 */
package com.welvivik.motorcade.modules.cars;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.welvivik.foundation.base.BaseFragmentActivity;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.utils.SoftkeyboardUtil;

/***
 * 车辆搜索页面
 */
public class SearchCarActivity extends BaseFragmentActivity {
    private EditText edittext_searchkey;
    private SearchCarFragment searchCarFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycar_search_car_activity);

        // The soft keyboard stays hidden when the screen opens, until the user taps the field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        edittext_searchkey = (EditText) findViewById(R.id.edittext_searchkey);

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        edittext_searchkey.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getCompoundDrawables returns left, top, right and bottom in that order, so index
                // 2 is the right-hand icon, and it may be null.
                Drawable drawable = edittext_searchkey.getCompoundDrawables()[2];//右侧图标的位置
                if (drawable != null && event.getAction() == MotionEvent.ACTION_UP) {
                    // A tap counts as hitting the icon when x lies beyond the width minus the
                    // right padding minus the icon width. For example, width 600, padding 20 and
                    // icon 40 mean that any x above 540 clears the text.
                    if (event.getX() > (edittext_searchkey.getWidth() - edittext_searchkey.getPaddingRight() - drawable.getIntrinsicWidth())) {
                        edittext_searchkey.setText("");
                    }
                }
                // Returning false lets the EditText still handle the touch itself, moving the
                // cursor and taking focus.
                return false;
            }
        });

        edittext_searchkey.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        edittext_searchkey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    SoftkeyboardUtil.hideSoftkeyboard(v.getContext(), edittext_searchkey);
                    doSearchByKey(edittext_searchkey.getText().toString().trim());
                }
                // Returning false leaves the default editor-action handling in place after the
                // search starts.
                return false;
            }
        });

        // Only a fresh start adds a new fragment. On recreation the framework has already restored
        // one, and adding another would duplicate it.
        if (savedInstanceState == null) {
            searchCarFragment = new SearchCarFragment();
            showFragment(searchCarFragment, false);
        } else {
            searchCarFragment = (SearchCarFragment) getSupportFragmentManager().findFragmentById(getContainerResID());
        }
    }

    private void doSearchByKey(String key) {
        // The lookup on recreation can return null if nothing sits in the container, so a search
        // is then ignored.
        if (searchCarFragment != null) {
            searchCarFragment.doSearchByKey(key);
        }
    }

    /**
     * The same id is used by showFragment to place the fragment and by onCreate to find it again.
     */
    @Override
    protected int getContainerResID() {
        return R.id.container1;
    }


}
