/*
 * Exposes the native Real3D feature through one shared instance that getInstance creates on first
 * use. All state lives on the native side: every method forwards directly to a public static
 * native function, with no handle and no NativeEnv.SyncObject lock. Callers register a Listener
 * that receives the Real3dEvent codes, and they use needDraw and draw to render frames into a
 * screen rectangle.
 */
package com.ellaza.map;

import android.graphics.Rect;

import com.ellaza.mapdal.NativeEnv;

/**
 * 封装了native实现的Real 3D相关功能。
 */
public class Real3d {
	/**
	 * Tag string for this class.
	 */
	private static final String TAG = "REAL3D";
	
	/**
	 * Holds the single instance, which is null until getInstance creates it.
	 */
	private static class SingletonHolder {
        public static Real3d instance = null;
    }

    /**
     * Returns the singleton object.
     */
    public static synchronized Real3d getInstance() {
        // getInstance is synchronized, so concurrent first calls cannot create two instances.
        if (SingletonHolder.instance == null) {
            SingletonHolder.instance = new Real3d();
        }
        
        return SingletonHolder.instance;
    }
    
    private Real3d() {
	    	// nativeInit runs only when the constructing thread's id differs from
	    	// NativeEnv.getMainThreadId(); if the first getInstance call comes from that thread,
	    	// this constructor skips initialization.
	    	if(Thread.currentThread().getId()!=NativeEnv.getMainThreadId()){
	    		nativeInit();
	    	}
    }

    /**
     * 事件回调函数。
     */
    public interface Listener {
        /**
         * event carries one of the Real3dEvent codes.
         */
        public void onReal3dEvent(int event);
    }
    
    /**
     * Real3d事件类型。
     */
    public class Real3dEvent {
        /**
         * 需要重绘。
         */
        public final static int NEEDS_DISPLAY = 0;
        
        /**
         * 开始Real3D显示。
         */
        public final static int START = 1;
        
        /**
		 * 停止Real3D显示。
         */
        public final static int END = 2;
        
        /**
		 * Real3D可用。
         */
        public final static int Available = 3;

        /**
		 * 视图变换准备完成，提示外部可以进行画图引擎绘制操作（如实景图）。
         */
        public final static int FINISH_PREPARE = 4;
        
        /**
		 * Real3D不可用。
         */
        public final static int UNAVAILABLE = 5;
    }
    
    /**
	 * 天空盒的样式。
     */
    class SkyboxStyle{
    	/**
    	 * Values for setSkyboxStyle; this class is package-private, so only the int values reach
    	 * outside code.
    	 */
    	public final static int STYLE_DAY = 0;
    	public final static int STYLE_NIGHT = 1;
    }
    
    /**
     * 设置Real3D事件回调函数。
     * @param listener 事件回调指针
     */
	public void setListener(Listener listener) {
		// The listener goes to native code as given; a null listener is not checked here.
		nativeSetListener(listener);
	}
    
	/**
	 * Real3D启用或者禁用。
	 * @param enable 是否使能
	 */
	public void enable(boolean enable) {
		nativeEnable(enable);
	}
	
	/**
	 * 获取Real3D是否可以使能。
	 * @return Real3D是否使能
	 */
	public boolean isEnabled() {
		return nativeIsEnabled();
	}
	
	/**
	 * 设置Real3D的视图参数。
	 * @param params 视图参数
	 */
	public void setCameraParams(CameraParams params) {
		// params must not be null; its fields are passed in the order range, height, elevation.
		nativeSetCameraParams(params.range, params.height, params.elevation);
	}
	
	/**
	 * 获取Real3D的视图参数。
	 * @return 视图参数
	 */
	public CameraParams getCameraParams() {
		// Returns a CameraParams object built on the native side.
		return nativeGetCameraParams();
	}
	
	/**
	 * 设置天空盒样式。
	 * @param style 样式
	 */
	public void setSkyboxStyle(int style) {
		 nativeSetSkyboxStyle(style);
	}
	
	/**
	 * 获取天空盒样式。
	 * @return 天空盒样式
	 */
	public int getSkyboxStyle() {
		return nativeGetSkyboxStyle();
	}
	
	/**
	 * 是否需要刷新当前帧。
	 * @return 如果当前帧需要刷新，返回true，否则返回false
	 */
	public boolean needDraw() {
		return nativeNeedDraw();
	}
	
	/**
	 * Real3D画图。
	 * @param rect 矩形坐标
	 */
	public void draw(Rect rect) {
		// The rectangle is passed as left, top, right, bottom; a null rect throws
		// NullPointerException.
		nativeDraw(rect.left, rect.top, rect.right, rect.bottom);
	}
	
	// native methods.
	public static native void nativeInit();
    
	public static native void nativeSetListener(Listener listener);
	
	public static native void nativeEnable(boolean enable);
	
	public static native boolean nativeIsEnabled();
	
	public static native void nativeSetCameraParams(float range, float height, float elevation);

	public static native CameraParams nativeGetCameraParams();
	
	public static native void nativeSetSkyboxStyle(int style);
	
	public static native int nativeGetSkyboxStyle();
	
	public static native boolean nativeNeedDraw();
	
	public static native void nativeDraw(int left, int top, int right, int bottom);
}
