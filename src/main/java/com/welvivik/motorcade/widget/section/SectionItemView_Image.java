/*
 * Section row with one padded image on its right, the row type that
 * SectionListView.addExpandItemView creates. init adds the image showing R.drawable.more, and
 * setImageResouceID swaps or hides it and remembers the id.
 */
package com.welvivik.motorcade.widget.section;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welvivik.motorcade.R;

public class SectionItemView_Image extends SectionItemView {
    private int imageResouce;       //图片
    private ImageView imageView;

    public SectionItemView_Image(@NonNull Context context) {
        super(context);
    }

    public SectionItemView_Image(@NonNull Context context, String title) {
        super(context, title);
    }

    @Override
    protected void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super.init(context, attrs, defStyleAttr, defStyleRes);
        imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.more);
        int padding = getResources().getDimensionPixelSize(R.dimen.margin5);
        imageView.setPadding(padding, padding, padding, padding);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(lp);
        addRightChildView(imageView);
    }

    /**
     * Returns 0 until setImageResouceID is called, even while the default drawable from init is
     * shown.
     */
    public int getImageResouceID() {
        return imageResouce;
    }

    public void setImageResouceID(int imageResouce) {
        this.imageResouce = imageResouce;
        if (imageResouce != 0) {
            imageView.setImageResource(imageResouce);
            imageView.setVisibility(VISIBLE);
        } else {
            // GONE removes the image from the layout entirely.
            imageView.setVisibility(GONE);
        }
    }
}
