/*
 * Shows a vertical pair of zoom-in and zoom-out buttons that step the zoom of an attached
 * MapView's renderer. Each click works out a new level, clamps it to the renderer's range and
 * starts an animated zoom. A button's enabled flag marks whether it has hit a limit: the button is
 * disabled at its end of the range and re-enabled once the level moves away. Zoom changes reported
 * from other threads are passed to a handler, so the button update runs on the handler's thread.
 * Images for each button state come from resource ids or asset files; a button with no normal
 * image is laid out at zero size.
 */
package com.ellaza.map;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ZoomButton;

import com.ellaza.mapdal.NativeEnv;
import com.ellaza.mapdal.ResourceManager;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

public class ZoomView extends LinearLayout {
		
	private final static String TAG = "[ZoomView]";
	
	/**
	 * Added to or subtracted from the current level on each click, so 1.0 moves one whole level
	 * per press.
	 */
	private float mZoomStep = 1.0f;								//缩放步长
	
	private Context mContext = null;
	
	private Handler mHandler = null;
	
	private MapView mMapView = null;
	
	/**
	 * Read from the renderer the first time it is needed and then kept, so later changes to the
	 * renderer's range are not seen here.
	 */
	private Vector2DF mZoomLevelRange = null;
		
	protected ZoomButton zoomOutButton = null;					//地图缩小按钮
		
	protected ZoomButton zoomInButton = null;					//地图放大按钮
	
	private Drawable mZoomInNormalImg = null;
	
	private Drawable mZoomInDisableImg = null;
	
	private Drawable mZoomInClickedImg = null;
	
	private Drawable mZoomOutNormalImg = null;
	
	private Drawable mZoomOutDisableImg = null;
	
	private Drawable mZoomOutClickedImg = null;
	
	/**
	 * Latest level given to updateZoomLevel; updateZoom reads it from here, so queued messages
	 * need carry no value.
	 */
	private float mZoomLevel = 0.0f;
	
	public ZoomView(Context context) {
		super(context);
		init(context);
	}

