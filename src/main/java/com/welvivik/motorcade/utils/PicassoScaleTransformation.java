/*
 * A Picasso transformation that shrinks a bitmap so its longer side is at most MAX_SIZE, keeping
 * the aspect ratio. Bitmaps already small enough pass through unchanged.
 */
package com.welvivik.motorcade.utils;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Picasso 变换：长边超过 MAX_SIZE 的图片按比例缩小，避免大图占用过多内存
 */
public class PicassoScaleTransformation implements Transformation {
    private static final int MAX_SIZE = 1080;

    @Override
    public Bitmap transform(Bitmap source) {
        int longSide = Math.max(source.getWidth(), source.getHeight());
        if (longSide <= MAX_SIZE) {
            return source;
        }
        // For a 2160x1440 source, the scale is 0.5, giving 1080x720.
        float scale = (float) MAX_SIZE / longSide;
        Bitmap result = Bitmap.createScaledBitmap(source, Math.round(source.getWidth() * scale), Math.round(source.getHeight() * scale), true);
        // createScaledBitmap may return the source itself, which must then not be recycled.
        if (result != source) {
            source.recycle();
        }
        return result;
    }

    @Override
    public String key() {
        // Putting MAX_SIZE in the key keeps cached results apart if the limit changes.
        return "scale" + MAX_SIZE;
    }
}
