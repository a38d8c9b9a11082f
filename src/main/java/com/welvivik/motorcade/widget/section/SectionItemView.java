/*
 * Clickable settings-style row with a title on the left and a right-hand container that subclasses
 * or callers fill with extra views. Every constructor ends in init, which inflates the row layout,
 * shows the title and forwards taps to an optional OnSectionListItemListener. Subclasses override
 * init, call super.init first, then add their right-side views with addRightChildView, using
 * getLayoutInflater when they inflate layouts.
 */
package com.welvivik.motorcade.widget.section;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvivik.motorcade.R;

public class SectionItemView extends FrameLayout {
    private String title;      //标题
    private TextView textview_title1;
    private LayoutInflater layoutInflater;
    private LinearLayout linearLayoutRight;
    private OnSectionListItemListener onSectionListItemListener;

    public SectionItemView(@NonNull Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public SectionItemView(@NonNull Context context, String title) {
        super(context);
        // Set before init so the title view shows it at once; the other constructors leave title
        // null until setTitle.
        this.title = title;
        init(context, null, 0, 0);
    }

    public SectionItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public SectionItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SectionItemView(@NonNull Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Runs inside the constructor, before any subclass field initializers. A subclass field
     * assigned here must therefore have no initializer, or that initializer would overwrite it
     * once super() returns. attrs and the style values are passed through but not read.
     */
    protected void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        layoutInflater = LayoutInflater.from(context);
        View rowItemView = layoutInflater.inflate(R.layout.section_veiw_item, null);
        textview_title1 = rowItemView.findViewById(R.id.textview_title1);
        textview_title1.setText(title);
        linearLayoutRight = rowItemView.findViewById(R.id.linearLayoutRight);
        setClickable(true);
        // The listener field is read at tap time, so setting it after construction still takes
        // effect; v is this view, hence the cast.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSectionListItemListener != null) {
                    SectionItemView sectionListItemView = (SectionItemView) v;
                    // Passes the title field, so a rename through setTitle is reflected in later
                    // taps.
                    onSectionListItemListener.onClick(sectionListItemView.title, sectionListItemView);
                }
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(rowItemView, lp);
    }

    public LayoutInflater getLayoutInflater() {
        return layoutInflater;
    }

    /**
     * 添加子控件
     *
     * @param childViews
     */
    public void addRightChildView(View[] childViews) {
        // A null array is ignored and null entries are skipped; the rest are appended in array
        // order.
        if (childViews != null) {
            for (int i = 0; i < childViews.length; i++) {
                if (childViews[i] != null) {
                    addRightChildView(childViews[i]);
                }
            }
        }
    }

    public void addRightChildView(View childView) {
        linearLayoutRight.addView(childView);
    }

    public void removeRightChildView(View view) {
        linearLayoutRight.removeView(view);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        if (textview_title1 != null) {
            textview_title1.setText(title);
        }
    }

    public void setOnSectionListItemListener(OnSectionListItemListener onSectionListItemListener) {
        this.onSectionListItemListener = onSectionListItemListener;
    }

}
