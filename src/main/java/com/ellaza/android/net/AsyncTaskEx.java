package com.ellaza.android.net;

import android.os.AsyncTask;

/**
 * 带标签的异步任务，在android.os.AsyncTask上执行
 */
public abstract class AsyncTaskEx<Params, Progress, Result> {

	private final String mTag;

	private final AsyncTask<Params, Progress, Result> mTask = new AsyncTask<Params, Progress, Result>() {
		@Override
		protected Result doInBackground(Params... params) {
			return AsyncTaskEx.this.doInBackground(params);
		}

		@Override
		protected void onCancelled() {
			AsyncTaskEx.this.onCancelled();
		}
	};

	public AsyncTaskEx(String tag) {
		mTag = tag;
	}

	public String getTag() {
		return mTag;
	}

	public abstract Result doInBackground(Params... params);

	protected void onCancelled() {
	}

	public final AsyncTaskEx<Params, Progress, Result> execute(Params... params) {
		mTask.execute(params);
		return this;
	}

	public final boolean cancel(boolean mayInterruptIfRunning) {
		return mTask.cancel(mayInterruptIfRunning);
	}
}
