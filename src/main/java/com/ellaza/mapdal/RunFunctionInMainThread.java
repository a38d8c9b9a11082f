/*
 * Blocks a worker thread until a task posted to the main thread has run, then returns the int
 * result that the main-thread side stores through setReturnValue. The instance itself travels in
 * the Message payload so the main thread can set the result, set mNotified and wake the waiter.
 * mInJava chooses between the Java message path and the native long[] path.
 */
package com.ellaza.mapdal;

import android.os.Message;

/**
 * <pre>
 * 将任务放到主线程来运行，并等待其完成。
 * 注意:
 *	1. 为java回调使用的类
 *  2. java内部回调时需要确保时在子线程中进行，否则应用程序将永远阻塞。
 * </pre>
 */
final class RunFunctionInMainThread {

	/**
	 * 标识输出信息的标签
	 */
	private static final String TAG = "[RunFunctionInMainThread]";
	
	/**
	 * 主线程完成任务后置为true，用于确保同步
	 */
	protected boolean mNotified = false;

	/**
	 * 主线程函数的返回值
	 */
	private int mReturnValue = 0;
	
	/**
	 * java内部使用这个变量决定是否使用
	 * NativeEnv.sendRunInMainThreadMessageInJava()来将任务放到主线程来运行。
	 * 否则将调用sendToMainThread(long[])来执行此任务
	 */
	private boolean mInJava = false;
	
    /**
     * 默认的构造函数，mInJava为false。
     */
	RunFunctionInMainThread() {
		mNotified = false;
		mReturnValue = 0;
		mInJava = false;
	}

	/**
	 * 构造函数，初始化mInJava成员变量。
	 * <pre>
	 * 如果是java内部使用此构造函数，则需要设置mInJava为true。
	 * </pre>
	 * @param inJava true 或者 false
	 */
	RunFunctionInMainThread(boolean inJava) {
		mNotified = false;
		mReturnValue = 0;
		mInJava = inJava;
	}

	/**
	 * 发送到主线程的等待函数
	 * <pre>
	 * 不能异步执行
	 * 会等待到主线程完成所有操作才返回结果
	 * </pre>
	 * 
	 * @param runFunction  运行的函数
	 * @param objects  运行的函数的参数
	 * @return 函数运行的结果
	 */
	protected int sendToMainThread(Object runFunction, Object objects) {

		if (mInJava) {
			/** java使用 */
			android.os.Message msg = new Message();
			msg.obj = new Object[] { runFunction, objects, this };

			NativeEnv.sendRunInMainThreadMessageInJava(msg);

			// If the thread is interrupted, the wait ends early and whatever mReturnValue holds at
			// that moment, 0 by default, is returned.
			try {
				synchronized (this) {
					// Checking mNotified under the lock covers the case where the main thread
					// finishes before this thread reaches wait; without the check, wait would
					// block forever.
					while (!mNotified)
						this.wait();
				}
			} catch (InterruptedException e) {
			}
		} else {
			sendToMainThread((long[]) runFunction);
		}

		return mReturnValue;
	}

	/**
	 * 
	 * 发送到主线程的等待函数
	 * <pre>
	 * native的C指针的包括函数指针以及其它指针都是通过这个long数组传入
	 * 
	 * 不能异步执行
	 * 会等待到主线程完成所有操作才返回结果
	 * </pre>
	 * 
	 * @param runFunArr  函数指针和函数运行的参数包装成的一个长整型数组
	 * @return  返回函数运行的结果
	 */
	protected int sendToMainThread(long[] runFunArr) {
		android.os.Message msg = new Message();
		// Carries the pointer array and this object, in place of the three-element array used by
		// the Java path.
		msg.obj = new Object[] { runFunArr, this };

		NativeEnv.sendRunInMainThreadMessage(msg);

		boolean interrupted = false;
		synchronized (this) {
			while (!mNotified) {
				try {
					this.wait();
				} catch (InterruptedException e) {
					interrupted = true;
				}
			}
		}
		if (interrupted)
			Thread.currentThread().interrupt();

		return mReturnValue;
	}
	

	protected int getReturnValue() {
		return mReturnValue;
	}

	protected void setReturnValue(int returnValue) {
		mReturnValue = returnValue;
	}
}
