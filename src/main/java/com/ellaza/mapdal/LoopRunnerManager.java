/*
 * Runs nested Android message loops on the calling thread and ends them on request or after a
 * timeout, using a per-thread stack of ExitHandlers. Each run pushes a handler and blocks in
 * Looper.loop(); quitLoop or the delayed message makes that handler throw ExitAndTimeoutException
 * out of the loop. If an inner loop catches a handler it does not own, it marks that handler and
 * resumes. When the inner loop finishes, it re-sends to the marked handlers directly beneath it so
 * those outer loops exit in turn.
 */
package com.ellaza.mapdal;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Stack;

final class LoopRunnerManager {
	
	private final static String TAG = "[LoopRunnerManager]";//默认的TAG
	
	private ThreadLocal<Stack<ExitHandler>> mExitHandlerStack = null;
	
	/**
	 * Each thread gets its own stack, so loops on different threads never see each other's
	 * handlers.
	 */
	private LoopRunnerManager() {
		super();
		mExitHandlerStack = new ThreadLocal<Stack<ExitHandler>>() {
			
			@Override
			protected Stack<ExitHandler> initialValue() {
				return new Stack<ExitHandler>();
			}
		};
	}
	
	private static class SingleInstanceHolder {
		public static LoopRunnerManager instance = new LoopRunnerManager();
	}
	
	public static LoopRunnerManager getInstance() {
		return SingleInstanceHolder.instance;
	}
	
	public void runLoop() {
		if (Looper.myLooper() == null) {
			Looper.prepare();
		}
		ExitHandler exitHandler = new ExitHandler();
		mExitHandlerStack.get().push(exitHandler);
		new LoopRunner(exitHandler).run(0);
	}
	
	/**
	 * Returns false without running when millis is zero or negative; otherwise it blocks until the
	 * timeout or quitLoop, then returns true.
	 */
	public boolean runLoopTimeout(long millis) {
		boolean result = false;
		if (millis > 0) {
			if (Looper.myLooper() == null) {
				Looper.prepare();
			}
			ExitHandler exitHandler = new ExitHandler();
			mExitHandlerStack.get().push(exitHandler);
			new LoopRunner(exitHandler).run(millis);
			result = true;
		}
		return result;
	}
	
	/**
	 * Targets only the innermost loop on the calling thread; with no loop running, Stack.peek
	 * throws EmptyStackException.
	 */
	public void quitLoop() {
		ExitHandler exitHandler = mExitHandlerStack.get().peek();
		exitHandler.sendEmptyMessage(0);
	}

	private class LoopRunner {
		
		private ExitHandler mExitHandler = null;
		
		public LoopRunner(ExitHandler eHandler) {
			super();
			mExitHandler = eHandler;
		}
		
		public void run(long millis) {
			while (true) {
				try {
					if (millis > 0) {
						mExitHandler.sendEmptyMessageDelayed(0, millis);
					}
					Looper.loop();
				} catch (ExitAndTimeoutException e) {
					if (e.mExitHandler.equals(mExitHandler)) {
						Stack<ExitHandler> exitHandlerStack = mExitHandlerStack.get();
						// Invalidated first so any of its messages still queued are ignored
						// instead of throwing again; then its timeout is removed and it is popped.
						mExitHandler.invalidate();
						mExitHandler.removeMessages(0);
						exitHandlerStack.pop();
						// 唤醒栈顶连续已标记的外层循环
						for (int i = exitHandlerStack.size() - 1; i >= 0; --i) {
							ExitHandler eHandler = exitHandlerStack.get(i);
							if (eHandler.isMarked()) {
								eHandler.sendEmptyMessage(0);
							} else {
								break;
							}
						}
						break;
					} else {
						e.mExitHandler.mark();
						continue;
					}
				}
			}
		}
	}
	
	private static class ExitHandler extends Handler {
		private boolean mIsValid = true;
		private boolean mIsMark = false;
		
		public ExitHandler() {
			super();
		}
		
		public void invalidate() {
			mIsValid = false;
		}
		
		public void mark() {
			mIsMark = true;
		}
		
		public boolean isMarked() {
			return mIsMark;
		}

		@Override
		public void handleMessage(Message msg) {
			// Throwing is what unwinds Looper.loop(); an invalidated handler ignores late
			// messages.
			if (mIsValid) {
				throw new ExitAndTimeoutException(ExitHandler.this, "Timeout exit");
			}
		}
	}
	
	private static class ExitAndTimeoutException extends RuntimeException {
		private static final long serialVersionUID = 234553956827285924L;
		private ExitHandler mExitHandler;
		public ExitAndTimeoutException(ExitHandler eHandler, String msg) {
			super(msg);
			mExitHandler = eHandler;
		}
	}
}
