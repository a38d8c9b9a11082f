/*
 * An ImageView that shows an enlarged view drawn by native code. Most state lives in native code
 * behind static calls. Each view registers itself with nativeInit, and setLayoutParams passes its
 * size to native code. render then allocates an ARGB bitmap of that size, has native code paint
 * it, and either notifies the shared Listener or changes its own visibility. Painting is
 * serialized on NativeEnv.SyncObject, or on this class's SyncObject when caching is enabled; in
 * that case the last painted bitmap is kept through a weak reference that getBitmap returns.
 */
package com.ellaza.navi;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ellaza.mapdal.NativeEnv;

import java.lang.ref.WeakReference;

public class ExpandView extends ImageView {
	
	private static final String TAG = "[ExpandView]";
	
	/**
	 * Static, so a listener set through any instance applies to every ExpandView and decides
	 * whether render changes visibility itself.
	 */
	private static Listener mListener = null;
	
	private static boolean mEnableCacheBitmap = false;
	/**
	 * Weak, so the cache never keeps a bitmap alive; getBitmap returns null once the bitmap has
	 * been collected or recycled.
	 */
	private static WeakReference<Bitmap> mCacheBitmapReference = null;
	/**
	 * Lock held around native painting while caching is on, so code that holds it can read the
	 * cached bitmap between paints.
	 */
	public static Object SyncObject = new Object();
	
	private boolean mShouldDisplay= false;
	private int mWidth = 0;
	private int mHeight = 0;
	private Bitmap mBitmap = null;
	/**
	 * Last visibility applied through setVisibility, used to ignore repeated requests for the same
	 * state.
	 */
	private int mVisiable = View.VISIBLE;
	/**
	 * Set on every layout change so the next render replaces the bitmap with one of the new size.
	 */
	private boolean mNeedResize = false;
	
	public ExpandView(Context context) {
		super(context);
		
		init();
	}
	
