/*
 * An ImageView that draws an optional text label centered over its image, in white at
 * label_text_size.
 */
package com.welvivik.motorcade.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.welvivik.motorcade.R;

/**
 * 图片上显示一段标签文字(居中)
 */
public class LabelImageView extends ImageView {
    private String labelText;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LabelImageView(Context context) {
        this(context, null);
    }

    public LabelImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(getResources().getColor(R.color.white));
        paint.setTextSize(getResources().getDimension(R.dimen.label_text_size));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn first, so the label appears on top of it.
        super.onDraw(canvas);
        if (labelText != null) {
            // Centers the baseline vertically. With a height of 100, an ascent of -30 and a
            // descent of 8, the baseline is (100 + 30 - 8) / 2 = 61.
            float y = (getHeight() - paint.ascent() - paint.descent()) / 2;
            canvas.drawText(labelText, getWidth() / 2f, y, paint);
        }
    }
}
