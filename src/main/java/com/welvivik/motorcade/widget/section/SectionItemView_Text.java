/*
 * Section row with a padded description TextView on its right. init builds that TextView with the
 * important_text_color color and the text_size_14 size. setDescText stores the description and
 * shows it.
 */
package com.welvivik.motorcade.widget.section;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvivik.motorcade.R;

public class SectionItemView_Text extends SectionItemView {
    private String descText;        //描述文字
    private int imageResouce;       //图片
    private TextView textViewDesc;

    public SectionItemView_Text(@NonNull Context context) {
        super(context);
    }

    public SectionItemView_Text(@NonNull Context context, String title) {
        super(context, title);
    }

    @Override
    protected void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super.init(context, attrs, defStyleAttr, defStyleRes);

        textViewDesc = new TextView(getContext());
        // descText is always null here, since init runs inside the super constructor before any
        // setter; text appears only after setDescText.
        textViewDesc.setText(descText);
        textViewDesc.setTextColor(getResources().getColor(R.color.important_text_color));
        // getDimensionPixelSize already gives pixels, so COMPLEX_UNIT_PX applies the value without
        // another density scaling.
        textViewDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_14));
        int padding = getResources().getDimensionPixelSize(R.dimen.margin5);
        textViewDesc.setPadding(padding, padding, padding, padding);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textViewDesc.setLayoutParams(lp);
        addRightChildView(textViewDesc);
    }

    public String getDescText() {
        return descText;
    }

    public void setDescText(String descText) {
        this.descText = descText;
        textViewDesc.setText(descText);
    }
}
