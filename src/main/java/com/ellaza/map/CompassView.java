/*
 * Shows a compass needle that turns against the map heading and, when tapped, animates the map
 * back to heading 0 and elevation 90. updateHeading stores the target angle, then runs
 * startRotationAnimation directly on the main thread or through CompassViewHandler from other
 * threads. A rotation that ends exactly at north posts mRunnable, which starts a fade. The fade's
 * end hides the view unless the heading has moved away in the meantime. mOldHeading and
 * mNewHeading are shared by all these paths, and setVisibility resets mOldHeading whenever the
 * view is shown.
 */
package com.ellaza.map;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.ellaza.mapdal.NativeEnv;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**<pre>
 * 适用于展示指南针
 * 点击后，会将当前Elevation和Heading值置为默认。
 * </pre>
 */
public class CompassView extends ImageView {
	
	private static final String TAG = "[CompassView]";
	
	public static final int ROTATION_ANIMATION_DURATION = 400;
	public static final int ALPHA_ANIMATION_DURATION = 400;

	private MapView mMapView = null;
	private OnClickListener mOnClickListener = null;
	/**
	 * Angle the needle last rotated to; 0 means north, and the tap handler ignores taps while it
	 * is 0.
	 */
	private float mOldHeading = 0.0f;
	/**
	 * Latest target angle, 360 minus the map heading. The listeners and mRunnable read it when
	 * they fire, so they see the newest value rather than the one from when they were scheduled.
	 */
	private float mNewHeading = 0.0f;
	private Context mContext = null;
	private Handler mHandler = null;
	private RotateAnimation mAnimation = null;
	private AlphaAnimation mAlphaAnimation = null;
	/**
	 * When false, reaching north never starts the fade, so the compass stays shown.
	 */
	private boolean mEnableGoneUnderNorthMode = true;
	
	
	public CompassView(Context context) {
		super(context);
		init(context);
	}
	