	public ZoomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	/**
	 * Both constructors come here, and the buttons are created, added and wired before any image
	 * has been set.
	 */
	private void init(Context context) {

		mContext = context;
		
		zoomInButton = new ZoomButton(context);
		zoomOutButton = new ZoomButton(context);
		
		zoomInButton.setZoomSpeed(100);
		zoomOutButton.setZoomSpeed(100);
		
		zoomInButton.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		zoomOutButton.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		this.setOrientation(VERTICAL);
		this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		this.setGravity(Gravity.RIGHT);
		
		this.addView(zoomInButton);
		this.addView(zoomOutButton);
		
		//地图放大
		zoomInButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setZoom(true);
			}
		});

		//地图缩小 
		zoomOutButton.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {		
				setZoom(false);
			}
		});

		// Swaps in the pressed image while the finger is down and the normal one on release;
		// returning false lets the button still handle the click and its own press state.
		zoomInButton.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if(null != mZoomInClickedImg) {
						zoomInButton.setImageDrawable(mZoomInClickedImg);
					}
					break;
					
				case MotionEvent.ACTION_UP:		
					if(null != mZoomInClickedImg) {
						zoomInButton.setImageDrawable(mZoomInNormalImg);
					}
					break;
				}
				
				return false;
			}
		});
		
		zoomOutButton.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					zoomOutButton.setImageDrawable(mZoomOutClickedImg);
					break;
					
				case MotionEvent.ACTION_UP:			
					zoomOutButton.setImageDrawable(mZoomOutNormalImg);
					break;
				}
				return false;
			}
		});
				
		// The handler keeps only a weak reference to this view, so messages still queued do not
		// keep it alive.
		mHandler = new ZoomViewHandler(this);
	}
	
	/**
	 * Does nothing until setMapView has been called. For example, with step 1, current level 11.5
	 * and a maximum of 12, zooming in gives 12.5, which is clamped to 12, and the zoom-in button
	 * is disabled. The opposite button is re-enabled because a step the other way always moves it
	 * off its limit.
	 */
	private void setZoom(boolean flag) {
		if(null != mMapView) {
			MapRenderer mRender = mMapView.getMapRenderer();
			
			final float currentZoom = mRender.getZoomLevel();
			
			if(null == mZoomLevelRange) {
				mZoomLevelRange = mRender.getZoomLevelRange();
			}
			float newZoomLevel = 0.0f;
			if(flag) {
				newZoomLevel = currentZoom + mZoomStep;
				if(newZoomLevel >= mZoomLevelRange.getY()) {
					newZoomLevel = mZoomLevelRange.getY();
					setZoomInBackgroundImg(Type.disabled);
				}
				
				if(!zoomOutButton.isEnabled()) {
					setZoomOutBackgroundImg(Type.normal);
				}
				
			} else {
				newZoomLevel = currentZoom - mZoomStep;
				if(newZoomLevel <= mZoomLevelRange.getX()) {
					newZoomLevel = mZoomLevelRange.getX();
					setZoomOutBackgroundImg(Type.disabled);
				}
				
				if(!zoomInButton.isEnabled()) {
					setZoomInBackgroundImg(Type.normal);
				}
			}
			
	        // The level change is wrapped in the renderer's begin and commit calls so that it is
	        // animated rather than applied at once.
	        mRender.beginAnimations();
	        mRender.setZoomLevel(newZoomLevel);
	        mRender.commitAnimations(300, 0);			
		}
	}
	
	/**
	 * 设置MapView
	 * @param mv
	 */
	public void setMapView(MapView mv) {
		this.mMapView = mv;
	}

	
	/**
	 * 设置地图缩放步长
	 * @param step
	 */
	public void setZoomStep(float step) {
		this.mZoomStep = step;
	}
	
	/**
	 * 获取放大按钮
	 * @return
	 */
	public ZoomButton getZoomInButton() {
		return zoomInButton;
	}

	/**
	 * 设置地图放大按钮
	 * @param zoomInButton
	 */
	public void setZoomInButton(ZoomButton zoomInButton) {
		this.zoomInButton = zoomInButton;
	}

	/**
	 * 获取缩小按钮
	 * @return
	 */
	public ZoomButton getZoomOutButton() {
		return zoomOutButton;
	}

	/**
	 * 设置地图缩小按钮
	 * @param zoomOutButton
	 */
	public void setZoomOutButton(ZoomButton zoomOutButton) {
		this.zoomOutButton = zoomOutButton;
	}
	
	/**
	 * 设置放大按钮背景样式
	 * @param resIds
	 * @param type
	 */
	public void setZoomInBackground(int[] resIds, int[] type) {
		
		if(null == resIds || null == type || type.length != resIds.length || type.length != 3) {
			return;
		}
		
		for (int i = 0; i < type.length; i++) {
			switch (type[i]) {
			case Type.normal:
				mZoomInNormalImg = ResourceManager.getDrawable(resIds[i]);
				zoomInButton.setImageDrawable(mZoomInNormalImg);
				break;
				
			case Type.disabled:
				mZoomInDisableImg = ResourceManager.getDrawable(resIds[i]);
				break;

			case Type.pressed:
				mZoomInClickedImg = ResourceManager.getDrawable(resIds[i]);
				break;
				
			default:
				break;
			}
		}
	}

	/**
	 * 设置缩小按钮背景样式
	 * @param resIds
	 * @param type
	 */
	public void setZoomOutBackground(int[] resIds, int[] type) {

		if(null == resIds || null == type || resIds.length != type.length || resIds.length != 3) {
			return;
		}
		
		for (int i = 0; i < type.length; i++) {
			switch (type[i]) { 
			case Type.normal:
				mZoomOutNormalImg = ResourceManager.getDrawable(resIds[i]);
				zoomOutButton.setImageDrawable(mZoomOutNormalImg);
				break;
				
			case Type.disabled:
				mZoomOutDisableImg = ResourceManager.getDrawable(resIds[i]);
				break;

			case Type.pressed:
				mZoomOutClickedImg = ResourceManager.getDrawable(resIds[i]);
				break;
				
			default:
				break;
			}
		}
	}

	/**
	 * 从assets文件设置缩小按钮背景样式
	 * @param path
	 * @param type
	 */
	void setZoomOutBackground(String[] path, int[] type) {
		
		if(null == path || null == type || path.length != type.length || path.length != 3) {
			return;
		}
		
		InputStream inputStream = null;
		for (int i = 0; i < path.length; i++) {
			try {
				inputStream = mContext.getAssets().open(path[i]);			
				switch (type[i]) {
				case Type.normal:
					mZoomOutNormalImg = Drawable.createFromStream(inputStream, path[i]);
					zoomOutButton.setImageDrawable(mZoomOutNormalImg);
					break;
								
				case Type.disabled:
					mZoomOutDisableImg = Drawable.createFromStream(inputStream, path[i]);
					break;
					
				case Type.pressed:
					mZoomOutClickedImg = Drawable.createFromStream(inputStream, path[i]);
					break;
					
				default:
					break;
				}
			} catch (IOException e) {
			} finally {
				// The stream is closed and cleared on every pass, so each path opens its own
				// stream.
				if(null != inputStream) {
					try {
						inputStream.close();
					} catch (IOException e) {
					}
					inputStream = null;
				}
			}	
		}
	}
	

	/**
	 * 从assets文件设置放大按钮背景样式
	 * @param path
	 * @param type
	 */
	void setZoomInBackground(String[] path, int[] type) {
		
		if(null == path || null == type || path.length != type.length || path.length != 3) {
			return;
		}
		
		InputStream inputStream = null;
		for (int i = 0; i < path.length; i++) {
			try {
				inputStream = mContext.getAssets().open(path[i]);			
				switch (type[i]) {
				case Type.normal:
					mZoomInNormalImg = Drawable.createFromStream(inputStream, path[i]);
					zoomInButton.setImageDrawable(mZoomInNormalImg);
					break;
								
				case Type.disabled:
					mZoomInDisableImg = Drawable.createFromStream(inputStream, path[i]);
					break;
					
				case Type.pressed:
					mZoomInClickedImg = Drawable.createFromStream(inputStream, path[i]);
					break;
					
				default:
					break;
				}
			} catch (IOException e) {
			} finally {
				if(null != inputStream) {
					try {
						inputStream.close();
					} catch (IOException e) {
					}
					inputStream = null;
				}
			}	
		}
	}
	
	/**
	 * The renderer may report levels from a thread other than the main one, which NativeEnv
	 * identifies. Those calls post an empty message so the button state is changed on the
	 * handler's thread; calls on the main thread update at once.
	 */
	public void updateZoomLevel(float zoomLevel) {
		this.mZoomLevel = zoomLevel;
		if(Thread.currentThread().getId() != NativeEnv.getMainThreadId()) {
			mHandler.sendEmptyMessage(0);
		} else {
			updateZoom();
		}
	}

	/**
	 * Disables the button whose limit has been reached and re-enables the other. For example, with
	 * range 3 to 18, a level of 18 disables zoom-in, 3 disables zoom-out, and 10 re-enables
	 * whichever was off.
	 */
	private void updateZoom() {
		if(null == mZoomLevelRange) {
			mZoomLevelRange = mMapView.getMapRenderer().getZoomLevelRange();
		}
		
		if(this.mZoomLevel >= mZoomLevelRange.getY()) {
			setZoomInBackgroundImg(Type.disabled);
			if(!zoomOutButton.isEnabled()) {
				setZoomOutBackgroundImg(Type.normal);
			}
		} else if(this.mZoomLevel <= mZoomLevelRange.getX()) {			
			setZoomOutBackgroundImg(Type.disabled);
			if(!zoomInButton.isEnabled()) {
				setZoomInBackgroundImg(Type.normal);
			}
		} else {
			if(!zoomInButton.isEnabled()) {
				setZoomInBackgroundImg(Type.normal);
			}

			if(!zoomOutButton.isEnabled()) {
				setZoomOutBackgroundImg(Type.normal);
			}
		}
	}
	
	/**
	 * Maps a Type constant to an enabled state and an image. Enabled state always changes, but the
	 * image only changes when one has been supplied. A pressed image is only shown on an enabled
	 * button.
	 */
	private void setZoomInBackgroundImg(int type) {
		switch (type) {
		case Type.pressed:
			if(null != mZoomInClickedImg && zoomInButton.isEnabled()) {
				zoomInButton.setImageDrawable(mZoomInClickedImg);
			}
			break;

		case Type.normal:
			zoomInButton.setEnabled(true);
			if(null != mZoomInNormalImg) {
				zoomInButton.setImageDrawable(mZoomInNormalImg);
			}
			break;
			
		case Type.disabled:
			zoomInButton.setEnabled(false);
			if(null != mZoomInDisableImg) {
				zoomInButton.setImageDrawable(mZoomInDisableImg);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Mirror of setZoomInBackgroundImg for the zoom-out button.
	 */
	private void setZoomOutBackgroundImg(int type) {
		switch (type) {
		case Type.pressed:
			if(null != mZoomOutClickedImg && zoomOutButton.isEnabled()) {
				zoomOutButton.setImageDrawable(mZoomOutClickedImg);
			}
			break;

		case Type.normal:
			zoomOutButton.setEnabled(true);
			if(null != mZoomOutNormalImg) {
				zoomOutButton.setImageDrawable(mZoomOutNormalImg);
			}
			break;
			
		case Type.disabled:
			zoomOutButton.setEnabled(false);
			if(null != mZoomOutDisableImg) {
				zoomOutButton.setImageDrawable(mZoomOutDisableImg);
			}
			break;
			
		default:
			break;
		}
	}

	static class ZoomViewHandler extends Handler {

		private WeakReference<ZoomView> mZoomView;

		public ZoomViewHandler(ZoomView zoomView) {	
			mZoomView = new WeakReference<ZoomView>(zoomView);
		}
		
		@Override
		public void handleMessage(Message msg) {
			// If the view has already been garbage collected, the message is dropped.
			ZoomView zoomView = mZoomView.get();
			if (zoomView != null) {
				zoomView.updateZoom();
			}
		}
	}
	
	/**
	 * Passes the visibility on to both buttons so they match this container.
	 */
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		zoomInButton.setVisibility(visibility);
		zoomOutButton.setVisibility(visibility);
	}
	
	/**
	 * Passes the same enabled state to both buttons.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		zoomInButton.setEnabled(enabled);
		zoomOutButton.setEnabled(enabled);
	}
	
	/**
	 * State codes used both by the setZoom*Background arrays and by the internal image switching.
	 */
	public final class Type {

		/**
		 * 按钮按下
		 */
		public final static int pressed = 0;
		
		/**
		 * 按钮不可用
		 */
		public final static int disabled = 1;
		
		/**
		 * 按钮状态正常
		 */
		public final static int normal = 2;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if(changed) {
			//按钮尺寸与间距以160dpi为基准按屏幕密度换算
			float den = getResources().getDisplayMetrics().densityDpi;
			
			// Scales a base size against 160 dpi, so a 320 dpi screen gives 44 × 320 / 160 = 88
			// pixels.
			int btnH = ((int) (den * 44.0f / 160.0f));
			
			LayoutParams lpo = (LayoutParams) zoomOutButton.getLayoutParams();
			// Starts at zero size, so a button without a normal image takes no space.
			lpo.height = 0;
			lpo.width = 0;
			if(null != mZoomOutNormalImg) {
				lpo.width = btnH;
				lpo.height = btnH;
			}
			zoomOutButton.setLayoutParams(lpo);
			LayoutParams lpi = (LayoutParams) zoomInButton.getLayoutParams();
			lpi.height = 0;
			lpi.width = 0;
			if(null != mZoomInNormalImg) {
				lpi.width = btnH;
				lpi.height = btnH;
				if(getOrientation() == HORIZONTAL) {
					// Margins sit only on the zoom-in button's right and bottom, setting the gap
					// to the zoom-out button. At 320 dpi they are 20 and 30 pixels.
					lpi.setMargins(0, 0, ((int) (den * 10.0f / 160.0f)), ((int) (den * 15.0f / 160.0f)));
				} else {
					lpi.setMargins(0, 0, 0, ((int) (den * 15.0f / 160.0f)));
				}
			}
			zoomInButton.setLayoutParams(lpi);
		}		
	}
}
