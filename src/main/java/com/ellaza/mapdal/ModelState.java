/*
 * Blocks the calling thread in Looper.loop() from begin() until end() sends a message whose
 * handler throws, which unwinds the loop back into begin(). The two counters decide whether a
 * begin() call starts a loop.
 */
package com.ellaza.mapdal;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 通过消息循环阻塞当前线程,直到调用end()时唤醒.
 *
 */
public final class ModelState {
	
	private final static String TAG = "[ModelState]";
	
	private ModelStateHandler mHandler = null;
	private int mBeginCount = 0;
	private int mEndCount   = 0;
	
	public ModelState() {
		super();
		mBeginCount = 0;
		mEndCount   = 0;
	}
	
	public void begin() {
		// The loop starts only when the counts are equal. Updates made after the unwind cancel
		// those made by end(): from 0 and 0, end gives 1 and -1, and this step brings both back to
		// 0.
		if (mBeginCount == mEndCount) {
			// A begin() nested in a message of an outer loop hands the outer loop's handler back
			// when it unwinds, so the next end() still wakes the outer loop.
			ModelStateHandler outerHandler = mHandler;
			try {
				mHandler = new ModelStateHandler();
				Looper.loop();
			} catch (RuntimeException e) {
				// Drops any further queued messages so extra sends from repeated end() calls are
				// not delivered later.
				mHandler.removeCallbacksAndMessages(null);
				mHandler = outerHandler;
			}
		} 
		--mEndCount;
		++mBeginCount;
	}
	
	public void end() {
		++mEndCount;
		--mBeginCount;
		// 唤醒begin()中阻塞的消息循环
		if (null != mHandler) {
			mHandler.sendEmptyMessage(0);
		}
	}
	
	private final static class ModelStateHandler extends Handler {
	
		@Override
		public void handleMessage(Message msg) {
			// Any RuntimeException is enough, because begin() catches that type to leave the loop.
			throw new RuntimeException();
		}
	}
}