	public CompassView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context) {
		mOldHeading = 0.0f;
		mContext = context;
		//init alpha animation
		mAlphaAnimation = new AlphaAnimation(1.0f, 0f);
		mAlphaAnimation.setDuration(ALPHA_ANIMATION_DURATION);
		mAlphaAnimation.setInterpolator(new DecelerateInterpolator());
		// Keeps the view transparent after the fade until setVisibility(GONE) runs in
		// onAnimationEnd.
		mAlphaAnimation.setFillAfter(true);
		mAlphaAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				// If the heading left north before the fade started, the fade is dropped so the
				// needle stays visible.
				if (mNewHeading != 360.0f && mNewHeading != 0.0f) {
					mAlphaAnimation.cancel();
				}
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				if (mNewHeading != 360.0f && mNewHeading != 0.0f) {
					mAlphaAnimation.cancel();
				}
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				if (mNewHeading == 360.0f || mNewHeading == 0.0f) {
					setVisibility(View.GONE);
				}
			}
		});
		//set click listener
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap only acts when a map is attached and the needle is off north; the custom
				// listener runs only in that case.
				if (mMapView != null && mOldHeading != 0.0f) {
					// Heading and elevation are changed between beginAnimations and
					// commitAnimations so both animate together over 400 ms.
					mMapView.getMapRenderer().beginAnimations();
					mMapView.getMapRenderer().setHeading(0);
					mMapView.getMapRenderer().setElevation(90);
					mMapView.getMapRenderer().commitAnimations(ROTATION_ANIMATION_DURATION, 0);
					if (mOnClickListener != null) {
						mOnClickListener.onClick(v);
					}
				}
			}
		});
		//init handler
		mHandler = new CompassViewHandler(this);
	}
	
	public void enableGoneUnderNorthMode(boolean enable) {
		mEnableGoneUnderNorthMode = enable;
	}
	
	/**
	 * 设置点击复位后额外调用的回调
	 * @param l
	 *            The callback that will run
	 */
	public void setCustomOnClickListener(OnClickListener l) {
		mOnClickListener = l;
	}
	
	public OnClickListener getCustomOnClickListener() {
		return mOnClickListener;
	}
	
	public void setMapView(MapView mapView) {
		mMapView = mapView;
	}
	
	public void updateHeading(float heading) {
		// Once the view is GONE or INVISIBLE, updates are ignored until a caller makes it visible
		// again.
		if (this.getVisibility() == ImageView.VISIBLE) {
			// Subtracted from 360 so the needle turns opposite to the map: a heading of 90 gives a
			// rotation of 270, and 0 gives 360, which counts as north.
			mNewHeading = 360.0f - heading;
			// 若调用来自非主线程，转到Handler中执行
			if (Thread.currentThread().getId() != NativeEnv.getMainThreadId()) {
				// Removing the pending message first leaves at most one queued. The handler reads
				// mNewHeading when it runs, so only the newest heading is animated.
				mHandler.removeMessages(0);
				mHandler.sendEmptyMessage(0);
			} else {
				startRotationAnimation();
			}
		}
	}

	@Override
	public void setVisibility(int visibility) {
		// Hiding stops any running rotation or fade; showing resets mOldHeading to 0 so the next
		// rotation starts from north.
		if (visibility == ImageView.GONE || visibility == ImageView.INVISIBLE) {
			clearAnimation();
		} else {
			mOldHeading = 0.0f;
		}
		super.setVisibility(visibility);
	}
	
	private void startRotationAnimation() {
		// Skips the work when the target equals the current angle within a tiny tolerance.
		if (Math.abs(mOldHeading - mNewHeading) < 0.0000001) {
			return;
		}
		if (mAnimation != null && !mAnimation.hasEnded()) {
			mAnimation.cancel();
		}
		// Sets the image to fully opaque, 255 being the top of the int alpha range.
		setAlpha(255);
		if (this.getVisibility() != ImageView.VISIBLE) {
			this.setVisibility(ImageView.VISIBLE);
		}
		float toDegrees = mNewHeading;
		float fromDegrees = mOldHeading;
		//跨越0/360度时沿较短方向旋转
		if (mOldHeading > 315 && mOldHeading <= 360 && mNewHeading < 45) {
			// Crossing north takes the short way: old 350 and new 10 animate from 350 to 370, a
			// turn of 20 degrees instead of 340 back.
			toDegrees += 360;
		} else if(mOldHeading < 45 && mNewHeading > 315 && mNewHeading <= 360) {
			// Old 10 and new 350 animate from 370 down to 350.
			fromDegrees += 360;
		}
		mAnimation = new RotateAnimation(
				fromDegrees, toDegrees,
				Animation.RELATIVE_TO_SELF, 0.5f, 
				Animation.RELATIVE_TO_SELF, 0.5f);
		mAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Only an exact 0 or 360 target schedules the fade; an angle such as 0.5 keeps the
				// compass on screen.
				if (mNewHeading == 360.0f || mNewHeading == 0.0f) {
					mHandler.post(mRunnable);
				}
			}
		});
		// Recorded before the animation runs, so a later update starts from this target even if
		// this rotation is cut short.
		mOldHeading = mNewHeading;
		mAnimation.setDuration(50);
		// Keeps the final angle after the 50 ms rotation instead of snapping back to 0.
		mAnimation.setFillAfter(true);
		startAnimation(mAnimation);
		invalidate();
	}
	
	/**
	 * Loads a drawable from the app assets. On an IOException the current image is left as it is,
	 * and the stream is closed in either case.
	 */
	public void setBackground(String assetName) {
		InputStream is = null;
		try {
			is = mContext.getAssets().open(assetName);
			setImageDrawable(Drawable.createFromStream(is, assetName));
		} catch (IOException e) {
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) { }
			}
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		Drawable drawable = getDrawable();	
		if (drawable == null) {
			drawable = getBackground();
		}
		// Without an image or background the view takes no space; otherwise it is a 48dp square,
		// such as 144 pixels at 480 dpi.
		if (drawable == null) {
			setMeasuredDimension(0, 0);
		} else {
			// 48dp换算为像素
			int size = (int) (getResources().getDisplayMetrics().densityDpi * 48.0f / 160.0f);
			setMeasuredDimension(size, size);
		}
	}
	
	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			// Checked again when run, since the heading may have moved off north between posting
			// and running.
			if (mEnableGoneUnderNorthMode && 
					(mNewHeading == 360.0f || mNewHeading == 0.0f)) {
				mAlphaAnimation.reset();
				startAnimation(mAlphaAnimation);
			}
		}
	};
	
	/**
	 * Holds the view weakly so queued messages do not keep it alive; a message arriving after the
	 * view is collected is dropped.
	 */
	private static class CompassViewHandler extends Handler{
		private WeakReference<CompassView> mCompassView = null;
		
		public CompassViewHandler(CompassView view){
			mCompassView = new WeakReference<CompassView>(view);
		}
		
		@Override
		public void handleMessage(Message msg) {
			CompassView view = mCompassView.get();
			if (view != null) {
				view.startRotationAnimation();
			}
		}
	}
}
