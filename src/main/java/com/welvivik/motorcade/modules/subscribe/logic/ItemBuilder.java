/*
 * Inflates a titled section container and fills its SectionListView with one row per SectionItem.
 * buildSection_carInfo wraps the items in a QuickAdapter whose convert step maps each item onto a
 * row layout. buildSectionViews then asks that adapter for every row view once and appends it with
 * a divider. It also routes each row's click back to the caller as the item's position through
 * OnItemClick.
 */
package com.welvivik.motorcade.modules.subscribe.logic;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.welvivik.motorcade.R;
import com.welvivik.motorcade.widget.section.SectionListView;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.List;

/**
 * 动态生成的Item
 */

public class ItemBuilder {


    /**
     * 生成基本信息section panel
     * @param context
     * @param layoutInflater
     * @param title
     * @param datasource
     * @param onItemClick
     * @return
     */
    public static View buildSection_carInfo(final Context context,
                                            LayoutInflater layoutInflater,
                                            String title,
                                            List<SectionItem> datasource,
                                            final OnItemClick onItemClick) {
        View section = layoutInflater.inflate(R.layout.mycar_section_container, null);
        SectionListView sectionDiv = (SectionListView)section.findViewById(R.id.sectionDiv);
        TextView textview_title = (TextView)section.findViewById(R.id.textview_title);
        textview_title.setText(title);
        // An empty or null title hides the header entirely rather than leaving a blank strip above
        // the rows.
        if(TextUtils.isEmpty(title)) textview_title.setVisibility(View.GONE);
        // 生成基本信息条目列表adapter
        QuickAdapter<SectionItem> adapter = new QuickAdapter<SectionItem>(context, R.layout.subscribe_item_layout) {
            @Override
            protected void convert(BaseAdapterHelper helper, SectionItem item) {
                if (item != null) {
                    helper.setText(R.id.tv_title, item.title);
                    EditText et = (EditText) helper.getView(R.id.et_content);
                    TextView tv = (TextView) helper.getView(R.id.tv_content);
                    // With isShowEt set, content becomes the EditText hint, so the field starts
                    // empty and shows the text only as a placeholder; otherwise content is shown
                    // as plain text in the TextView.
                    if (item.isShowEt) {
                        et.setVisibility(View.VISIBLE);
                        et.setHint(item.content);
                    } else {
                        tv.setText(item.content);
                    }
                    // An image of 0 means no resource was given, which is what the constructors
                    // without an image parameter leave, so the trailing icon is hidden.
                    if (item.image == 0) {
                        helper.setVisible(R.id.img_more, false);
                    } else {
                        helper.setImageResource(R.id.img_more, item.image);
                    }
                }
            }
        };
        // Items must be in the adapter before buildSectionViews runs, because that method reads
        // getCount and getView a single time and nothing re-reads the adapter afterwards.
        adapter.addAll(datasource);
        // 添加到容器中
        buildSectionViews(layoutInflater, adapter, sectionDiv, onItemClick);
        return section;
    }

    /**
     * build 条目中容器View 生成
     * @param layoutInflater
     * @param adapter
     * @param viewGroup
     * @param onItemClick
     */
    private static void buildSectionViews(LayoutInflater layoutInflater,
                                          BaseAdapter adapter,
                                          ViewGroup viewGroup,
                                          final OnItemClick onItemClick) {
        // Each row comes from getView with a null convertView, so every row is a fresh view and no
        // recycling happens. Rows and split lines alternate in the container, and a line follows
        // the last row as well.
        for (int i = 0; i < adapter.getCount(); i ++) {
            View convertView = null;
            convertView = adapter.getView(i, convertView, null);
            viewGroup.addView(convertView);
            View line = layoutInflater.inflate(R.layout.split_line, null);
            viewGroup.addView(line);
            // The item index is kept as a tag because the container's child indices also count the
            // split lines. For example, the third item sits at child index 4 but carries tag 2,
            // and 2 is what the callback receives.
            convertView.setTag(R.id.tag_position, i);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = Integer.parseInt(v.getTag(R.id.tag_position).toString());
                    if (onItemClick != null) {
                        onItemClick.onItemClick(index);
                    }
                }
            });
        }
    }

    /**
     * Holder for one row. Fields a constructor leaves out keep their defaults: image 0 hides the
     * icon, isShowEt false shows plain text, and tag null. tag is extra data that the row itself
     * never displays.
     */
    public static class SectionItem {
        public String title;
        public String content;
        public int image;
        public boolean isShowEt;
        public Object tag;

        public SectionItem(String title, String content, int image) {
            this.image = image;
            this.title = title;
            this.content = content;
        }

        public SectionItem(String title, String content) {
            this.title = title;
            this.content = content;
        }

        public SectionItem(String title, String content, Object tag) {
            this.title = title;
            this.content = content;
            this.tag = tag;
        }

        public SectionItem(String title, String content, boolean isShowEt) {
            this.title = title;
            this.content = content;
            this.isShowEt = isShowEt;
        }

        public SectionItem(String title, String content, int image,boolean isShowEt) {
            this.image = image;
            this.title = title;
            this.content = content;
            this.isShowEt = isShowEt;
        }
    }

    public interface OnItemClick {
        void onItemClick(int position);
    }
}
