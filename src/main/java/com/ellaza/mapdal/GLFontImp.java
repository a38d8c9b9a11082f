/*
 * Renders text with an Android Paint onto a reusable square ARGB bitmap and passes glyph sizes and
 * font metrics to native code through a handle. init sets the shared context and font path, and
 * putSize then builds the bitmap, paint and metrics. The glyph, rect and metrics methods all read
 * that state, so putSize must be called before them.
 */
package com.ellaza.mapdal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

/**
 * GLFont implemented with Android Canvas text rendering.
 *
 */
@Internal
final class GLFontImp {
	private int mSize = 0;
	private Bitmap mBitmap = null;
	private Canvas mCanvas = null;
	private Paint mPaint = null;
	private int mAscent = 0;
	private int mBitDepth = 0;
	private int mLineHeight = 0;
	private int mEllipsisWidth = 0;
	private static Context mContext = null;
	private static String mFontFilePath = null;
	
	public GLFontImp() {}
	
	public static void init(Context context, String fontFilePath) {
		mContext = context;
		mFontFilePath = fontFilePath;
	}
	/**
	 * A leading "/" marks a file path; anything else is an asset name read through the context set
	 * by init. Any failure falls back to Typeface.DEFAULT.
	 */
	private static Typeface createFont(String file) {
		Typeface face;
		try {
			if (file.startsWith("/")) {
				face = Typeface.createFromFile(file);
			} else {
				face = Typeface.createFromAsset(mContext.getAssets(), file);
			}
		} catch(Exception e) {
			e.printStackTrace();
			face = Typeface.DEFAULT;
		}
		return face;
	}
	private void putSize(int size, String type) {
		mSize = size;
		// Each side is rounded up to a multiple of 4, e.g. size 30 gives a 32 by 32 bitmap.
		mBitmap = Bitmap.createBitmap((size + 3) >> 2 << 2, (size + 3) >> 2 << 2, Bitmap.Config.ARGB_8888);
		mCanvas = new Canvas();
		mPaint = new Paint();
		// -1 is 0xFFFFFFFF, opaque white.
		mPaint.setColor(-1);
		mPaint.setAntiAlias(true);
		mCanvas.setBitmap(mBitmap);
		mPaint.setTextSize(size);
		if(mFontFilePath != null) {
			mPaint.setTypeface(createFont(mFontFilePath));
		}else {
			if(type.equalsIgnoreCase("clearview")) {
				mPaint.setTypeface(createFont("navicore/res/data/MapbarMiniFont.ttf.png"));
			}else {
				mPaint.setTypeface(Typeface.DEFAULT);
			}
		}
		
		Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
		mAscent = -(int)fontMetrics.ascent;
		mBitDepth = 8;
		mLineHeight = (int)(-fontMetrics.ascent + fontMetrics.descent);
		mEllipsisWidth = (int)mPaint.measureText(new String("."));
	}
	private void getGlyphData(long handle, String text) {
		int advance = (int)mPaint.measureText(text);
		mBitmap.eraseColor(0x00FFFFFF);
		Rect txtR = new Rect();
		
		// Bounds come from the first character only; a zero height, as for a space, is replaced by
		// the font size.
		mPaint.getTextBounds(text, 0, 1, txtR);
		if (txtR.height() == 0) {
			txtR.bottom = txtR.top + mSize;
		}
		// Drawing at minus the bounds origin puts the glyph's top-left corner at the bitmap
		// origin.
		mCanvas.drawText(text, -txtR.left, -txtR.top, mPaint);
		nativeSetGlyphData(handle, txtR.width(), txtR.height(), advance, 0, txtR.left, -txtR.top);
	}
	private Bitmap getBitmap() {
		return mBitmap;
	}
	private void getRect(long handle, String text) {
		nativeSetFontRect(handle, 0, 0, (int)mPaint.measureText(text), mLineHeight);
	}
	private void getFontMetrics(long handle) {
		nativeSetFontMetrics(handle , mAscent, mLineHeight, mBitDepth, mEllipsisWidth);
	}
	private static native void nativeSetGlyphData(long handle, int width, int height, int advance, int left, int top, int leftPos);
	private static native void nativeSetFontRect(long handle, int left, int top, int right, int bottom);
	private static native void nativeSetFontMetrics(long handle, int ascent, int lineHeight, int bitDepth, int charWidth);
}
