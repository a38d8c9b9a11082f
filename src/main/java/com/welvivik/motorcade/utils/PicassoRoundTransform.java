/*
 * A Picasso transformation that repaints a bitmap at its original size as an anti-aliased rounded
 * rectangle. It draws onto a new ARGB bitmap through a clamped shader and then recycles the source
 * it replaced.
 */
package com.welvivik.motorcade.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.squareup.picasso.Transformation;

/**
 * Picasso 变换：圆角(半径为短边的 1/10)
 */
public class PicassoRoundTransform implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        // For a 300x200 source, the corner radius is 20 pixels.
        float radius = Math.min(source.getWidth(), source.getHeight()) / 10f;
        new Canvas(result).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        // The key is fixed because the output depends only on the input bitmap.
        return "round";
    }
}
