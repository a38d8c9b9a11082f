/*
 * Picks the fastest server out of a list by pinging each host on its own background thread and
 * averaging the reply times. The constructor first restores the last saved choice from
 * SharedPreferences under the key "index". Whichever thread beats the best average so far, held in
 * mCost, publishes its host and IP and saves its index. The getters read the current choice under
 * mLockObj, so it can change as pings finish after construction.
 */
package com.ellaza.mapdal;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/** 选择服务器IP */
@Internal
final class SelectHost {

	final private static String TAG = "[SelectHost]";

	/**
	 * Guards only mSelectedHost and mSelectedIp. mCost and the mCurrent* pair are guarded by the
	 * instance monitor instead.
	 */
	private final Object mLockObj = new Object();

	private String mSelectedHost = null;
	private String mSelectedIp = null;
	private String mCurrentHost = null;
	private String mCurrentIp = null;

	private String[] mHosts = null;

	private String mTag = null;
	private SharedPreferences mSharedPreferences = null;
	/**
	 * Best average ping time seen so far, in ms. It starts high, so the first host to get three
	 * timed replies always wins.
	 */
	private double mCost = 100000.0;

	/**
	 * @param context 上下文
	 * @param tag 配置名称，保存当前选择结果
	 * @param host 默认地址
	 * @param hosts 所有可用的服务器地址
	 */
	public SelectHost(Context context, String tag, String host, String[] hosts) {
		mTag = tag;
		mHosts = hosts;
		mSelectedHost = host;
		try {
			// 读取已经保存的结果。
			mSharedPreferences = context.getSharedPreferences(tag,
					Context.MODE_PRIVATE);
			// If the saved index is not below mHosts.length, mCurrentHost stays null.
			if (mSharedPreferences != null) {
				int i = mSharedPreferences.getInt("index", 0);
				if (i < mHosts.length) {
					mCurrentHost = mHosts[i];
				}
			}
			// PING地址
			for (int i = 0; i < mHosts.length; i++) {
				// Each call only starts a thread, so this loop returns before any ping has
				// finished.
				pingHost(mHosts[i], i);
			}
			// 更新返回结果
			synchronized (mLockObj) {
				// Replaces the default host with the restored host, or with a winner if a ping
				// thread has already reported one. If anything above throws, for example when
				// hosts is null, this step is skipped and the default host passed in is kept.
				mSelectedHost = mCurrentHost;
				mSelectedIp = mCurrentIp;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Ping服务器地址
	 * @param host host
	 * @param id id
	 */
	private void pingHost(final String host, final int id) {
		// 创建线程PING服务器
		new Thread(new Runnable() {
			@Override
			public void run() {
				Process process = null;
				try {
					// Strips the scheme so ping gets a bare host name; "-c 5" asks for five echo
					// requests.
					process = Runtime.getRuntime().exec("ping -c 5 " + host.replace("http://", ""));
					BufferedReader bf = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
					// The first output line is read and not parsed. The loop then reads at most
					// five more lines.
					String string = bf.readLine();
					int n = 0;
					double time = 0.0;
					int i = 0;
					String ip = null;
					while (string != null && n < 5) {
						string = bf.readLine();
						if (string == null) {
							break;
						}
						{
							// Adds the number between "time=" and "ms" to the total. A line that
							// does not parse adds nothing and does not count as a sample.
							int st = string.indexOf("time=");
							if (st > 0) {
								int en = string.indexOf("ms", st);
								if (en > 0) {
									try {
										time += Double.parseDouble(
												string.substring(st + 5, en).trim());
										i++;
									} catch (Exception e) {
									}
								}
							}
						}
						{
							// Takes the text between "from" and the next colon as the responding
							// IP; it keeps the last one seen.
							int st = string.indexOf("from");
							if (st > 0) {
								int en = string.indexOf(":", st);
								if (en > 0) {
									try {
										ip = string.substring(st + 4, en).trim();
									} catch (Exception e) {
									}
								}
							}
						}
						n++;
						// 选择ping耗时最短的
						if (i > 2) {
							double d = time / i;
							// Holding this monitor makes the read and update of mCost atomic
							// across all ping threads. The nested synchronized setter reenters the
							// same lock.
							synchronized (SelectHost.this) {
								if (d < mCost) {
									mCost = d;
									setHostToSharedPreferences(host, ip, id);
								}
							}
						}
					}
				} catch (Exception e) {
				} finally {
					if (null != process) {
						try {
							// Ends the ping process whether the loop ended early, ran out of
							// output or threw.
							process.destroy();
						} catch (Throwable t) {
						}
					}
				}
			}
		}).start();
	}

	/**
	 * 保存选择结果
	 * 
	 * @param host
	 * @param ip
	 * @param id
	 */
	private synchronized void setHostToSharedPreferences(String host,
			String ip, int id) {
		mCurrentHost = host;
		mCurrentIp = ip;
		// 更新返回结果（PING在构造之后才结束）
		synchronized (mLockObj) {
			// Keeps the getters up to date when a ping finishes after the constructor has already
			// returned.
			mSelectedHost = mCurrentHost;
			mSelectedIp = mCurrentIp;
		}
		if (mSharedPreferences != null) {
			SharedPreferences.Editor editor = mSharedPreferences.edit();
			// Saves the winner's position in mHosts so the next construction starts from it.
			// commit() writes synchronously on this ping thread.
			editor.putInt("index", id);
			editor.commit();
		}
	}

	/**
	 * 获取选择的地址
	 * @return 返回地址
	 */
	public String getSelectedHost() {
		synchronized (mLockObj) {
			return mSelectedHost;
		}
	}

	/**
	 * 获取选择的IP
	 * @return 返回ip
	 */
	public String getSelectedIp() {
		synchronized (mLockObj) {
			return mSelectedIp;
		}
	}

	/**
	 * 获取标签
	 * @return 返回TAG
	 */
	public String getTag() {
		return mTag;
	}
}
