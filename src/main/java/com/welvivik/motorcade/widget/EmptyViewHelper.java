/*
 * Makes centered TextViews in desc_text_color to act as no-data views, either added once to a
 * container or attached to a ListView through its parent. Each view carries the empty_view id,
 * which addEmptyView uses to find an earlier one.
 */
package com.welvivik.motorcade.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.welvivik.motorcade.R;

/**
 * 列表无数据时显示的视图
 */
public class EmptyViewHelper {

    private static TextView createEmptyView(Context context, String text) {
        TextView emptyView = new TextView(context);
        // The shared id lets addEmptyView detect an empty view that is already in the container.
        emptyView.setId(R.id.empty_view);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setText(text);
        emptyView.setTextColor(context.getResources().getColor(R.color.desc_text_color));
        return emptyView;
    }

    /**
     * 在 parent 中加入(只加入一次)铺满的空视图
     */
    public static TextView addEmptyView(ViewGroup parent) {
        // findViewById searches the whole subtree, so an empty view deeper inside parent is also
        // found and reused.
        TextView emptyView = (TextView) parent.findViewById(R.id.empty_view);
        if (emptyView == null) {
            emptyView = createEmptyView(parent.getContext(), parent.getContext().getString(R.string.empty_data));
            parent.addView(emptyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return emptyView;
    }

    /**
     * 给 listView 设置空视图，加在 listView 的父容器中
     */
    public static TextView setTextEmptyViewForListView(Context context, ListView listView, String text) {
        TextView emptyView = createEmptyView(context, text);
        ((ViewGroup) listView.getParent()).addView(emptyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The AdapterView then shows this view and hides the list while the adapter has no items.
        listView.setEmptyView(emptyView);
        return emptyView;
    }

    public static View setEmptyViewForListView(Context context, ListView listView) {
        // Returning the current empty view when one is set makes repeated calls through this
        // method add only one view.
        if (listView.getEmptyView() != null) {
            return listView.getEmptyView();
        }
        return setTextEmptyViewForListView(context, listView, context.getString(R.string.empty_data));
    }
}
