/*
 * AsyncTask that carries a fixed tag string, given at construction and read back by getTag.
 */
package com.ellaza.android.net;

import android.os.AsyncTask;

/**
 * 带标签的异步任务，即android.os.AsyncTask
 */
public abstract class AsyncTaskEx<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	private final String mTag;

	public AsyncTaskEx(String tag) {
		mTag = tag;
	}

	public String getTag() {
		return mTag;
	}
}
