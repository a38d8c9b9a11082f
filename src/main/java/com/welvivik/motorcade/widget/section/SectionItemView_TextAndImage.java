/*
 * Section row with a description text followed by an image on its right. init builds both views
 * with the same padding and adds the text first, so the image comes after it in the right
 * container. The setters update the text and swap the image, storing each value for its getter.
 * Both views are also exposed for direct changes.
 */
package com.welvivik.motorcade.widget.section;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvivik.motorcade.R;

public class SectionItemView_TextAndImage extends SectionItemView {
    private String descText;        //描述文字
    private int imageResouce;       //图片
    private ImageView imageView;
    private TextView textViewDesc;

    public SectionItemView_TextAndImage(@NonNull Context context) {
        super(context);
    }

    public SectionItemView_TextAndImage(@NonNull Context context, String title) {
        super(context, title);
    }

    @Override
    protected void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super.init(context, attrs, defStyleAttr, defStyleRes);

        textViewDesc = new TextView(getContext());
        // Always null at this point, because init runs inside the super constructor before
        // setDescText can be called.
        textViewDesc.setText(descText);
        textViewDesc.setTextColor(getResources().getColor(R.color.important_text_color));
        textViewDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_14));
        int padding = getResources().getDimensionPixelSize(R.dimen.margin5);
        textViewDesc.setPadding(padding, padding, padding, padding);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textViewDesc.setLayoutParams(lp);


        imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.more);
        imageView.setPadding(padding, padding, padding, padding);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(lp1);

        // The order of these two calls fixes the order of the views in the right container.
        addRightChildView(textViewDesc);
        addRightChildView(imageView);
    }

    public String getDescText() {
        return descText;
    }

    public void setDescText(String descText) {
        this.descText = descText;
        textViewDesc.setText(descText);
    }

    /**
     * Returns 0 until setImageResouceID is called, though init shows R.drawable.more.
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
            // INVISIBLE rather than GONE: the image keeps its space, so the text does not shift
            // when the image is hidden.
            imageView.setVisibility(INVISIBLE);
        }
    }

    public ImageView getRightImageView() {
        return imageView;
    }

    public TextView getRightTextView() {
        return textViewDesc;
    }
}
