/*
 * Vertical list of section rows separated by divider lines. Each add method builds a row of the
 * matching subclass, fills its text or image, and hands it to addItemView. addItemView sets the
 * row's title, click listener and tag, then appends the row followed by a split line tagged
 * "LINE". Rows added this way alternate with lines: row, line, row, line. removeItemView relies on
 * that pairing to remove a row together with the line right after it.
 */
package com.welvivik.motorcade.widget.section;

import android.content.Context;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.welvivik.motorcade.R;

public class SectionListView extends LinearLayout{
    private LayoutInflater layoutInflater;

    public SectionListView(@NonNull Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public SectionListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public SectionListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SectionListView(@NonNull Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(lp);
        // Kept for inflating a split line in each addItemView call.
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Same as the four-argument form, with R.drawable.more as the image.
     */
    public SectionItemView_Image addExpandItemView(String rowTitle, OnSectionListItemListener onItemClick, String tag) {
        return addExpandItemView(rowTitle, R.drawable.more, onItemClick, tag);
    }

    /**
     * 展开新行
     *
     * @param rowTitle
     * @return
     */
    public SectionItemView_Image addExpandItemView(String rowTitle, @DrawableRes int imageResouce, OnSectionListItemListener onItemClick, String tag) {
        // The image is set before addItemView; the title is applied there through setTitle, since
        // this constructor leaves it null.
        SectionItemView_Image sectionListItemView = new SectionItemView_Image(getContext());
        sectionListItemView.setImageResouceID(imageResouce);
        addItemView(rowTitle, sectionListItemView, onItemClick, tag);
        return sectionListItemView;
    }

    /**
     * 展开新行
     *
     * @param rowTitle
     * @return
     */
    public SectionItemView_Text addTextItemView(String rowTitle, String desc, OnSectionListItemListener onItemClick, String tag) {
        SectionItemView_Text sectionListItemView = new SectionItemView_Text(getContext());
        sectionListItemView.setDescText(desc);
        addItemView(rowTitle, sectionListItemView, onItemClick, tag);
        return sectionListItemView;
    }

    /**
     * 展开新行
     *
     * @param rowTitle
     * @return
     */
    public SectionItemView_TextAndImage addTextImageItem(String rowTitle, String desc, @DrawableRes int imageResId, OnSectionListItemListener onItemClick, String tag) {
        SectionItemView_TextAndImage sectionListItemView = new SectionItemView_TextAndImage(getContext());
        sectionListItemView.setDescText(desc);
        // A zero id leaves the image INVISIBLE, but it still takes its space.
        sectionListItemView.setImageResouceID(imageResId);

        addItemView(rowTitle, sectionListItemView, onItemClick, tag);
        return sectionListItemView;
    }

    /**
     * Throws NullPointerException for a null row, and also for a null or empty title as
     * TextUtils.isEmpty judges it. rowTag becomes the row's view tag.
     */
    public SectionItemView addItemView(String title, SectionItemView sectionListItemView, OnSectionListItemListener onItemClick, String rowTag) {
        if (sectionListItemView == null) {
            throw new NullPointerException();
        }
        if (TextUtils.isEmpty(title)) {
            throw new NullPointerException();
        }
        sectionListItemView.setTitle(title);
        sectionListItemView.setOnSectionListItemListener(onItemClick);
        sectionListItemView.setTag(rowTag);
        addView(sectionListItemView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // A new divider is inflated for each row and tagged, so removeItemView can tell it apart
        // from a row.
        View line = layoutInflater.inflate(R.layout.split_line, null);
        line.setTag("LINE");
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return sectionListItemView;
    }

    public void removeItemView(SectionItemView sectionListItemView) {
        if (sectionListItemView == null) {
            throw new NullPointerException();
        }
        // State 0 means the row has not been found yet; state 1 means it was found and only the
        // next child is examined. Example: for children [A, LINE, B, LINE], removing B matches at
        // index 2, index 3 is tagged LINE, and both are removed, leaving [A, LINE].
        int state = 0;
        View splitView = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (state == 0) {
                if (child == sectionListItemView) {
                    state = 1;
                }
            } else if (state == 1) {
                if ("LINE".equals(child.getTag())) {
                    splitView = child;
                }
                // The scan stops after the one child that follows the row, line or not, so a
                // divider further down is never taken.
                break;
            }
        }
        // Removal waits until the scan is done, so the indices the loop used stay valid.
        removeView(sectionListItemView);
        if (splitView != null) {
            removeView(splitView);
        }
    }


}
