/*
 * Same search screen as SearchCarActivity, hosting a SearchCarFragment_Monitor instead. The
 * trimmed text in the box is passed to that fragment when the keyboard's search action fires, and
 * tapping the right-side drawable clears the box. On restore, the activity casts whatever fragment
 * is in the container directly, with no type check.
 */
package com.welvivik.motorcade.modules.monitoring;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.welvivik.foundation.base.BaseFragmentActivity;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.utils.SoftkeyboardUtil;

public class SearchCarActivity_Monitor extends BaseFragmentActivity {


    private SearchCarFragment_Monitor searchCarFragment;
    private EditText edittext_searchkey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycar_search_car_activity);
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
                // Index 2 is the right compound drawable; on ACTION_UP past width - paddingRight -
                // drawable width the text is cleared, e.g. width 600, padding 20 and a 40-pixel
                // icon clear for x > 540.
                Drawable drawable = edittext_searchkey.getCompoundDrawables()[2];
                if (drawable != null && event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getX() > edittext_searchkey.getWidth()
                            - edittext_searchkey.getPaddingRight()
                            - drawable.getIntrinsicWidth()) {
                        edittext_searchkey.setText("");
                    }
                }
                return false;
            }
        });
        edittext_searchkey.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // The search action hides the keyboard and forwards the trimmed text; returning false
        // keeps the default editor handling.
        edittext_searchkey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    SoftkeyboardUtil.hideSoftkeyboard(v.getContext(), edittext_searchkey);
                    doSearchByKey(edittext_searchkey.getText().toString().trim());
                }
                return false;
            }
        });
        // A new fragment is shown only on first creation; after recreation the restored one is
        // fetched from the container and cast.
        if (savedInstanceState == null) {
            searchCarFragment = new SearchCarFragment_Monitor();
            showFragment(searchCarFragment, false);
        } else {
            searchCarFragment = (SearchCarFragment_Monitor) getSupportFragmentManager()
                    .findFragmentById(getContainerResID());
        }
    }


    private void doSearchByKey(String key) {
        // When the container held no fragment the field is null and the search is ignored.
        if (searchCarFragment != null) {
            searchCarFragment.doSearchByKey(key);
        }
    }


    @Override
    protected int getContainerResID() {
        // The container used for the fragment lookup in onCreate.
        return R.id.container1;
    }

}
