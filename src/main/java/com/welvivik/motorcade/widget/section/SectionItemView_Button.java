/*
 * Section row whose right side is an inflated layout with a label, a second text and an icon. Its
 * init runs from the SectionItemView constructor and adds that layout to the right container. It
 * then hides the icon and empties the first label. Text and image change through the setters or
 * through the exposed views.
 */
package com.welvivik.motorcade.widget.section;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivik.motorcade.R;

public class SectionItemView_Button extends SectionItemView {
    /**
     * Assigned only in init and given no initializers, so the values set during super() survive.
     */
    private TextView textview1, textview2;
    private ImageView imageview1;

    public SectionItemView_Button(@NonNull Context context) {
        super(context);
    }

    public SectionItemView_Button(Context context, String title) {
        super(context, title);
    }

    @Override
    protected void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super.init(context, attrs, defStyleAttr, defStyleRes);
        View rightView1 = getLayoutInflater().inflate(R.layout.section_veiw_item_driver, null);
        textview1 = rightView1.findViewById(R.id.textview1);
        textview2 = rightView1.findViewById(R.id.textview2);
        imageview1 = rightView1.findViewById(R.id.imageview1);
        addRightChildView(rightView1);

        // 0 hides the icon with GONE, so it takes no space until an id is set.
        setImageResouceID(0);
        setText1("");
    }

    public String getText1() {
        return textview1.getText().toString();
    }

    public void setText1(String text1) {
        textview1.setText(text1);
    }

    public String getText2() {
        return textview2.getText().toString();
    }

    public void setButtonText(String text2) {
        textview2.setText(text2);
    }

    /**
     * Any nonzero id is shown. Unlike the other image rows, this class does not keep the id in a
     * field.
     */
    public void setImageResouceID(int imageResouce) {
        if (imageResouce != 0) {
            imageview1.setImageResource(imageResouce);
            imageview1.setVisibility(VISIBLE);
        } else {
            imageview1.setVisibility(GONE);
        }
    }

    public ImageView getImageview1() {
        return imageview1;
    }

    public TextView getTextview1() {
        return textview1;
    }

    public TextView getTextview2() {
        return textview2;
    }
}
