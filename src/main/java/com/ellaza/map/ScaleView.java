/*
 * Draws a map scale bar at the top right of the view. updateScale turns a zoom index into a label
 * and a bar width in pixels, using the renderer's map scale and the screen density. onDraw then
 * renders the label above the bar, and can add an imperial label and tick bar below it. The
 * renderer's zoom-level range picks the tables: decimal steps when its Y is 14 or 17, power-of-two
 * steps otherwise. setMapView must come before updateScale, the Context must be an Activity, and
 * nothing is drawn until updateScale has set the text.
 */
package com.ellaza.map;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

import com.ellaza.mapdal.ResourceManager;

/**
 * 比例尺控件
 */
public class ScaleView extends View {
	private static final String[] SCALE_DESCS = new String[] { "500km", "250km", "100km", "50km", "25km",
			"10km", "5km", "2.5km", "1km", "500m", "250m", "100m", "50m", "25m", "10m", "5m", "1m", "0.5m" };
	/**
	 * 0.805 × 2 km ≈ 1 mile, so a mile bar is 0.805 the length of a 2 km bar; at index 0, 250 mi ≈
	 * 402 km, and 402 / 500 = 0.805.
	 */
	private static final float Miles2TwoKm = 0.805f; // 1mile = 1.609344km
	private static final String[] SCALE_DESCS_INCH = new String[] { "250mi", "125mi", "50mi", "25mi", "12.5mi",
			"5mi", "2.5mi", "1mi", "0.5mi", "1000ft", "500ft", "200ft", "100ft", "50ft", "20ft", "10ft", "2ft", "1ft" };
	/**
	 * Each entry is twice the distance in metres of the SCALE_DESCS label at the same index
	 * (1000000 for "500km"), and the final / 2 in updateScale undoes this.
	 */
	private static final int[] SCALE_VALUE = new int[] { 1000000, 500000, 200000, 100000, 50000, 20000, 10000,
			5000, 2000, 1000, 500, 200, 100, 50, 20, 10, 5, 2 };
	/**
	 * Power-of-two labels used when the zoom range Y is neither 14 nor 17; in that mode the metric
	 * and imperial texts both come from this table.
	 */
	private static final String[] SCALE_DESCS_N = new String[] { "1048km", "524km", "262km", "130km", "65km",
			"32km", "16km", "8km", "4km", "2km", "1km", "512m", "256m", "128m", "64m", "32m", "16m", "8m", "4m", "2m" };
	private static final int[] SCALE_VALUE_N = new int[] { 1048576, 524288, 262144, 131072, 65536, 32768,
			16384, 8192, 4096, 2048, 1024, 512, 256, 128, 64, 32, 16, 8, 4, 2 };
	/**
	 * Used for foot labels against their metric pair, e.g. 1000 ft = 304.8 m against 500 m gives
	 * 304.8 / 500 = 0.6096.
	 */
	private static final float TwoFt2Meter = 0.6096f; // 2ft = 0.6096m
	private static final float In2Cm = 2.54f;

	private MapView mMapView = null;
	private Paint mPaint = null;
	private NinePatch mNinePatch = null;
	private Context mContext = null;
	/**
	 * Bar length in pixels; it keeps its previous value when a newly computed length is 400 or
	 * more.
	 */
	private int mScaleWidth = 0;
	/**
	 * Length of the imperial tick bar, derived from mScaleWidth and the label ratio in
	 * updateScale.
	 */
	private int mScaleWidthInch = 0;
	private int mScaleHeight = 6;
	private int mTextColor = Color.BLACK;
	private String mText = null;
	private String mTextInch = null;
	private int mTextSize = 19;
	private int mScaleSpace = 8;
	private int mScaleBorderColor = Color.BLACK;
	private int mScaleColor = Color.WHITE;
	/**
	 * Any value other than Align.center or Align.left is drawn right-aligned by onDraw.
	 */
	private int mTextAlign = Align.center;
	private boolean mIsInchEnable = false;

	private MapRenderer mMapRenderer = null;
	/**
	 * Loaded lazily by the getScale* helpers; its Y value selects the decimal or power-of-two
	 * tables.
	 */
	private Vector2DF mZoomLevelRange = null;

