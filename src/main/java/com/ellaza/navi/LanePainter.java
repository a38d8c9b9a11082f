package com.ellaza.navi;

import android.graphics.Rect;

import com.ellaza.mapdal.NativeEnv;

import java.util.ArrayList;

/** 车道线绘制。 */
public class LanePainter {

	/** 车道线事件类型。 */
	public static class Event {
		/** 车道线展示事件。 */
		public static final int show = 0;

		/** 车道线隐藏事件。 */
		public static final int hide = 1;
	}

	/**
	 * 车道线绘制事件处理器。
	 * 
	 */
	public static interface EventHandler {
		/**
		 * 车道线绘制事件。
		 * 
		 * @param event
		 *            车道线事件。 <br>
		 *            可选值目前包括 <br>
		 *            {@link Event#show} 车道线展示 <br>
		 *            {@link Event#hide} 车道线隐藏
		 * @param model
		 *            车道线数据模型
		 */
		void onLanePainterEvent(int event, LaneModel model);
	}

	private static final String TAG = "[LanePainter]";

	private long mHandle;
	private ArrayList<EventHandler> mHandlers = new ArrayList<LanePainter.EventHandler>();

	public LanePainter() {
		mHandle = 0;
		mHandle = nativeAlloc();
		if (mHandle != 0) {
			// 将底层事件转发给所有已注册的监听器
			nativeSetListener(mHandle, new EventHandler() {

				@Override
				public void onLanePainterEvent(int event, LaneModel model) {
					for (EventHandler h : new ArrayList<EventHandler>(mHandlers)) {
						h.onLanePainterEvent(event, model);
					}
				}
			});
		}
	}

	/**
	 * 显示或隐藏车道线。
	 * 
	 * @param enable
	 *            是否显示车道线
	 */
	public void enable(boolean enable) {
		if (mHandle != 0) {
			nativeEnable(mHandle, enable);
		}
	}

	/**
	 * 获取车道线是否显示。
	 * 
	 * @return 车道线是否显示
	 */
	public boolean isEnabled() {
		return mHandle != 0 ? nativeIsEnabled(mHandle) : false;
	}

	/**
	 * 设置车道线在底图上的位置。
	 * 
	 * @param align
	 *            位置常量
	 * @see #getAlignment
	 */
	public void setAlignment(int align) {
		if (mHandle != 0) {
			nativeSetAlignment(mHandle, align);
		}
	}

	/**
	 * 获取车道线在底图上的位置。
	 * 
	 * @return 见 {@link #setAlignment(int)}
	 */
	public int getAlignment() {
		return mHandle != 0 ? nativeGetAlignment(mHandle) : 4;
	}

	/**
	 * 渲染车道线。
	 * 
	 * <p>
	 * <b>注意</b>
	 * <ul>
	 * <li>每次调用此方法车道线自动在 {@link #setAlignment} 所指定的位置绘制。
	 * </ul>
	 * 
	 * @param viewport
	 *            绘制区域
	 */
	public void render(Rect viewport) {
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				nativeRender(mHandle, viewport.left, viewport.top,
						viewport.right, viewport.bottom);
			}
		}
	}

	/**
	 * 注册事件监听器。
	 * 
	 * @param handler
	 *            指定事件处理器
	 */
	public void addListener(EventHandler handler) {
		if (mHandle != 0) {
			mHandlers.add(handler);
		}
	}

	/**
	 * 取消事件监听器。
	 * 
	 * @param handler
	 *            指定要取消的事件监听器
	 */
	public void removeListener(EventHandler handler) {
		if (mHandle != 0) {
			mHandlers.remove(handler);
		}
	}

	private static native long nativeAlloc();

	private static native void nativeFree(long handle);

	private static native void nativeEnable(long handle, boolean enable);

	private static native boolean nativeIsEnabled(long handle);

	private static native void nativeSetAlignment(long handle, int align);

	private static native int nativeGetAlignment(long handle);

	private static native void nativeRender(long handle, int left, int top,
			int right, int bottom);

	private static native void nativeSetListener(long handle,
			EventHandler handler);

	@Override
	protected void finalize() throws Throwable {
		if (mHandle != 0) {
			nativeFree(mHandle);
			mHandlers.clear();
			mHandle = 0;
		}
		super.finalize();
	}
}
