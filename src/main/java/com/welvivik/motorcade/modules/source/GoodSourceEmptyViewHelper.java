/*
 * Builds the goods-source empty-state view and adds it to a container at most once, reusing the
 * one already there.
 */
package com.welvivik.motorcade.modules.source;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.welvivik.motorcade.R;

public class GoodSourceEmptyViewHelper {
    public static View createEmptyView(Context context) {
        View emptyView1 = LayoutInflater.from(context).inflate(R.layout.source_empty_view, null);
        // The fixed id lets addEmptyView find a view that was already added; it starts GONE, so
        // showing it is left to the caller.
        emptyView1.setId(R.id.empty_view1);
        emptyView1.setVisibility(View.GONE);
        return emptyView1;
    }

    public static View addEmptyView(ViewGroup parent) {
        View emptyView1 = null;
        // The lookup by id covers the whole subtree, so calling this twice on the same parent
        // returns the first view instead of adding a duplicate.
        if(parent.findViewById(R.id.empty_view1) != null) { // 已经存在
            emptyView1 = parent.findViewById(R.id.empty_view1);
        } else {
            emptyView1 = createEmptyView(parent.getContext());
            parent.addView(emptyView1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        return emptyView1;
    }
}
