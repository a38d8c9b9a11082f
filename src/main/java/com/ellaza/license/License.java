/*
 * Binds a native license module to an identifier of the current device, and exposes activation and
 * rights queries on top of that binding. init gathers the identifier through AndroidUtil and the
 * MAC task. It waits on a shared monitor until the MAC listener signals or the timeout passes,
 * then calls nativeInit and reports the outcome to the caller's Handler as a Message. All state is
 * static: mInited, the candidate ids in mDeviceId, the bound index mCurrentIndex and the stored
 * parameters. Public methods check mInited first; when a native call fails and several ids exist,
 * they rebind to each id in turn and finally rebind to mCurrentIndex. cleanup clears mInited, so
 * init can run again.
 */
package com.ellaza.license;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.ellaza.android.sdk.identify.AndroidMACTask;
import com.ellaza.android.sdk.identify.AndroidUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class License {
	/**
	 * Values for the flag argument of nativeInit; init sets mType to MAC before any nativeInit
	 * call.
	 */
	private class Type {
		public static final int SDCard = 0;
		public static final int MAC = 1;
	}

	/**
	 * Codes returned by getRight and getRightNew and turned into text by errorCodeToString; none
	 * (0) is also the Message.what that init sends on success.
	 */
	public class Error {
		public static final int none = 0;
		public static final int general = 100;
		public static final int deviceAuthError = 104;
		public static final int licenseFileError = 111;
		public static final int deviceIdReadError = 112;
	}

	/**
	 * Codes init places in Message.what on failure; succ has the same value 0 as Error.none, which
	 * init sends on success.
	 */
	public class Initialize {
		public static final int succ = 0;
		public static final int deviceIdFailed = 1;
		public static final int otherFailed = 2;
		public static final int noAvailableDataPath = 3;
	}

	private static final String TAG = "[License]";
	private static final String EMPTY_SDCARDID = "00000000000000";
	/**
	 * Set true only after a successful nativeInit inside init, and cleared by cleanup; every
	 * public accessor checks it before touching native code.
	 */
	private static boolean mInited = false;
	/**
	 * Candidate identifiers, tried in list order; cleared at the start of each init.
	 */
	private static ArrayList<String> mDeviceId = new ArrayList<String>();
	/**
	 * Index in mDeviceId of the id the native module is currently bound to; the retry loops update
	 * it on success and rebind to it afterwards.
	 */
	private static int mCurrentIndex = 0;
	/**
	 * File name that setAppPath appends to each configured directory when searching for the data
	 * path.
	 */
	private static String mTargetFileName = null;
	private static int mType = 0;
	private static String mModel = null;

	// 保证MAC地址初始化
	private static Object mSynchObject = new Object();
	/**
	 * Volatile so a listener call on another thread is seen. If the listener ran before init
	 * reached its wait, this is already false and init skips waiting instead of sleeping for the
	 * full timeout.
	 */
	private static volatile boolean mNeedWait = true;
	/**
	 * Kept after init so retries reuse appPath; writeLog reads appPath from it, so writeLog must
	 * only run after init has stored it.
	 */
	private static LicenseParams mInitParams = null;

	/**
	 * Returns null until init has fully succeeded, even if init stored parameters and then failed.
	 */
	public static String getAppPath() {
		String result = null;
		if (mInited) {
			result = mInitParams.appPath;
		} else {
			Log.e(TAG, "[getAppPath] -> Uninitialized!");
		}
		return result;
	}

	/**
	 * Uses the external storage root as the data path.
	 */
	public static void init(Context context, Handler handler) {
		LicenseParams params = new LicenseParams();
		params.appPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		params.handler = handler;
		init(context, params);
	}

	public static void init(Context context, String appPath, Handler handler) {
		LicenseParams params = new LicenseParams();
		params.appPath = appPath;
		params.handler = handler;
		init(context, params);
	}

	public static void init(Context context, String appPath, String appName,
			Handler handler) {
		LicenseParams params = new LicenseParams();
		params.appPath = appPath;
		params.appName = appName;

		params.handler = handler;
		init(context, params);
	}

	public static void init(Context context, String appPath, String appName,
			String key, Handler handler) {
		LicenseParams params = new LicenseParams();
		params.appPath = appPath;
		params.appName = appName;
		params.key = key;

		params.handler = handler;
		init(context, params);
	}

	// originalApp is not used
	public static void init(Context context, String appPath, String appName,
			String key, String originalApp, Handler handler) {
		LicenseParams params = new LicenseParams();
		params.appPath = appPath;
		params.appName = appName;
		params.key = key;

		params.handler = handler;
		init(context, params);
	}

	/**
	 * Runs only while mInited is false; later calls just log. Key and app name go to native code
	 * before the handler check, so they are set even when a null handler makes this throw. Every
	 * other outcome, success or failure, is delivered through one Message on the handler.
	 */
	public static void init(Context context, LicenseParams initParams) {
		if (!mInited) {
			if (initParams.key != null
					&& !TextUtils.isEmpty(initParams.key)) {
				nativeSetSdkKey(initParams.key);
			}
			if (initParams.appName != null
					&& !TextUtils.isEmpty(initParams.appName)) {
				nativeSetAppName(initParams.appName);
			}
			if (initParams.handler == null) {
				throw new RuntimeException("Handler is null!");
			}
			mInitParams = initParams;
			// The Message is obtained early so that each exit path can fill in what and obj and
			// send it.
			Message msg = mInitParams.handler.obtainMessage();
			mDeviceId.clear();
			mModel = Build.MODEL;
			// Caps the model at 19 characters; a 25-character model keeps only its first 19.
			if (mModel.length() > 19) {
				mModel = mModel.substring(0, 19);
			}
			
			// With loadConfiguration returning an empty list, setAppPath yields null here, and
			// init then reports noAvailableDataPath.
			if (mInitParams.appPath == null) {
				mInitParams.appPath = setAppPath();
			}
			if (mInitParams.appPath != null) {
				File appPathDir = new File(mInitParams.appPath);
				if(!appPathDir.exists()){
					appPathDir.mkdirs();
				}
				// Only logs; init continues even when the directory could not be created or
				// written.
				if (!appPathDir.exists() || !appPathDir.canWrite()) {
					Log.e(TAG, "Please make sure the directory: `"
							+ mInitParams.appPath
							+ "` is existent and can be written!");
				}
			}
			Log.d(TAG, "AppPath: " + mInitParams.appPath);
			// Safe only because mInitParams was assigned above; writeLog reads its appPath.
			writeLog("Initialize, AppPath: " + mInitParams.appPath);
			if (mInitParams.appPath == null) {
				msg.what = Initialize.noAvailableDataPath;
				msg.obj = new String(
						"No AVAILABLE DATA PATH for current APP!");
				msg.sendToTarget();
				return;
			}

			AndroidUtil.setAppContext(context);
			// The listener may run on another thread; it takes mSynchObject, logs the gathered
			// identifiers, and wakes init if init is waiting.
			AndroidUtil
					.setMacInitedListener(new AndroidMACTask.MACInitedListener() {
						@Override
						public void onMacInited(boolean isMainThread,
								String mac) {
							synchronized (mSynchObject) {
								StringBuilder debugMessage = new StringBuilder();
								debugMessage.append("{MainThread: ")
										.append(isMainThread).append(", MAC: ")
										.append(mac)
										.append(", Identify: ")
										.append(AndroidUtil.getIdentifyId())
										.append(", Original Identify: ")
										.append(AndroidUtil
												.getOriginalIdentifyId())
										.append(", MAC Source: ")
										.append(AndroidUtil.getMACSource())
										.append(", Original MAC: ")
										.append(AndroidUtil.getOriginalMAC())
										.append(", IMEI: ")
										.append(AndroidUtil.getIMEI())
										.append(", IMEIs: ");
								String[] imeis = AndroidUtil.getImeisInfo();
								debugMessage.append("{");
								if (imeis.length > 0) {
									for (String singleImei : imeis) {
										debugMessage.append(singleImei).append(
												", ");
									}
									// Drops the trailing ", " after the last IMEI, so "{a, b, "
									// becomes "{a, b" before the closing brace.
									debugMessage.setLength(debugMessage
											.length() - 2);
								}
								debugMessage.append("}");
								debugMessage.append("}");
								Log.w(TAG, debugMessage.toString());
								writeLog(debugMessage.toString());
								// Notifies only if init may be waiting; clearing the flag
								// afterwards tells a not-yet-waiting init to skip its wait.
								if (mNeedWait) {
									mSynchObject.notifyAll();
								}
								mNeedWait = false;
							}
						}
					});
			AndroidMACTask
					.setMACChangeListener(new AndroidMACTask.MACChangeListener() {
						@Override
						public void onMACChanged(boolean isMacChanged,
								String mac) {
							Log.w(TAG, "MAC is changed: " + isMacChanged
									+ "; MAC address: " + mac);
						}
					});
			// The monitor is held across the MAC calls and the wait, so a listener on another
			// thread cannot notify in the gap before wait. If the listener runs on this thread,
			// the reentrant lock lets it clear mNeedWait first, and no wait happens.
			synchronized (mSynchObject) {
				boolean bl = AndroidUtil.initMACInMainThread();
				AndroidMACTask.checkDeviceMac(bl, context);
				if (mNeedWait) {
					try {
						// Bounded by the timeout in the params (0 waits without limit); after a
						// timeout, init continues with whatever identify id AndroidUtil holds,
						// which may be null.
						mSynchObject.wait(mInitParams.timeout);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			
			String tempID = AndroidUtil.getIdentifyId();
			Log.d(TAG, "Identify ID: " + tempID);
			
			// A null id adds nothing, leaving mDeviceId empty so the deviceIdFailed message below
			// is sent.
			if (tempID != null) {
				//IMEI修正
				String changeIMEI = AndroidUtil.changeImei(tempID);	
				Log.d(TAG, "Changed Identify ID: " + changeIMEI);
				writeLog("Changed Identify ID: " + changeIMEI);
				
				mDeviceId.add(changeIMEI);
			}

			//如果imei获取不到
			mType = Type.MAC;
			msg.what = Initialize.deviceIdFailed;
			msg.obj = new String(
					"Get MAC ID of DEVICE WI-FI MODULE failed，"
							+ " please make sure WI-FI MODULE is available");

			if (mDeviceId != null && mDeviceId.size() > 0) {
				int deviceCount = mDeviceId.size();
				boolean result = false;
				// With several ids, each is tried until nativeInit succeeds, and that index is
				// recorded; with one id there is a single call and mCurrentIndex is left as it
				// was.
				if (deviceCount != 1) {
					Log.d(TAG, "Devices' number: " + deviceCount);
					for (int i = 0; i < deviceCount; i++) {
						result = nativeInit(mInitParams.appPath,
								mDeviceId.get(i),
								mType, mModel);
						if (result) {
							Log.d(TAG, "Successful to autoActivate id: "
									+ mDeviceId.get(i));
							mCurrentIndex = i;
							break;
						}
						Log.d(TAG, "Failed to autoActivate id: "
								+ mDeviceId.get(i));
					}
				} else {
					Log.d(TAG, "Only one device id");
					result = nativeInit(mInitParams.appPath,
							mDeviceId.get(0), mType, mModel);
				}
				if (result) {
					mInited = true;
					msg.what = Error.none;
					StringBuffer buf = new StringBuffer("Successfully: ");
					buf.append("[Original Identify: " + mDeviceId.get(0) + "]");
					msg.obj = new String(buf.toString());

				} else {
					Log.e(TAG, "Error on initializing the native encvironment!");
					msg.what = Initialize.otherFailed;
					msg.obj = new String(
							"Native LICENSE MODULE initialize failed");
				}
			}
			// Reached both when ids were found (success or otherFailed) and when none were
			// (deviceIdFailed).
			msg.sendToTarget();
		} else {
			Log.e(TAG, "The LICENSE MODULE has been initialized somewhere!");
		}
	}

	/**
	 * Goes through getRightNew first, which may rebind to another index, so the id returned is the
	 * one whose rights check passed.
	 */
	public static String getOriginalDeviceId() {
		String deviceId = null;
		if (mInited) {
			LicenseRightNew licenseRight = new LicenseRightNew();
			int errorCode = getRightNew(licenseRight);
			if (errorCode == Error.none) {
				deviceId = mDeviceId.get(mCurrentIndex);
			} else {
				Log.w(TAG, "[getOriginalDeviceId] Failed to authorize!");
			}
		} else {
			Log.e(TAG, "[getOriginalDeviceId] -> Uninitialized!");
		}
		return deviceId;
	}

	/**
	 * Codes outside the listed ones, e.g. 105, map to "Unknown".
	 */
	public static String errorCodeToString(int error) {
		StringBuffer code = new StringBuffer();
		switch (error) {
		case Error.none:
			code.append("NONE");
			break;
		case Error.general:
			code.append("Other Errors");
			break;
		case Error.licenseFileError:
			code.append("LICENSE FILE missing or format error");
			break;
		case Error.deviceIdReadError:
			code.append("Error on reading DEVICE ID");
			break;
		case Error.deviceAuthError:
			code.append("License does not match the DEVICE");
			break;
		default:
			code.append("Unknown");
		}
		return code.toString();
	}

	/**
	 * Native entry points from the "license" library; apart from the setters called early in init,
	 * each call acts on the id last passed to nativeInit.
	 */
	private static native boolean nativeInit(String dataPath, String deviceId,
			int flag, String model);

	private static native String nativeGetDeviceId();

	private static native String nativeGetActivationCode();

	private static native String nativeGetActivationCodeNew();

	private static native void nativeSetSdkKey(String sdkKey);

	private static native void nativeSetAppName(String appName);

	private static native boolean nativeAutoActivate();

	private static native boolean nativeAutoActivateNew();

	private static native boolean nativeActivate(String sn);

	private static native boolean nativeActivateNew(String sn);

	private static native int nativeGetRight(LicenseRight right);

	private static native int nativeGetRightNew(LicenseRightNew right);

	private static native void nativeCleanup();

	/**
	 * 当前端初始化成功之后，调用此方法可以返回激活码，如果尚未激活过，则返回为null，否则返回激活码
	 * 
	 * @return String，激活码
	 */
	public static String getActivationCode() {
		// Native code signals "no code" with the text "null" in any letter case; this is turned
		// into a Java null.
		String activationCode = null;
		if (mInited) {
			Log.d(TAG, "Before getActivationCode");

			String gotten = nativeGetActivationCode();

			if (gotten.equalsIgnoreCase("null")) {
				Log.w(TAG, "[getActivationCode] -> The ActivationCode is NULL!");
			} else {
				activationCode = gotten;
				Log.d(TAG, "After getActivationCode");
			}
		} else {
			Log.e(TAG, "[getActivationCode] -> Uninitialized!");
		}
		return activationCode;
	}

	public static String getActivationCodeNew() {
		String activationCode = null;
		if (mInited) {
			Log.d(TAG, "Before getActivationCodeNew");

			// As in getActivationCode, the text "null" maps to a Java null; the closing debug log
			// is written in both cases.
			String gotten = nativeGetActivationCodeNew();

			if (gotten.equalsIgnoreCase("null")) {
				Log.w(TAG, "[getActivationCodeNew] -> The ActivationCode is NULL!");
			} else {
				activationCode = gotten;
			}

			Log.d(TAG, "After getActivationCodeNew");
		} else {
			Log.e(TAG, "[getActivationCodeNew] -> Uninitialized!");
		}
		return activationCode;
	}

	/**
	 * 获取设备对应唯一的标识
	 * 
	 * @return String，获取设备的唯一性标识，即特征码
	 */
	public static String getDeviceId() {
		// Reports the id of the current native binding, so its value follows the most recent
		// nativeInit; the auto-activation loops call it for logging.
		String deviceId = null;
		if (mInited) {
			Log.d(TAG, "Before getDeviceId");

			String gotten = nativeGetDeviceId();

			Log.d(TAG, "After getDeviceId");

			if (gotten.equalsIgnoreCase("null")) {
				Log.w(TAG, "[getDeviceId] -> Device Id is NULL!");
			} else {
				deviceId = gotten;
			}
		} else {
			Log.e(TAG, "[getDeviceId] -> Uninitialized!");
		}
		return deviceId;
	}

	/**
	 * 初始化授权后，调用此方法可以传入激活码对应用程序进行授权
	 * 
	 * @return boolean，激活成功为true，失败为false
	 */
	public static boolean activate(String sn) {
		// Tries the current binding first. On failure with more than one id, it binds each id in
		// turn until one accepts sn, then rebinds mCurrentIndex so native state ends on the
		// matched id, or on the previous one if none matched. Example: ids [A,B], index 0, sn fits
		// B: A fails, B succeeds, index becomes 1, B is rebound.
		boolean value = false;
		if (mInited) {
			Log.d(TAG, "Before activate");

			value = nativeActivate(sn);

			if (value == false && mDeviceId.size() > 1) {
				for (int i = 0; i < mDeviceId.size(); i++) {
					nativeInit(mInitParams.appPath, mDeviceId.get(i), mType, mModel);
					if ((value = nativeActivate(sn))) {
						Log.d(TAG, "[activate] Activate successfully, ID: "
								+ mDeviceId.get(i));
						mCurrentIndex = i;
						break;
					}
				}
				nativeInit(mInitParams.appPath, mDeviceId.get(mCurrentIndex), mType, mModel);
				if (!value) {
					Log.d(TAG, "[activate] Activate failed");
					for (String deviceId : mDeviceId) {
						Log.d(TAG, deviceId);
					}
				}
			}

			Log.d(TAG, "After activate");
		} else {
			Log.e(TAG, "[activate] -> Uninitialized!");
		}
		return value;
	}

	/**
	 * Same retry and rebind sequence as activate, using the New native activation.
	 */
	public static boolean activateNew(String sn) {
		boolean value = false;
		if (mInited) {
			Log.d(TAG, "Before activateNew");

			value = nativeActivateNew(sn);

			if (value == false && mDeviceId.size() > 1) {
				for (int i = 0; i < mDeviceId.size(); i++) {
					nativeInit(mInitParams.appPath, mDeviceId.get(i), mType, mModel);
					if ((value = nativeActivateNew(sn))) {
						Log.d(TAG, "[activateNew] Activate successfully, ID: "
								+ mDeviceId.get(i));
						mCurrentIndex = i;
						break;
					}
				}
				nativeInit(mInitParams.appPath, mDeviceId.get(mCurrentIndex), mType, mModel);
				if (!value) {
					Log.d(TAG, "[activateNew] Activate failed");
					for (String deviceId : mDeviceId) {
						Log.d(TAG, deviceId);
					}
				}
			}

			Log.d(TAG, "After activateNew");
		} else {
			Log.e(TAG, "[activateNew] -> Uninitialized!");
		}
		return value;
	}

	/**
	 * The first loop binds each id only to log its native device id; because it leaves the last id
	 * bound, mCurrentIndex is rebound before activating.
	 */
	public static boolean autoActivate() {
		boolean value = false;
		if (mInited) {
			Log.d(TAG, "Before autoActivate");

			for (int i = 0; i < mDeviceId.size(); i++) {
				nativeInit(mInitParams.appPath, mDeviceId.get(i), mType, mModel);
				Log.d(TAG, "DeviceId: " + getDeviceId());
			}
			nativeInit(mInitParams.appPath, mDeviceId.get(mCurrentIndex), mType, mModel);

			value = nativeAutoActivate();

			// Fallback as in activate: bind each id until one auto-activates, then rebind
			// mCurrentIndex.
			if (value == false && mDeviceId.size() > 1) {
				for (int i = 0; i < mDeviceId.size(); i++) {
					nativeInit(mInitParams.appPath, mDeviceId.get(i), mType, mModel);
					Log.d(TAG, "DeviceId: " + getDeviceId());
					if ((value = nativeAutoActivate())) {
						Log.d(TAG, "[autoActivate] Activate successfully, ID: "
								+ mDeviceId.get(i));
						mCurrentIndex = i;
						break;
					}
				}
				nativeInit(mInitParams.appPath, mDeviceId.get(mCurrentIndex), mType, mModel);
			}
			if (!value) {
				Log.d(TAG, "[autoActivate] Activate failed");
				for (String deviceId : mDeviceId) {
					Log.d(TAG, deviceId);
				}
			}

			Log.d(TAG, "After autoActivate");
		} else {
			Log.e(TAG, "[autoActivate] -> Uninitialized!");
		}
		return value;
	}

	public static boolean autoActivateNew() {
		boolean value = false;
		if (mInited) {
			Log.d(TAG, "Before autoActivateNew");
			// Mirrors autoActivate with the New native call, and also writes the per-id device ids
			// to the log file.
			writeLog("Before autoActivateNew");

			for (int i = 0; i < mDeviceId.size(); i++) {
				nativeInit(mInitParams.appPath, mDeviceId.get(i), mType, mModel);
				String deviceId = getDeviceId();
				Log.d(TAG, "DeviceId: " + deviceId);
				writeLog("DeviceId: " + deviceId);
			}
			nativeInit(mInitParams.appPath, mDeviceId.get(mCurrentIndex), mType, mModel);

			value = nativeAutoActivateNew();

			if (value == false && mDeviceId.size() > 1) {
				for (int i = 0; i < mDeviceId.size(); i++) {
					nativeInit(mInitParams.appPath, mDeviceId.get(i), mType, mModel);
					String deviceId = getDeviceId();
					Log.d(TAG, "DeviceId: " + deviceId);
					writeLog("DeviceId: " + deviceId);
					if ((value = nativeAutoActivateNew())) {
						Log.d(TAG, "[autoActivateNew] Activate successfully, ID: "
								+ mDeviceId.get(i));
						writeLog("[autoActivateNew] Activate successfully, ID: "
								+ mDeviceId.get(i));
						mCurrentIndex = i;
						break;
					}
				}
				nativeInit(mInitParams.appPath, mDeviceId.get(mCurrentIndex), mType, mModel);
			}
			if (!value) {
				Log.d(TAG, "[autoActivateNew] Activate failed");
				for (String deviceId : mDeviceId) {
					Log.d(TAG, deviceId);
				}
			}

			Log.d(TAG, "After autoActivateNew");
		} else {
			Log.e(TAG, "[autoActivateNew] -> Uninitialized!");
		}
		return value;
	}

	/**
	 * Returns an empty array in every case; it only logs an error when uninitialized.
	 */
	public static String[] getAllDeviceIds() {
		String[] deviceIds = new String[0];
		if (!mInited) {
			Log.e(TAG, "[activate] -> Uninitialized!");
		}
		return deviceIds;
	}

	/**
	 * aRight is filled by native code. After a failure with several ids, the returned code is from
	 * the last id tried, or Error.none from the first that passed; uninitialized calls return
	 * general.
	 */
	public static int getRight(LicenseRight aRight) {
		int errorCode = Error.general;
		if (mInited) {
			Log.d(TAG, "Before getRight");

			errorCode = nativeGetRight(aRight);
			if (errorCode != Error.none && mDeviceId.size() > 1) {
				for (int i = 0; i < mDeviceId.size(); i++) {
					nativeInit(mInitParams.appPath, mDeviceId.get(i), mType, mModel);
					if ((errorCode = nativeGetRight(aRight)) == Error.none) {
						Log.d(TAG, "Successful to getRight id: "
								+ mDeviceId.get(i));
						mCurrentIndex = i;
						break;
					}
					Log.d(TAG, "Failed to getRight id: " + mDeviceId.get(i));
				}
				nativeInit(mInitParams.appPath, mDeviceId.get(mCurrentIndex), mType, mModel);
			}

			Log.d(TAG, "After getRight");
		} else {
			errorCode = Error.general;
			Log.e(TAG, "[getRight] -> Uninitialized!");
		}
		return errorCode;
	}

	/**
	 * Same retry and rebind sequence as getRight, using the New rights structure and native call.
	 */
	public static int getRightNew(LicenseRightNew aRight) {
		int errorCode = Error.general;
		if (mInited) {
			Log.d(TAG, "Before getRigthNew");

			errorCode = nativeGetRightNew(aRight);
			if (errorCode != Error.none && mDeviceId.size() > 1) {
				for (int i = 0; i < mDeviceId.size(); i++) {
					nativeInit(mInitParams.appPath, mDeviceId.get(i), mType, mModel);
					if ((errorCode = nativeGetRightNew(aRight)) == Error.none) {
						Log.d(TAG, "Successful to getRigthNew id: "
								+ mDeviceId.get(i));
						mCurrentIndex = i;
						break;
					}
					Log.d(TAG, "Failed to getRigthNew id: " + mDeviceId.get(i));
				}
				nativeInit(mInitParams.appPath, mDeviceId.get(mCurrentIndex), mType, mModel);
			}

			Log.d(TAG, "After getRigthNew");
		} else {
			errorCode = Error.general;
			Log.e(TAG, "[getRigthNew] -> Uninitialized!");
		}
		return errorCode;
	}

	/**
	 * 清除原生层所占的资源
	 */
	public static void cleanup() {
		// Releases native resources and clears mInited so init may run again; mDeviceId and
		// mInitParams stay until the next init clears or replaces them.
		if (mInited) {
			nativeCleanup();
			mInited = false;
		} else {
			Log.e(TAG, "[cleanup] -> Uninitialized!");
		}
	}

	/**
	 * 读取指定编号sd卡的序列号
	 * 
	 * @param index
	 *            sd卡编号
	 * @return 序列号，读取失败时为null
	 */
	private static String getSDCardID(int index) {
		// Reads the first line of the sysfs serial file for mmcblk<index>; returns null if the
		// file is absent or unreadable.
		String id = null;
		String filePath = "/sys/block/mmcblk" + index + "/device/serial";
		File dev = new File(filePath);
		if (dev.exists()) {
			BufferedReader brinfo = null;
			try {
				brinfo = new BufferedReader(new FileReader(filePath));
				id = brinfo.readLine();
			} catch (FileNotFoundException fe) {
				fe.printStackTrace();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			} finally {
				if (brinfo != null) {
					try {
						brinfo.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		if(id != null){
			// Uppercases with the default locale, then strips a leading 0X, so "0x1a2b" becomes
			// "1A2B".
			id = id.toUpperCase(Locale.getDefault());
			if(id.startsWith("0X")){
				id = id.substring(2);
			}
		}
		
		return id;
	}

	/**
	 * Scans the output of cat /proc/cpuinfo and takes the trimmed text after the first colon of
	 * the first line containing "Serial". If none is found, it falls back to the ro.serialno
	 * system property.
	 */
	private static String getCPUSerial() {

		String cpuid = null;
		
		// 获取CPU序列号
		try {
			String cpuAddress = "0000000000000000";
			String cmd = "cat /proc/cpuinfo";
			Process process = Runtime.getRuntime().exec(cmd);

			InputStreamReader ir = new InputStreamReader(
					process.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);

			int i = 1;
			// Reads at most 99 lines, stopping early at end of stream or at the first Serial line.
			for (i = 1; i < 100; i++) {
				String str = input.readLine();
				Log.d(TAG, str);
				if (str != null) {
					if (str.indexOf("Serial") > -1) {
						cpuAddress = str.substring(str.indexOf(":") + 1,
								str.length());
						break;
					}
				} else {
					break;
				}
			}

			cpuAddress = cpuAddress.trim();
			cpuid = cpuAddress;

		} catch (Exception e) {
			e.printStackTrace();
		}

		// The initial placeholder is still present when no Serial line was read; any exception
		// leaves cpuid null. Both cases go to the property lookup.
		if(cpuid == null || cpuid.equals("0000000000000000")) {
			try {
				// SystemProperties is a hidden platform class, so it is reached through
				// reflection; any failure there yields null.
				Class<?> cls = Class.forName("android.os.SystemProperties");
				Method m = cls.getMethod("get", String.class);
				Object result = m.invoke(cls, "ro.serialno");
				cpuid = (String) result;
			} catch (Exception e) {
				e.printStackTrace();
				cpuid = null;
			}
		}
		return cpuid;
	}

	/**
	 * Counts consecutive mmcblk indices from 0 that have a serial file and stops at the first gap;
	 * if mmcblk0 and mmcblk1 exist but mmcblk2 does not, the result is 2.
	 */
	private static int getSDCardsNumber() {
		int index = 0;
		String path = "/sys/block/mmcblk" + index + "/device/serial";

		boolean blExist = new File(path).exists();

		while (blExist) {
			path = "/sys/block/mmcblk" + ++index + "/device/serial";
			blExist = new File(path).exists();
		}

		return index;
	}

	/**
	 * Returns an empty list in every case and logs a warning.
	 */
	private static ArrayList<String> loadConfiguration() {
		ArrayList<String> array = new ArrayList<String>();
		Log.w(TAG, "The configuration LicenseConfig.USE_CONFIG_FILE is false!");
		return array;
	}

	/**
	 * Returns the first listed directory that holds a regular file named mTargetFileName; index
	 * advances in step with the for-each. Returns null if none matches or the list is empty.
	 */
	private static String setAppPath() {
		String result = null;
		ArrayList<String> array = loadConfiguration();
		StringBuilder pathToConfig = new StringBuilder();
		int index = 0;
		for (String singlePath : array) {
			pathToConfig.setLength(0);
			pathToConfig.append(singlePath).append("/").append(mTargetFileName);
			File singleDirectory = new File(pathToConfig.toString());
			if (singleDirectory.exists() && singleDirectory.isFile()) {
				result = array.get(index);
				Log.d(TAG, "Current data path: " + result);
				break;
			}
			index++;
		}
		return result;
	}

	/**
	 * Write Debug information into the file named "JLicense_SDK.txt" in the
	 * data path of current APP
	 * 
	 * @param text
	 *            The string to be written
	 */
	private static void writeLog(String text) {
		// Appends a local-time stamp (kk is hour 1 to 24) and then the text to JLicense_SDK.txt
		// under appPath, creating the file first if absent; I/O errors are only printed.
		File file = new File(mInitParams.appPath + "/JLicense_SDK.txt");
		if (file.exists() == false) {
			try {
				file.createNewFile();
				FileWriter fw = new FileWriter(file, true);
				long timestamp = System.currentTimeMillis();
				SimpleDateFormat spdf = new SimpleDateFormat(
						"[yyyy-MM-dd kk:mm:ss] ", Locale.getDefault());
				fw.write(spdf.format(new Date(timestamp)));
				fw.write(text);
				fw.flush();
				fw.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			FileWriter fw;
			try {
				fw = new FileWriter(file, true);
				long timestamp = System.currentTimeMillis();
				SimpleDateFormat spdf = new SimpleDateFormat(
						"[yyyy-MM-dd kk:mm:ss] ", Locale.getDefault());
				fw.write(spdf.format(new Date(timestamp)));
				fw.write(text);
				fw.flush();
				fw.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Log.e(TAG, e.getMessage());
			} catch (IOException e) {
				e.printStackTrace();
				Log.e(TAG, e.getMessage());
			}
		}
	}

	/**
	 * load library.
	 */
	static {
		// Runs once when the class initializes, before any native method can be called; if the
		// library cannot be loaded, class initialization fails.
		System.loadLibrary("license");
	}
}
