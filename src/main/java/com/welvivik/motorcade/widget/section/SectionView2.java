/*
 * A vertical section with a title row above a SectionListView, both inflated from
 * mycar_section_container. Callers add rows through getListView.
 */
package com.welvivik.motorcade.widget.section;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvivik.motorcade.R;

/**
 * 带标题的 section 视图，行通过 getListView() 添加
 */
public class SectionView2 extends LinearLayout {
    private SectionListView listView;

    public SectionView2(Context context, String title) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.mycar_section_container, this, true);
        TextView textview_title = (TextView) findViewById(R.id.textview_title);
        textview_title.setText(title);
        // A null or empty title hides the title row, so no blank header is left.
        if (TextUtils.isEmpty(title)) {
            textview_title.setVisibility(View.GONE);
        }
        listView = (SectionListView) findViewById(R.id.sectionDiv);
    }

    public SectionListView getListView() {
        return listView;
    }
}