	/**
	 * Rects and points are reused by every onDraw and drawScale call instead of being allocated
	 * per frame.
	 */
	private Rect mClipRect = new Rect();
	private Rect mScaleRect = new Rect();
	private Rect mScaleLineRect = new Rect();
	private PointF mPoint1 = new PointF();
	private PointF mPoint2 = new PointF();
	private PointF mPoint3 = new PointF();
	private PointF mPoint4 = new PointF();

	/**
	 * 比例尺的靠边枚举
	 */
	public static class Align {
		static final int center = 0;
		/** 在右侧 */
		static final int right = 1;
		/** 在左侧 */
		static final int left = 2;
	}

	public ScaleView(Context context) {
		super(context);
		init(context);
		mContext = context;
	}


	public ScaleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		mContext = context;
	}

	private void init(Context context) {
		mPaint = new Paint();
	}

	public void setMapView(MapView mapView) {
		this.mMapView = mapView;
	}

	/**
	 * 设置比例尺边界颜色
	 * 
	 * @param color
	 */
	public void setScaleBorderColor(int color) {
		mScaleBorderColor = color;
	}

	/**
	 * 设置比例尺内部颜色
	 * 
	 * @param color
	 */
	public void setScaleColor(int color) {
		mScaleColor = color;
	}

	/**
	 * 设置文字对齐方式
	 * 
	 * @param textAlign
	 */
	public void setTextAlign(int textAlign) {
		mTextAlign = textAlign;
	}

	/**
	 * 设置是否显示英制文字
	 * 
	 * @param enable
	 */
	public void enableInchScale(boolean enable) {
		mIsInchEnable = enable;
	}

	/**
	 * 设置比例尺资源
	 * 
	 * @param resId
	 */
	public void setScaleResource(int resId) {
		Bitmap b = BitmapFactory.decodeResource(ResourceManager.getResources(), resId);
		// Once a nine-patch is set, onDraw stretches it over the bar rect instead of drawing
		// lines, and the imperial bar is not drawn.
		mNinePatch = new NinePatch(b, b.getNinePatchChunk(), null);
		invalidate();
	}

	/**
	 * 更新比例尺
	 * 
	 * @param scale
	 *            比例尺的级别
	 */
	public void updateScale(float scale) {
		if (mMapView == null) {
			return;
		}

		// Clamps to 0..17, the index range of SCALE_DESCS; the int casts below drop any fractional
		// part.
		if (scale < 0) {
			scale = 0;
		}
		if (scale >= SCALE_DESCS.length) {
			scale = SCALE_DESCS.length - 1;
		}

		if (mMapRenderer == null) {
			// The renderer is fetched once and must be set before the getScale* helpers run, since
			// they read the zoom range from it.
			mMapRenderer = mMapView.getMapRenderer();
		}
		
		// getScaleDesc loads mZoomLevelRange on first use, so it must run before the zoom range is
		// read below.
		mText = getScaleDesc((int) scale);
		mTextInch = getScaleDescInch((int) scale);
		
		// The cast needs an Activity context; any other Context throws ClassCastException here.
		Display display = ((Activity)mContext).getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		// Example: value 1000 (label "500m"), map scale 50000, 160 dpi: 1000 / 50000 × 100 = 2, ×
		// 160 / 2.54 ≈ 126, / 2 ≈ 63 pixels.
		float pixels = getScale((int) scale) / mMapRenderer.getTraditionalMapScale() * 100 * (metrics.densityDpi / In2Cm) / 2;
		// A length of 400 pixels or more is dropped and the previous width stays.
		if (pixels < 400) {
			mScaleWidth = (int) pixels;
		}
		
		// In power-of-two mode the imperial label is the same as the metric one, so both bars have
		// the same length.
		if (mZoomLevelRange.getY() != 14.0f && mZoomLevelRange.getY() != 17.0f) {
			mScaleWidthInch = mScaleWidth;
		} else if ((int) scale < 7 || (int) scale == 8) {
			mScaleWidthInch = (int) (mScaleWidth * Miles2TwoKm);
		} else if ((int) scale == 7) {
			// Index 7 pairs 1 mi (1.609 km) with 2.5 km: 1.609 / 2.5 ≈ 0.644 = 0.805 × 0.8.
			mScaleWidthInch = (int) (mScaleWidth * Miles2TwoKm * 0.8);
		} else {
			mScaleWidthInch = (int) (mScaleWidth * TwoFt2Meter);
		}
		// postInvalidate lets updateScale be called from a non-UI thread.
		postInvalidate();
	}
	
	public void updateScaleTextColor(int textColor) {		
		mTextColor = textColor;
		// invalidate must be called on the UI thread, unlike updateScale's postInvalidate.
		invalidate();
	}
	
	private String getScaleDesc(int scale) {
		String scaleDesc = null;
		if ((mZoomLevelRange == null)) {
			mZoomLevelRange = mMapRenderer.getZoomLevelRange();
		}
		if (mZoomLevelRange.getY() == 14.0f || mZoomLevelRange.getY() == 17.0f) {
			scaleDesc = SCALE_DESCS[scale];
		} else {
			scaleDesc = SCALE_DESCS_N[scale];
		}
		return scaleDesc;
	}
	
	private String getScaleDescInch(int scale) {
		String scaleDescInch = null;
		if ((mZoomLevelRange == null)) {
			mZoomLevelRange = mMapRenderer.getZoomLevelRange();
		}
		if (mZoomLevelRange.getY() == 14.0f || mZoomLevelRange.getY() == 17.0f) {
			scaleDescInch = SCALE_DESCS_INCH[scale];
		} else {
			// Imperial text falls back to the power-of-two metric labels outside the 14/17 ranges.
			scaleDescInch = SCALE_DESCS_N[scale];
		}
		return scaleDescInch;
	}
	
	private int getScale(int scale) {
		int scaleValue = 0;
		if ((mZoomLevelRange == null)) {
			mZoomLevelRange = mMapRenderer.getZoomLevelRange();
		}
		if (mZoomLevelRange.getY() == 14.0f || mZoomLevelRange.getY() == 17.0f) {
			scaleValue = SCALE_VALUE[scale];
		} else {
			scaleValue = SCALE_VALUE_N[scale];
		}
		return scaleValue;
	}

	@Override
	public void setBackgroundResource(int resid) {
		// A background resource is turned into the scale bar's nine-patch rather than the view's
		// background.
		setScaleResource(resid);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mText != null) {
			mPaint.setAntiAlias(true);
			mPaint.setColor(mTextColor);
			mPaint.setTextSize(mTextSize);
			mPaint.setTypeface(Typeface.create((String) null, Typeface.BOLD));
			canvas.getClipBounds(mClipRect);
			// The bar's right edge meets the clip's right edge; with the defaults, top = 19 + 8 =
			// 27 and bottom = 33.
			int sw = mClipRect.width() - mScaleWidth;
			mScaleRect.set(sw, mTextSize + mScaleSpace, sw + mScaleWidth, mTextSize
					+ mScaleSpace + mScaleHeight);

			// 计算位置
			if (mTextAlign == Align.center) {
				mPaint.setTextAlign(Paint.Align.CENTER);
				// The baseline is at 19 + 8 = 27, which equals the bar top with the default sizes,
				// so the text sits just above the bar.
				canvas.drawText(mText, (mScaleRect.left + mScaleRect.right) / 2, mTextSize
						+ 8, mPaint);
				if (mIsInchEnable) {
					// The imperial bar starts at the same left edge but is (inch − metric) pixels
					// longer, so half that shift re-centres the text on it. Its baseline is 33 × 2
					// − 27 + 18 = 57 with the defaults.
					canvas.drawText(
							mTextInch,
							(mScaleRect.left + mScaleRect.right + (mScaleWidthInch - mScaleWidth)) / 2,
							mScaleRect.bottom * 2 - mScaleRect.top + 18, mPaint);
				}
			} else if (mTextAlign == Align.left) {
				mPaint.setTextAlign(Paint.Align.LEFT);
				canvas.drawText(mText, mScaleRect.left + 20, mTextSize + 8, mPaint);
				if (mIsInchEnable) {
					canvas.drawText(mTextInch, mScaleRect.left + 20, mScaleRect.bottom * 2
							- mScaleRect.top + 18, mPaint);
				}
			} else {
				mPaint.setTextAlign(Paint.Align.RIGHT);
				// The text ends 20 pixels inside the bar's right end, and the imperial label is
				// shifted by the width difference to follow its own bar's end.
				canvas.drawText(mText, mScaleRect.right - 20, mTextSize + 8, mPaint);
				if (mIsInchEnable) {
					canvas.drawText(mTextInch, mScaleRect.right - 20 + (mScaleWidthInch - mScaleWidth),
							mScaleRect.bottom * 2 - mScaleRect.top + 18, mPaint);
				}
			}

			if (mNinePatch != null) {
				mNinePatch.draw(canvas, mScaleRect);
			} else {
				// 阴影
				mPaint.setShadowLayer(0, 0, 0, Color.WHITE);

				// 比例尺外边框
				mPaint.setColor(mScaleBorderColor);
				// The dark outer pass (stroke 7) runs first, and the lighter inner pass (stroke 5,
				// inset 1 px at top and right) is drawn over it, leaving a dark outline.
				drawScale(canvas, mScaleRect, 8, 7);
				if (mIsInchEnable) {
					// The imperial rect starts at the metric bar's bottom, so its ticks hang below
					// and share the metric bar's horizontal line.
					mScaleLineRect.set(mScaleRect.left, mScaleRect.bottom, mScaleRect.right
							+ (mScaleWidthInch - mScaleWidth), mScaleRect.bottom * 2
							- mScaleRect.top - 5);
					drawScaleDef(canvas, mScaleLineRect, 8, 7);
				}
				// 比例尺内部
				mPaint.setColor(mScaleColor);
				mScaleLineRect.set(mScaleRect.left, mScaleRect.top + 1, mScaleRect.right - 1,
						mScaleRect.bottom);
				drawScale(canvas, mScaleLineRect, 7, 5);
				if (mIsInchEnable) {
					mScaleLineRect.set(mScaleRect.left, mScaleRect.bottom, mScaleRect.right
							+ (mScaleWidthInch - mScaleWidth) - 1, mScaleRect.bottom * 2
							- mScaleRect.top);
					drawScaleDef(canvas, mScaleLineRect, 8, 5);
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Draws a U shape from left tick, bottom line and right tick. The right x is pulled in by half
	 * the stroke so the stroke stays inside the rect, and the ticks run half a stroke lower to
	 * cover the corners.
	 */
	private void drawScale(Canvas canvas, Rect rect, int height, float lineWidth) {
		mPoint1.set(rect.left, rect.top);
		mPoint2.set(rect.left, rect.top + height);
		mPoint3.set(rect.right - lineWidth / 2, rect.top + height);
		mPoint4.set(rect.right - lineWidth / 2, rect.top);

		mPaint.setStrokeWidth((int) lineWidth);
		canvas.drawLine(mPoint1.x, mPoint1.y, mPoint2.x, mPoint2.y + lineWidth / 2, mPaint);
		canvas.drawLine(mPoint2.x, mPoint2.y, mPoint3.x, mPoint3.y, mPaint);
		canvas.drawLine(mPoint3.x, mPoint3.y + lineWidth / 2, mPoint4.x, mPoint4.y, mPaint);
	}

	/**
	 * Same points as drawScale, but only the two vertical ticks are drawn, with no horizontal
	 * line.
	 */
	private void drawScaleDef(Canvas canvas, Rect rect, int height, float lineWidth) {
		mPoint1.set(rect.left, rect.top);
		mPoint2.set(rect.left, rect.top + height);
		mPoint3.set(rect.right - lineWidth / 2, rect.top + height);
		mPoint4.set(rect.right - lineWidth / 2, rect.top);

		mPaint.setStrokeWidth((int) lineWidth);
		canvas.drawLine(mPoint1.x, mPoint1.y, mPoint2.x, mPoint2.y + lineWidth / 2, mPaint);
		canvas.drawLine(mPoint3.x, mPoint3.y + lineWidth / 2, mPoint4.x, mPoint4.y, mPaint);
	}
}