	public ExpandView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init();
	}

	public ExpandView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		init();
	}

	public static void resizeScreen(int width, int height) {
		// Holds the same lock as uncached painting, so a resize does not interleave with it.
		synchronized (NativeEnv.SyncObject) {
			nativeResizeScreen(width, height);
		}
	}
	
	public static void closeOnce() {
		nativeCloseOnce();
	}
	
	public static void open() {
		nativeOpen();
	}
	
	public static boolean shouldDisplayOpenButton() {
		return nativeShouldDisplayOpenButton();
	}
	
	public static boolean shouldDisplay() {
		return nativeShouldDisplay();
	}
	
	public static Bitmap getBitmap() {
		
		if(mCacheBitmapReference != null) {
		
			Bitmap bitmap = mCacheBitmapReference.get();
			// The cached bitmap is returned only while native code says the view should display.
			if(shouldDisplay() && bitmap != null && !bitmap.isRecycled()) {
				return bitmap;
			}
		}
		
		return null;
	}
	
	private void init() {
		nativeInit(this);
	}
	
	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);
		
		// The new size reaches native code at once, but the bitmap itself is rebuilt only on the
		// next render.
		mWidth = params.width;
		mHeight = params.height;
		
		resizeScreen(mWidth, mHeight);
		mNeedResize = true;
	}
	
	@Override
	public void setVisibility(int v) {
		// Only real changes are acted on. Becoming visible reopens the view if native code offers
		// an open button, and any other state closes a displayed view once. The base class then
		// applies the new state.
		if (v != mVisiable) {
			switch (v) {
			case View.VISIBLE: {
				if (shouldDisplayOpenButton())
					open();
				break;
			}
			default: {
				if (shouldDisplay())
					closeOnce();
				break;
			}
			}
			
			mVisiable = v;
			
			super.setVisibility(v);
		}
	}
	
	public void setListener(Listener listener) {
		mListener = listener;
	}
	
	public static void setColorConfig(int key, boolean isDay, int color) {
		nativeSetColor(key, isDay, color);
	}
	
	public static int getColorConfig(int key, boolean isDay) {
		return nativeGetColor(key, isDay);
	}
	
	public static int setSizeConfig(int key, int value) {
		return nativeSetSize(key, value);
	}
	
	public static int getSizeConfig(int key) {
		return nativeGetSize(key);
	}
	
	public static void setOtherConfig(int key, boolean value) {
		nativeSetBooleanConfig(key, value);
	}
	
	public static boolean getOtherConfig(int key) {
		return nativeGetBooleanConfig(key);
	}
	
	public static void setUrlBase(String url) {
		nativeSetUrlBase(url);
	}
	
	public static String getUrlBase() {
		return nativeGetUrlBase();
	}
	
	public static void setMode(int mode) {
		nativeSetMode(mode);
	}
	
	public static int getMode() {
		nativeGetMode();
		return nativeGetMode();
	}
	
	public static void enableCacheBitmap(boolean enable) {
		
		mEnableCacheBitmap = enable;
	}
	
	public static void render(Bitmap bitmap) {
		
		if(mEnableCacheBitmap) {
			
			// Painting and storing the reference happen under one lock, so a holder of SyncObject
			// sees either the old bitmap or a fully painted new one.
			synchronized(SyncObject) {
				
				nativeRender(bitmap);
				mCacheBitmapReference = new WeakReference<Bitmap>(bitmap);
			}
		}
		else {
			
			synchronized(NativeEnv.SyncObject) {
				
				nativeRender(bitmap);
			}
		}
	}
	
	private void render() {
		if (shouldDisplay()) {
			// A bitmap is made on first display or after a layout change. For example, after
			// setLayoutParams with 400x300, the next render creates a 400x300 ARGB_8888 bitmap and
			// sets it as the image.
			if (null == mBitmap || mNeedResize) {
				mBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
				setImageBitmap(mBitmap);
				mNeedResize = false;
				
				if(mEnableCacheBitmap) {
					
					mCacheBitmapReference = new WeakReference<Bitmap>(mBitmap);
				}
			}
			
			if(mEnableCacheBitmap) {
	    		
		    	synchronized(SyncObject) {
		    		
		    		nativeRender(mBitmap);
		    	}
		    	
		    	// The cache is pointed at this view's bitmap only when it is empty or its bitmap
		    	// was collected; otherwise a bitmap cached by the static render keeps its place.
		    	if (mCacheBitmapReference == null || mCacheBitmapReference.get() == null) {
		    		
		    		mCacheBitmapReference = new WeakReference<Bitmap>(mBitmap); 
		    	}
	    	} 
	    	else {
	    		
	    		synchronized(NativeEnv.SyncObject) {
	    			
	    			nativeRender(mBitmap);
	    		}
	    	}
			
			invalidate();
			
			// With a listener the host decides how to show the view; without one the view makes
			// itself visible.
			if (null != mListener)
				mListener.onShouldDisplay();
			else
				setVisibility(View.VISIBLE);
				
			mShouldDisplay = true;
		}
		else {
			if (null != mListener) {
				// onShouldHidden fires only on the change from displayed to hidden. The bitmap is
				// then recycled and dropped, so the next display allocates a fresh one. Without a
				// listener, the bitmap is kept and the view just becomes invisible.
				if (mShouldDisplay)
					mListener.onShouldHidden();
				
				if (null != mBitmap && !mBitmap.isRecycled())
					mBitmap.recycle();
				mBitmap = null;
			}
			else
				setVisibility(View.INVISIBLE);
			
			mShouldDisplay = false;
		}
		
		// Checked on every render, so the listener can receive onShouldDisplayOpenButton many
		// times.
		if (shouldDisplayOpenButton() && null != mListener)
			mListener.onShouldDisplayOpenButton();
	}
	
	@Override
	protected void finalize() throws Throwable {
		try {
			if (null != mBitmap && !mBitmap.isRecycled())
				mBitmap.recycle();
			mBitmap = null;
		} finally {
			super.finalize();
		}
	}

	private static native void nativeResizeScreen(int width, int height);
	private static native void nativeCloseOnce();
	private static native void nativeOpen();
	private static native boolean nativeShouldDisplayOpenButton();
	private static native boolean nativeShouldDisplay();
	
	private static native void nativeInit(ExpandView view);
	
	private static native void nativeSetColor(int key, boolean isDay, int argb);
	private static native int nativeGetColor(int key, boolean isDay);
	private static native int nativeSetSize(int key, int value);
	private static native int nativeGetSize(int key);
	private static native void nativeSetBooleanConfig(int key, boolean value);
	private static native boolean nativeGetBooleanConfig(int key);
	private static native void nativeSetUrlBase(String url);
	private static native String nativeGetUrlBase();
	private static native void nativeSetMode(int mode);
	private static native int nativeGetMode();
	
	private static native void nativeRender(Bitmap bitmap);

	public static interface Listener {
		public void onShouldDisplay();
		public void onShouldHidden();
		public void onShouldDisplayOpenButton();
	}
	
	/**
	 * Keys for setColorConfig and getColorConfig; each key holds separate ARGB colors for day and
	 * night.
	 */
	public class EVColor {
		public static final int titleBar = 1;
		public static final int progressBar = 2;
		public static final int titleBarText = 3;
		public static final int expandViewArrowOutline = 4;
		public static final int expandViewArrowFirst = 5;
		public static final int expandViewArrowSecond = 6;
		public static final int realViewArrowSecond = 7;
		public static final int boardViewArrowSecond = 8;
		public static final int roadNetBackgroundTop = 9;
		public static final int roadNetBackgroundBottom = 10;
	}
	
	/**
	 * Keys for setSizeConfig and getSizeConfig.
	 */
	public class EVSize {
		public static final int titleBarHeight = 16;
		public static final int dpiFactor = 17;
		public static final int arrowAnimFrameDuration = 18;
		public static final int arrowAnimOffsetX = 19;
		public static final int arrowAnimOffsetY = 20;
	}
	
	/**
	 * Keys for setOtherConfig and getOtherConfig, which hold boolean values.
	 */
	public class EVConfig {
		public static final int showUnitInHZ = 33;
		public static final int drawIrrelevantRoads = 34;
		public static final int hideTitleBar = 35;
		public static final int hideLaneBoard = 36;
	}
	
	/**
	 * Values for setMode and getMode.
	 */
	public static class EVMode {
		public static final int offline = 0;
		public static final int online = 1;
		public static final int preferOffline = 2;
	}
}
