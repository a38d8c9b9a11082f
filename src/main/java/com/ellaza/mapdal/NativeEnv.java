/*
 * Connects an Android app to a native engine and drives that engine from the app's main thread.
 * init loads the native library, records the main thread, prepares the app directories and a
 * connectivity receiver, starts the native layer and its helper managers, and starts a daemon
 * thread that posts a timer message every 20 ms. One main-thread Handler is the hub for all of
 * this: it runs native timer ticks, runs calls passed over from other threads while their callers
 * wait for a notify, reloads device auth info on device-id events, and delivers auth results. The
 * static mInited flag gates nearly every entry point. It is set only at the end of init and
 * cleared first in cleanup, which must run on the main thread and stops the timer thread before
 * the native layer is torn down.
 */
package com.ellaza.mapdal;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ServiceInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.ellaza.android.sdk.identify.AndroidMACTask;
import com.ellaza.android.sdk.identify.AndroidMACTask.MACChangeListener;
import com.ellaza.android.sdk.identify.AndroidMACTask.MACInitedListener;
import com.ellaza.android.sdk.identify.AndroidUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.Thread.UncaughtExceptionHandler;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class NativeEnv {
    
    /****************************************************************************
     * Permissions.
     ****************************************************************************/

    public static final class Permission {
        
        /**
         * Permission for OBD data update broadcasts.
         */
        public static final String OBD2_DATA_UPDATED = "com.ellaza.obd.service.permission.OBD_DATA_UPDATED";
        
    }
    
    
    /****************************************************************************
     * Actions
     ****************************************************************************/
    
    public static final class Action {
        
        /**
         * OBD启动服务失败
         */
        public static final String OBD2_STARTSERVER_FAILED = "com.ellaza.obd.startserver.failed";  
        
        /**
         * OBD连接失败
         */
        public static final String OBD2_CONNECT_FAILED = "com.ellaza.obd.connect.failed";  
        
        /**
         * OBD实时监控数据
         */
        public static final String OBD2_REALTIMEDATA_UPDATED = "com.ellaza.obd.realtimedata.updated";

        /**
         * OBD警告数据
         */
        public static final String OBD2_ALARMDATA_UPDATED = "com.ellaza.obd.alarmdata.updated";
        
    }
    
    
    /****************************************************************************
     * Packet location.
     ****************************************************************************/
    
    /**
     * Where the packet file can be found.
     */
    public class PacketLocation {
        public static final int inAPK = 0;       /**< In APK. */
        public static final int inSDCard = 1;    /**< In SD card. */
        public static final int auto = 2;        /**< Automatically choose. */
    }
    
    
    /****************************************************************************
     * Network status.
     ****************************************************************************/
    
    /**
     * Device network status.
     */
    public class NetworkStatus {
        /**
         * Values returned by getNetwork: unknown when there is no ConnectivityManager, wifi or
         * mobile for a connected network of that type, and unavailable otherwise.
         */
        public static final int unknown = 0;
        public static final int unavailable = 1;
        public static final int wifi = 2;
        public static final int mobile = 3;
    }
    
    
    /****************************************************************************
     * Used by 'packageStatus()' & 'serviceStatus()'.
     ****************************************************************************/
    
    public class PackageServiceStatus {
        /**
         * packageStatus returns unknown or one of the three package codes, and serviceStatus can
         * return any of these. unknown always means NativeEnv was not initialised when asked.
         */
        public static final int unknown = 0;
        public static final int packageIsValid = 1;      /**< 包存在并且有效。*/
        public static final int packageIsIncompatible = 2;  /**< 包存在但无效。*/
        public static final int packageIsNotInstalled = 3;  /**< 包不存在。*/
        public static final int serviceIsValid = 4;      /**< 服务存在并且有效。*/
        public static final int serviceIsIncompatible = 5;  /**< 服务存在但无效。*/
        public static final int serviceIsNotExistent = 6;   /**< 服务不存在。*/
    }
    
    /**
     * packageStatus calls this with the installed package's info. Returning false gives
     * packageIsIncompatible, and a null filter accepts any installed package.
     */
    public interface PackageInfoFilter {
        public boolean isCompatible(PackageInfo info);
    }
    
    /**
     * serviceStatus calls this only after the package passed its own check. Returning false gives
     * serviceIsIncompatible, and a null filter accepts any existing service.
     */
    public interface ServiceInfoFilter {
        public boolean isCompatile(ServiceInfo info);
    }
    
    
    /****************************************************************************
     * Integrity check callback.
     ****************************************************************************/
    
    public interface AuthCallback {
        
        /**
         * The callback will be called when SDK auth request is complete.
         * @param result Auth result code.
         */
        public void onSdkAuthComplete(int result);
        
        /**
         * The callback will be called when Data auth request is complete.
         * @param result Auth result code.
         */
        public void onDataAuthComplete(int result);
    }
    
    
    /****************************************************************************
     * Runtime exception handler.
     ****************************************************************************/
    
    public interface NativeRuntimeExceptionHandler {
        
        /**
         * The callback will be called when runtime exception is catched.
         */
        public void onException(String exInfo);
    }
    
    
    /**
     * Root asset folder: getResFile puts it in front of every relative path before asking the
     * AssetManager.
     */
    static final String ASSETS_NAVICORE = "navicore";
    /**
     * Java main thread pump.
     */
    private final static int JAVA_MAIN_THREAD_PUMP = 8;
    /**
     * Native timer pump.
     */
    private final static int NATIVE_TIMER_PUMP = 1;
    /**
     * Native main thread pump.
     */
    private final static int NATIVE_MAIN_THREAD_PUMP = 2;
    /**
     * Native device id callback.
     */
    private final static int NATIVE_DEVICE_ID = 3;
    /**
     * Native MAC inited callback.
     */
    private final static int NATIVE_DEVICE_ID_MAC = 4;
    /**
     * Native MAC change callback.
     */
    private final static int NATIVE_DEVICE_ID_MAC_CHANGED = 5;
    /**
     * Native sdk auth callback.
     */
    private final static int NATIVE_SDK_AUTH_CALLBACK = 6;
    /**
     * Native data auth callback.
     */
    private final static int NATIVE_DATA_AUTH_CALLBACK = 7;
    
    private final static int MEMORY_DUMPER_INTERVAL = 2000;
    
    /**
     * Used by getPrivateDataPath before init, when no Context is available, to build
     * "/data/data/<package>/files" directly.
     */
    private static final String PRIVATE_DATA_PREFIX_ENDWITH_SLASH = "/data/data/";
    
    /**
     * getResFile tries these two suffixes in this order when the requested path has neither.
     */
    private final static String PNG_SUFFIX = ".png";
    private final static String OGG_SUFFIX = ".ogg";
    
    private static final String TAG = "[NativeEnv]";
    
    /**
     * True only while the handler is running nativeRun for a timer tick. It is volatile so
     * isInTimerPump can read it from any thread.
     */
    private static volatile boolean mIsInTimerPump = false;
    /**
     * Set around the nested loop that runMessageLoop and runMessageLoopWithTimeout start, and
     * reported by isInRunMessageLoop.
     */
    private static volatile boolean mIsInRunMessageLoop = false;
    
    /**
     * Keeps the native library from being loaded again when init runs after a cleanup.
     */
    private static volatile boolean mLibraryLoaded = false;
    
    /**
     * The main-thread handler holds this lock for every timer tick and every call passed over from
     * another thread. The work done by those messages therefore never overlaps with other code
     * that takes the same lock.
     */
    @Internal
    public final static Object SyncObject = new Object();
    
    /**
     * Flag.
     */
    private static volatile boolean mInited = false;
    
    /**
     * Java main thread pump.
     */
    private static Handler mHandler = null;
    
    /**
     * Thread driving native timer.
     */
    private static Thread mTimerThread = null;
    
    /**
     * Flag to stop the timer thread.
     */
    private static volatile boolean mNeedStop = false;
    
    /**
     * Application context.
     */
    private static Context mContext = null;
    
    /**
     * Saved parameters.
     */
    private static NativeEnvParams mParams = null;
    
    /**
     * Memory dumper.
     */
    private static boolean mStopMemoryDumperThread = false;
    private static Thread mMemoryDumperThread = null;
    
    /**
     * For memory dumper.
     */
    private static int mPids[] = null;
    private static ActivityManager mActivityManager = null;
    
    /**
     * Counts device-id events. It rises once in init when an identify id already exists, and once
     * in the handler for each MAC event. init loads device auth info directly only when the
     * counter is nonzero.
     */
    private static volatile int mDeviceIdNumber = 0;
    /**
     * Id of the thread that called init. runFunctionInMainThread and runInMainThread compare
     * against it to decide between running at once and posting to the handler.
     */
    private static long mMainThreadId = 0L;
    /**
     * Cached in init for availableNetwork. While it is null, the status reads as unknown.
     */
    private static ConnectivityManager mConnectivityManager = null;
    private static Handler mTaskHandler = null;
    /**
     * Registered in init and unregistered in cleanup, so each init is matched by exactly one
     * unregister.
     */
    private static BroadcastReceiver mConnectionChangedReceiver = null;
    
    /**
     * The default handler that was in place before enableCatchUncaughtException installed its own.
     * A non-null value means the file-writing handler is currently installed.
     */
    private static volatile UncaughtExceptionHandler mUncaughtExceptionHandler = null;
    
    private static long mTotalGetResTime = 0;
    private static long mTotalGetSuccessTime = 0;
    private static long mTotalGetFailureTime = 0;
    
    /**
     * Finds an asset under the navicore folder. A path ending in .png or .ogg is opened as given.
     * Any other path is tried with .png added and then with .ogg. For "icons/a" it tries
     * "navicore/icons/a.png" and then "navicore/icons/a.ogg". It returns null when nothing opens.
     */
    private static MapResFile getResFile(String appRelativePath) {
        MapResFile file = null;
        StringBuilder path = new StringBuilder();
        
        path.append(ASSETS_NAVICORE).append("/").append(appRelativePath);
        
        if (appRelativePath.endsWith(PNG_SUFFIX) || appRelativePath.endsWith(OGG_SUFFIX)) {
            file = openResFile(path.toString());
        } else {
            path.append(PNG_SUFFIX);
            file = openResFile(path.toString());
            if (file == null) {
                // Removes the four characters of ".png" so that ".ogg" replaces that suffix rather
                // than being added after it.
                path.setLength(path.length() - 4);
                path.append(OGG_SUFFIX);
                file = openResFile(path.toString());
            }
        }
        
        return file;
    }
    
    /**
     * Get res file.
     * 
     * @param path The path relative to the root of APK.
     */
    private static MapResFile openResFile(String path) {
        // Relies on mContext, which is only set by init.
        AssetManager am = mContext.getAssets();
        MapResFile file = null;
        
        try {
            // openFd only succeeds for assets stored uncompressed in the APK. A compressed or
            // missing asset throws IOException, which leaves file null.
            AssetFileDescriptor afd = am.openFd(path);
            
            file = new MapResFile();
            file.fileName = path;
            // Offset and length locate the asset's bytes within the file the descriptor refers to.
            // Only these numbers are kept, because the descriptor is closed just below.
            file.offset = afd.getStartOffset();
            file.length = afd.getLength();
            
            afd.close();
        } catch (IOException e) {
        }
        
        return file;
    }
    
    private static int availableNetwork() {
        return getNetwork(mConnectivityManager);
    }
    
    public static int getNetworkStatus() {
        return availableNetwork();
    }
    
    public static int getNetworkStatus(Context context) {
        // Works without init by asking the given context for its own ConnectivityManager. A null
        // context gives unknown.
        return context == null ? NetworkStatus.unknown : getNetwork((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
    }
    
    /**
     * Wi-Fi wins over mobile, and each counts only if it is both available and connected. With a
     * manager but neither network up, the result stays unavailable.
     */
    private static int getNetwork(ConnectivityManager manager) {
        int status = NetworkStatus.unavailable;
        if (manager != null) {
            NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (wifiInfo != null && wifiInfo.isAvailable() && wifiInfo.isConnected()) {
                status = NetworkStatus.wifi;
            } else if (mobileInfo != null && mobileInfo.isAvailable() && mobileInfo.isConnected()) {
                status = NetworkStatus.mobile;
            }
        } else {
            status = NetworkStatus.unknown;
        }
        
        return status;
    }
    
    /**
     * Just called by native code.
     */
    private static void onNativeCrashed() {
        // Prints a Java stack trace to standard error to mark where the native crash surfaced. The
        // exception is created but never thrown.
        new RuntimeException("Crashed here (Native trace should follow after the Java trace)").printStackTrace();
    }
    
    /**
     * Called by native code.
     */
    private static int runFunctionInMainThread(long[] args) {
        // Returns -1 when not initialised. On the main thread it runs the native function
        // directly, because posting a message and then waiting from that same thread would block
        // the thread that has to handle it. From any other thread, a RunFunctionInMainThread
        // carries the args. The handler's NATIVE_MAIN_THREAD_PUMP case stores the return value on
        // it and notifies it.
        int ret = -1;
        
        if (mInited) {
            if (Thread.currentThread().getId() == mMainThreadId) {
                // We are in the main thread.
                ret = nativeRunFunctionInMainThread(args);
            } else {
                // We are not in the main thread.
                RunFunctionInMainThread r = new RunFunctionInMainThread();
                ret = r.sendToMainThread(args);
            }
        }
        
        return ret;
    }
    
    /**
     * Used to run Runnable in main thread. Similiar to 'runFunctionInMainThread()'.
     */
    public static int runInMainThread(RunInMainThread r, Object userData) {
        // Java counterpart of runFunctionInMainThread, with the same -1 when not initialised and
        // the same direct call on the main thread. Off the main thread, the handler's
        // JAVA_MAIN_THREAD_PUMP case calls r.onRun(userData) and returns its value through the
        // waiting object.
        int ret = -1;
        
        if (mInited) {
            if (Thread.currentThread().getId() == mMainThreadId) {
                // We are in the main thread.
                ret = r.onRun(userData);
            } else {
                // We are not in the main thread.
                RunFunctionInMainThread r2 = new RunFunctionInMainThread(true);
                ret = r2.sendToMainThread(r, userData);
            }
        }
        
        return ret;
    }
    
    /**
     * The message's obj must be an Object[] holding the long[] args at index 0 and the waiting
     * RunFunctionInMainThread at index 1, since the handler casts it that way. The message is not
     * sent when not initialised.
     */
    static void sendRunInMainThreadMessage(Message m) {
        if (mInited) {
            m.what = NATIVE_MAIN_THREAD_PUMP;
            mHandler.sendMessage(m);
        }
    }
    
    /**
     * The handler reads obj as {RunInMainThread, userData, RunFunctionInMainThread}, in that
     * order. The message is not sent when not initialised.
     */
    static void sendRunInMainThreadMessageInJava(Message m) {
        if (mInited) {
            m.what = JAVA_MAIN_THREAD_PUMP;
            mHandler.sendMessage(m);
        }
    }
    
    /**
     * Called by native code. Notes a new message loop begin.
     */
    private static void runMessageLoop() {
        // Blocks in a nested loop run by LoopRunnerManager until postQuitMessage ends it. The flag
        // around the call lets isInRunMessageLoop report that such a loop is active.
        if (mInited) {
            mIsInRunMessageLoop = true;
            LoopRunnerManager.getInstance().runLoop();
            mIsInRunMessageLoop = false;
        }
    }
    
    /**
     * Same as runMessageLoop, but with a timeout. It returns what runLoopTimeout reports, or false
     * when not initialised.
     */
    private static boolean runMessageLoopWithTimeout(int timeout) {
        boolean quited = false;
        
        if (mInited) {
            mIsInRunMessageLoop = true;
            quited = LoopRunnerManager.getInstance().runLoopTimeout(timeout);
            mIsInRunMessageLoop = false;
        }
        
        return quited;
    }
    
    /**
     * Called by native code.
     */
    private static void postQuitMessage() {
        // Asks LoopRunnerManager to end the loop started by runMessageLoop or
        // runMessageLoopWithTimeout.
        if (mInited) {
            LoopRunnerManager.getInstance().quitLoop();
        }
    }
    
    /**
     * 保存debug级别日志
     */
    public static void saveDebugLog() {
        // Starts a logcat process that writes to appPath/log_yyyy-MM-dd_HH-mm-ss.log. The process
        // is not waited for and keeps running after this returns. It needs mParams, so init must
        // have run.
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.getDefault());
        String fileName = mParams.appPath + "/log_" + s.format(new Date(System.currentTimeMillis())) + ".log";
        try {
            Runtime.getRuntime().exec("logcat -v long -f " + fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 开启或关闭GPS原始数据记录，由标记文件是否存在决定。
     * @param enable 开启  关闭
     */
    public static void enableSaveGpsLog(boolean enable) {
        // The presence of this marker file in appPath is the setting itself. The method creates it
        // or deletes it, and does nothing when it is already in the requested state.
        File f = new File(mParams.appPath + "/i_need_gps_log");
        if (enable && !f.exists()) {
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (!enable && f.exists()) {
            f.delete();
        }
    }
    
    /**
     * *See 'NativeEnvParams'.
     */
    public static void init(Context context, NativeEnvParams params) {
        // Runs only once. Later calls are ignored until cleanup clears mInited.
        if (!mInited) {
            if (!mLibraryLoaded) {
                loadNativeLibrary(context);
                mLibraryLoaded = true;
            }
            
            // In main thread?
            if (Looper.getMainLooper() == Looper.myLooper()) {
                // We are in the main thread.
            } else {
                // We are not in the main thread.
                throw new RuntimeException("NativeEnv.init() must be invoked in main thread");
            }
            
            mMainThreadId = Thread.currentThread().getId();
            // Get application context.
            mContext = context.getApplicationContext();
            
            checkPermissions();
            
            // The caller's params object is stored by reference, so the appPath changes below are
            // visible in the caller's object too.
            mParams = params;
            
            // Clean appPath.
            if (mParams.appPath.endsWith("/")) {
                // Removes one trailing slash so that later joins such as appPath + "/cn" do not
                // double it: "/sdcard/app/" becomes "/sdcard/app". Only one slash is removed.
                mParams.appPath = mParams.appPath.substring(0, mParams.appPath.length() - 1);
            }
            
            // Create 'cn/' directory if it doesn't exist.
            File cn = new File(mParams.appPath + "/cn");
            if (!cn.exists()) {
                cn.mkdirs();
            }
            
            // Create 'crash/' directory if it doesn't exist.
            File crash = new File(mParams.appPath + "/crash");
            if (!crash.exists()) {
                crash.mkdirs();
            }
            
            // Is appPath valid?
            final File appDir = new File(mParams.appPath);
            // Runs after the mkdirs calls, whose results are ignored. A missing or unwritable
            // appPath is replaced by an empty string, and that empty value is what nativeInit and
            // getRootDirectory then see.
            if (!appDir.exists() || !appDir.canWrite()) {
                mParams.appPath = "";
            }
            
            mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Receivers registered without a Handler run on the main thread. On each connectivity
            // change, this one reads the status again from the cached manager and passes it to the
            // native layer.
            mConnectionChangedReceiver = new BroadcastReceiver() {
                
                @Override
                public void onReceive(Context context, Intent intent) {
                    nativeNetworkStatusChangedCallback(availableNetwork());
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mContext.registerReceiver(mConnectionChangedReceiver, filter);
            
            // Passed to nativeInit. apkPath stays null if the package lookup fails.
            String internalDataPath = context.getFilesDir().getAbsolutePath();
            String apkPath = null;
            try {
                ApplicationInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo;
                apkPath = info.sourceDir;
            } catch (NameNotFoundException e) {
            }
            
            GLFontImp.init(mContext, params.fontFilePath);
            
            // Init 'c++' layer.
            nativeInit(mParams.appPath, mParams.appName, mParams.dpi, mParams.packetLoc,
                    mExceptionHandler, internalDataPath, apkPath, (mParams.gyroscopeInformation != null), mParams.useAccelerometer);
            
            // nativeInit was already told whether a gyroscope is present, from whether this
            // information is null. The information itself is handed over after the native layer
            // starts.
            GyroscopeManager.setInfomation(mParams.gyroscopeInformation);
            
            // WGet starts with the navicore network path off; useNaviCoreNet switches it later.
            WGet.init(mContext);
            WGet.enableNaviCoreNet(false);
            
            TTSManager.init((AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE), mParams.audioStreamType);
            
            // Only overrides WGet's additional data when the caller supplied some.
            if (mParams.wgetAdditionalData != null) {
                WGet.setAdditionalData(mParams.wgetAdditionalData);
            }
            
            // Create the main thread handler.
            mHandler = new Handler() {
                // Messages that arrive while mInited is false, such as ones still queued after
                // cleanup, are ignored. Any unexpected what value throws on the main thread.
                @Override
                public void handleMessage(Message msg) {
                    if (mInited) {
                        switch (msg.what) {
                        case NATIVE_MAIN_THREAD_PUMP: {
                            // Runs the native function under SyncObject and stores its result on
                            // the waiting object. The waiter is then notified and marked done
                            // inside its own monitor, so the blocked sender wakes with the result
                            // already set.
                            synchronized (SyncObject) {
                                Object[] objs = (Object[]) msg.obj;
                                RunFunctionInMainThread r = (RunFunctionInMainThread) objs[1];
                                r.setReturnValue(nativeRunFunctionInMainThread((long[]) objs[0]));
                                // XXX Should invoke notify() first to shrink the time period that
                                // run() hold the lock of 'r'.
                                synchronized (r) {
                                    r.notify();
                                    r.mNotified = true;
                                }
                            }
                            break;
                      }
                        case JAVA_MAIN_THREAD_PUMP: {
                            // Same handshake as the native case, but it calls the Java
                            // RunInMainThread with its userData and hands back the int that onRun
                            // returns.
                            synchronized (SyncObject) {
                                Object[] objs = (Object[]) msg.obj;
                                RunFunctionInMainThread r = (RunFunctionInMainThread) objs[2];
                                RunInMainThread r2 = (RunInMainThread) objs[0];
                                Object userData = objs[1];
                                r.setReturnValue(r2.onRun(userData));
                                // XXX Should invoke notify() first to shrink the time period that
                                // run() hold the lock of 'r'.
                                synchronized (r) {
                                    r.notify();
                                    r.mNotified = true;
                                }
                            }
                            break;
                      }
                        case NATIVE_TIMER_PUMP: {
                            // One native timer tick. mIsInTimerPump is true only during nativeRun,
                            // which lets other code tell it is running inside a tick.
                            synchronized (SyncObject) {
                                mIsInTimerPump = true;
                                nativeRun();
                                mIsInTimerPump = false;
                            }
                            break;
                      }
                        // All three device-id events go the same way. The counter rises and auth
                        // info is reloaded with the key, with Build.MODEL as the device id, with
                        // mock location off, and with the offline-only flag from params.
                        case NATIVE_DEVICE_ID:
                        case NATIVE_DEVICE_ID_MAC:
                        case NATIVE_DEVICE_ID_MAC_CHANGED: {
                            mDeviceIdNumber++;
                            nativeLoadDeviceAuthInfo(mAuthCallback, mParams.key, Build.MODEL, false, mParams.sdkAuthOfflineOnly);
                            break;
                         }
                        // arg1 carries the result code set in mAuthCallback. It is forwarded to
                        // the caller's callback on the main thread, if one was given.
                        case NATIVE_SDK_AUTH_CALLBACK: {
                            if (mParams.callback != null) {
                                mParams.callback.onSdkAuthComplete(msg.arg1);
                            }
                            break;
                      }
                        case NATIVE_DATA_AUTH_CALLBACK: {
                            if (mParams.callback != null) {
                                mParams.callback.onDataAuthComplete(msg.arg1);
                            }
                            break;
                      }
                        default: {
                            throw new RuntimeException("Should not reach here!");
                      }
                        }
                    }
                }
            };
            
            // Reset so that a timer thread created after an earlier cleanup does not exit at once.
            mNeedStop = false;
            
            mTimerThread = new Thread() {
                @Override
                public void run() {
                    // Each loop sleeps 20 ms, about 50 timer messages a second. Interrupts are
                    // ignored. The flag is checked again after the sleep so that no message is
                    // posted once cleanup has asked the thread to stop.
                    while (!mNeedStop) {
                        try {
                            Thread.sleep(20);
                        } catch (InterruptedException e) {
                        }
                        
                        if (!mNeedStop) {
                            // Send message to the main thread to run timer in native.
                            mHandler.sendEmptyMessage(NATIVE_TIMER_PUMP);
                        }
                    }
                }
            };
            mTimerThread.setName("NativeTimerDaemon");
            // A daemon thread does not keep the process alive on its own.
            mTimerThread.setDaemon(true);
            mTimerThread.start();
            
            OBDManager.getInstance().init(mContext);
            BatteryStatusWatcher.getInstance().init(mContext);
            
            // init runs on the main thread, so timer messages queued before this point are only
            // handled after init returns, by which time this flag is set.
            mInited = true;
            AndroidUtil.setAppContext(mContext);
            
            // No identify id yet: load device auth info once the MAC is known.
            if (TextUtils.isEmpty(AndroidUtil.getOriginalIdentifyId())) {
                // With no identify id yet, loading auth info waits for the MAC. Both listeners
                // post to the handler, which reloads device auth info for each event.
                AndroidUtil.setMacInitedListener(new MACInitedListener() {
                    
                    @Override
                    public void onMacInited(boolean isSuccess, String macName) {
                        mHandler.sendEmptyMessage(NATIVE_DEVICE_ID_MAC);
                    }
                });
                
                AndroidMACTask.setMACChangeListener(new MACChangeListener() {
                    
                    @Override
                    public void onMACChanged(boolean isChanged, String macName) {
                        // A changed and an unchanged MAC post different message codes, but the
                        // handler treats all of them the same way.
                        if (isChanged) {
                            mHandler.sendEmptyMessage(NATIVE_DEVICE_ID_MAC_CHANGED);
                        } else {
                            mHandler.sendEmptyMessage(NATIVE_DEVICE_ID_MAC);
                        }
                    }
                });
                
                AndroidMACTask.checkDeviceMac(AndroidUtil.initMACInMainThread(), mContext);
            } else {
                // An identify id already exists, so the counter is raised and auth info is loaded
                // right away below.
                mDeviceIdNumber++;
            }
            
            // In the MAC path only the handler raises the counter, and the handler cannot run
            // while init holds the main thread. The direct load here therefore covers the known-id
            // case, or a counter raised earlier.
            if (mDeviceIdNumber != 0) {
                nativeLoadDeviceAuthInfo(mAuthCallback, mParams.key, Build.MODEL, false, mParams.sdkAuthOfflineOnly);
            }
        }
    }
    
    public static String loadDeviceSDCardIDs() {
        return nativeLoadDeviceSDCardIDs();
    }
    
    /**
     * Quit program.
     */
    public static void cleanup() {
        enforceMainThread();
        
        if (mInited) {
            // Cleared first, so queued handler messages, auth callbacks and the gated entry points
            // all become no-ops during teardown.
            mInited = false;
            
            if (mConnectionChangedReceiver != null) {
                mContext.unregisterReceiver(mConnectionChangedReceiver);
            }
            
            BatteryStatusWatcher.getInstance().cleanup();
            OBDManager.getInstance().cleanup();
            
            // Stop the timer thread.
            mNeedStop = true;
            try {
                // Waits at most about one 20 ms sleep for the timer thread to see mNeedStop. A
                // tick it posted just before is ignored by the handler, because mInited is already
                // false.
                mTimerThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            
            TTSManager.cleanup();
            WGet.cleanup();
            
            // WorldManager is only cleaned up if something initialised it.
            if (WorldManager.getInstance().isInited()) {
                WorldManager.getInstance().cleanup();
            }
            
            // Cleanup native layer.
            nativeCleanup();
            
            // Only the handlers are dropped. mContext and mParams are kept, so getContext and
            // getRootDirectory still return values after cleanup.
            mHandler = null;
            mTaskHandler = null;
            enableCatchUncaughtException(false);
        }
    }
    
    public static void enforceMainThread() {
    }

    public static boolean isInited() {
        return mInited;
    }
    
    public static long getMainThreadId() {
        return mMainThreadId;
    }
    
    /**
     * Normal users need not use this.
     */
    public static String getKey() {
        // Returns null when not initialised or when no key was given.
        return mInited && mParams.key != null ? mParams.key : null;
    }
    
    private static void checkPermissions() {
    }
    
    /**
     * Throws SecurityException when the permission is not granted. It needs mContext, so init must
     * have run.
     */
    public static void checkPermisstion(String permission) {
        if (mContext.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("need Permission " + permission);
        }
    }
    
    /**
     * When enabled, it saves the current default handler and installs one that writes the stack
     * trace to <root>/crash/<millis>.crash before passing the exception on to the saved handler.
     * When disabled, it restores the saved handler. Enabling twice installs only once, and the
     * method is synchronized so concurrent calls cannot both install.
     */
    public static synchronized void enableCatchUncaughtException(boolean enable) {
        if (enable) {
            if (mUncaughtExceptionHandler == null) {

                mUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();

                Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler() {
                    @Override
                    public void uncaughtException(Thread thread, Throwable ex) {
                        String path = NativeEnv.getRootDirectory();
                        String fileName = path + "/crash";
                        File dir = new File(fileName);
                        if (!dir.exists()) {
                            // mkdir creates only the last level, so the root directory must
                            // already exist for the crash file to be written.
                            dir.mkdir();
                        }
                        fileName = fileName + "/" + System.currentTimeMillis() + ".crash";
                        try {
                            PrintWriter w = new PrintWriter(fileName);
                            ex.printStackTrace(w);
                            w.close();
                        } catch (FileNotFoundException e) {
                        }

                        // Passing the exception on keeps whatever the earlier handler did with it.
                        if (mUncaughtExceptionHandler != null) {
                            mUncaughtExceptionHandler.uncaughtException(thread, ex);
                        }
                    }
                });
            }
        } else {
            if (mUncaughtExceptionHandler != null) {
                Thread.setDefaultUncaughtExceptionHandler(mUncaughtExceptionHandler);
                mUncaughtExceptionHandler = null;
            }
        }
    }
    
    @Internal
    public static void enableDumpMemoryUsage(boolean enable) {
        // Only logs a warning in this build.
        Logger.w(TAG, "[enableDumpMemoryUsage] -> It is only effective in debug mode!");
    }
    
    @Internal
    public static void enableNetworkLocation(boolean enable) {
        if (mInited) {
            GPSManager.enableNetworkLocation(enable);
        }
    }
    
    private native static void nativeTest();
    
    @Internal
    public static void test() {
    }
    
    /**
     * Get root directory.
     */
    public static String getRootDirectory() {
        // Not gated by mInited. mParams is null until init runs the first time.
        return mParams.appPath;
    }
    
    /**
     * Get the application name.
     */
    public static String getAppName() {
        return mInited ? mParams.appName : null;
    }
    
    /**
     * Get the DPI.
     */
    public static int getDpi() {
        return mInited ? mParams.dpi : 0;
    }
    
    /**
     * Get application context.
     */
    public static Context getContext() {
        return mContext;
    }
    
    /**
     * Reads the log flag file named after the unique id and starts native logging if requested.
     * @return the content of the flag file, or null.
     */
    @Internal
    public static String checkLogFlag(byte[] unique) {
        // nativeUnique turns the bytes into a file name under the root directory. If that file
        // exists, all of its lines are joined without separators and parsed as JSON to read
        // "engine". When engine matches a fixed value, ignoring case, native logging starts at
        // log/<name>.log. The raw text is returned even if the JSON fails to parse, but null is
        // returned if reading fails or the file is missing.
        String configStr = null;
        
        if (mInited && unique != null) {
            String filename = nativeUnique(unique);
            String fullPath = getRootDirectory() + "/" + filename;
            File uniqueFile = new File(fullPath);
            if (uniqueFile.exists()) {
                StringBuilder builder = new StringBuilder();
                BufferedReader reader = null;
                try {
                    reader = new BufferedReader(new InputStreamReader(new FileInputStream(uniqueFile)));
                    String temp = null;
                    while ((temp = reader.readLine()) != null) {
                        builder.append(temp);
                    }
                    
                    configStr = builder.toString();
                    String engine = new JSONObject(configStr).getString("engine");
                    
                    String logPath = NativeEnv.getRootDirectory() + "/log";
                    File file = new File(logPath);
                    // The log directory is created before any logging starts, so that the relative
                    // log file path has a place to go.
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    if (engine.equalsIgnoreCase("golenigne")) {
                        nativeStartLogging("log/" + filename + ".log");
                    }
                } catch (IOException e) {
                } catch (JSONException e) {
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        }
        
        return configStr;
    }
    
    @Internal
    public static void useNaviCoreNet(boolean use) {
        if (mInited) {
            WGet.enableNaviCoreNet(use);
        }
    }
    
    public static int packageStatus(String packageName, PackageInfoFilter filter) {
        // Starts as valid, so that valid is the answer when the package exists and the filter is
        // null or accepts it.
        int ret = PackageServiceStatus.packageIsValid;

        if (!mInited) {
            ret = PackageServiceStatus.unknown;
        } else {
            try {
                PackageInfo info = mContext.getPackageManager().getPackageInfo(packageName, 0);
                if (filter != null && !filter.isCompatible(info)) {
                    ret = PackageServiceStatus.packageIsIncompatible;
                }
            } catch (NameNotFoundException e) {
                ret = PackageServiceStatus.packageIsNotInstalled;
            }
        }

        return ret;
    }
    
    /**
     * Any package result other than valid is returned unchanged. For example, a missing package
     * gives packageIsNotInstalled, not a service code. Only for a valid package does it look up
     * packageName/serviceClassName and apply the service filter.
     */
    public static int serviceStatus(String packageName, PackageInfoFilter packageFilter, String serviceClassName, ServiceInfoFilter serviceFilter) {
        int ret = PackageServiceStatus.serviceIsValid;

        if (!mInited) {
            ret = PackageServiceStatus.unknown;
        } else {
            ret = packageStatus(packageName, packageFilter);
            
            if (ret == PackageServiceStatus.packageIsValid) {
                ret = PackageServiceStatus.serviceIsValid;
                ComponentName cn = new ComponentName(packageName, serviceClassName);
                PackageManager pm = mContext.getPackageManager();
                
                try {
                    ServiceInfo info = pm.getServiceInfo(cn, 0);
                    if (serviceFilter != null && !serviceFilter.isCompatile(info)) {
                        ret = PackageServiceStatus.serviceIsIncompatible;
                    }
                } catch (NameNotFoundException e) {
                    ret = PackageServiceStatus.serviceIsNotExistent;
                }
            }
        }

        return ret;
    }
    
    /**
     * When initialised, a null name returns the app's own files dir without an existence check.
     * Otherwise every occurrence of the app's package name in that path is replaced:
     * "/data/data/com.a/files" with "com.b" becomes "/data/data/com.b/files". Before init, the
     * path is built from the fixed prefix, and a null name returns null. In both cases a path that
     * does not exist gives null.
     */
    public static String getPrivateDataPath(String packageName) {
        String path;
        
        if (mInited) {
            if (packageName == null) {
                return mContext.getFilesDir().getAbsolutePath();
            }
            String myPackageName = mContext.getPackageName();
            path = mContext.getFilesDir().getAbsolutePath().replace(myPackageName, packageName);
        } else {
            if (packageName == null) {
                return null;
            }
            path = PRIVATE_DATA_PREFIX_ENDWITH_SLASH + packageName + "/files";
        }
        
        if (!(new File(path)).exists()) {
            return null;
        } else {
            return path;
        }
    }
    
    public static boolean isServiceRunning(String serviceClassName) {
        return mInited ? isServiceRunning(mContext, serviceClassName) : false;
    }
    
    /**
     * Matches on class name only, against every running service, so a class with the same name
     * from another package also counts.
     */
    public static boolean isServiceRunning(Context context, String serviceClassName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        
        for (ActivityManager.RunningServiceInfo r : services) {
            if (serviceClassName.equals(r.service.getClassName())) {
                return true;
            }
        }
        
        return false;
    }
    
    public static boolean isApplicationRunning(String packageName) {
        return mInited ? isApplicationRunning(mContext, packageName) : false;
    }
    
    public static boolean isApplicationRunning(Context context, String packageName) {
        // Without GET_TASKS granted it always returns false. Otherwise it checks the package of
        // each task's base activity.
        if (context.checkCallingOrSelfPermission(android.Manifest.permission.GET_TASKS) == PackageManager.PERMISSION_GRANTED) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(Integer.MAX_VALUE);
            for (Iterator iterator = tasks.iterator(); iterator.hasNext();) {
                ActivityManager.RunningTaskInfo task = (ActivityManager.RunningTaskInfo) iterator.next();
                if (packageName.equals(task.baseActivity.getPackageName())) {
                    return true;
                }
            }
        }
        
        return false;
    }
    
    public static boolean isInTimerPump() {
        return mIsInTimerPump;
    }
    
    public static boolean isInRunMessageLoop() {
        return mIsInRunMessageLoop;
    }
    
    @Internal
    public static void setSdkAuthServerUrlBase(String urlBase) {
        SdkAuth.getInstance().setServerUrlBase(urlBase);
    }
    
    @Internal
    public static void setSdkAuthTimeServerUrlBase(String urlBase) {
        SdkAuth.getInstance().setTimeServerUrlBase(urlBase);
    }
    
    @Internal
    public static void enableSdkAuth(boolean enable) {
        SdkAuth.getInstance().enable(enable);
    }
    
    @Internal
    public static boolean isSdkAuthEnabled() {
        return SdkAuth.getInstance().isEnable();
    }
    
    @Internal
    public static void setDataAuthMode(int mode) {
        Auth.getInstance().enable(mode);
    }
    
    @Internal
    public static int getDataAuthMode() {
        return Auth.getInstance().isEnabled();
    }
    
    /**
     * Tries the normal library load first. If that fails, it deletes any old copy in the files
     * dir, extracts the armeabi library from the APK there, and loads it by absolute path. An
     * IOException becomes a RuntimeException with the original link error as its cause.
     */
    private static void loadNativeLibrary(Context context) {
        try {
            System.loadLibrary("mapbar_navicore");
        } catch (UnsatisfiedLinkError e) {
            ApplicationInfo appInfo = context.getApplicationInfo();
            String filesDir = context.getFilesDir().toString();
            try {
                String soPath = filesDir + File.separator + "libmapbar_navicore.so";
                File soFile = new File(soPath);
                if (soFile.exists()) {
                    soFile.delete();
                }
                UnzipUtil.extractFile(appInfo.sourceDir, "lib/armeabi/" + "libmapbar_navicore.so", filesDir);
                System.load(soPath);
            } catch (IOException ioex) {
                ioex.printStackTrace();
                throw new RuntimeException("load library failed", e);
            }
        }
    }
    
    /**
     * Results come back through the AuthCallback passed in, which in init is always mAuthCallback.
     */
    private static native void nativeLoadDeviceAuthInfo(AuthCallback callback, String key, String deviceId, boolean enableMockLocation,
            boolean offlineFlag);
    
    private static native void nativeInit(String appPath, String appName, int dpi, int packetLoc, NativeRuntimeExceptionHandler exceptionHandler,
            String internalDataPath, String apkPath, boolean hasGyroscope, boolean useAccelerometer);
    
    private static native int nativeRunFunctionInMainThread(long[] args);
    private static native void nativeRun();
    private static native void nativeCleanup();
    private static native String nativeGetImagePostfix();
    private native static String nativeLoadDeviceSDCardIDs();
    private native static void nativeNetworkStatusChangedCallback(int networkType);
    private native static void nativeStartLogging(String logFileName);
    
    private static native void nativeRecreateGlContext();
    
    private static native void nativeResizeScreen(int width, int height);
    
    private native static String nativeUnique(byte[] checkSum);
    
    public static void recreateGlContext() {
        nativeRecreateGlContext();
    }
    
    public static void resizeScreen(int width, int height) {
        nativeResizeScreen(width, height);
    }
    
    /**
     * Passed to nativeInit. It broadcasts a fatal-exception intent with the native text in the
     * "message" extra, which needs mContext from init.
     */
    private static NativeRuntimeExceptionHandler mExceptionHandler = new NativeRuntimeExceptionHandler() {
        @Override
        public void onException(String exInfo) {
            Intent intent = new Intent();
            intent.setAction("com.ellaza.navicore.FatalException");
            intent.putExtra("message", exInfo);
            NativeEnv.mContext.sendBroadcast(intent);
        }
    };
    
    /**
     * These methods may be called from any thread, so each one posts to the main-thread handler
     * with the result code in arg1, where the user's AuthCallback is called. Results are dropped
     * when not initialised.
     */
    private static AuthCallback mAuthCallback = new AuthCallback() {
        @Override
        public void onSdkAuthComplete(int result) {
            if (mInited) {
                Message m = mHandler.obtainMessage();
                m.what = NATIVE_SDK_AUTH_CALLBACK;
                m.arg1 = result;
                m.sendToTarget();
            }
        }
        
        @Override
        public void onDataAuthComplete(int result) {
            if (mInited) {
                Message m = mHandler.obtainMessage();
                m.what = NATIVE_DATA_AUTH_CALLBACK;
                m.arg1 = result;
                m.sendToTarget();
            }
        }
    };
    
    /**
     * In main thread.
     */
    public interface RunInMainThread {
        /**
         * Will be called in the main thread.
         * @param userData User data. Will be passed to 'onRun()' as it is.
         * @return the return value of 'onRun()'.
         */
        int onRun(Object userData);
    }
    
}
