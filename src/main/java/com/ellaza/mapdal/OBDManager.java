/*
 * Turns OBD broadcast intents into listener events for the process. The receiver stores realtime
 * values and their arrival time in static fields, hands speed to native code as fixed-point metres
 * per second, and posts or queues alarm data. While at least one listener is registered, a daemon
 * heartbeat thread wakes every two seconds and compares the age of the last data with the lost
 * delay. From that it decides on a connected, disconnected or data-updated event and posts it to a
 * Handler, which calls every listener on its own thread. All state is static and shared by the
 * single instance, and nothing here works until init has run.
 */
package com.ellaza.mapdal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * OBD(电子故障诊断系统—俗：汽车检测仪)管理类，包括OBD连接的接入，断开，状态监听等。<br>
 * NOTE: 每个App进程只能有一个OBDManager对象。<br>
 * 
 */
public final class OBDManager {
    private final static String TAG = "[OBDManager]";
    
    /**
     * Set by init and cleared by cleanup; registerListener, unregisterListener, setLostDelay and
     * updateSpeed do nothing while it is false.
     */
    private static volatile boolean mInited = false;
    /**
     * True between open and close; it keeps the receiver from being registered or unregistered
     * twice.
     */
    private static volatile boolean mIsOpened = false;
    private static Context mContext = null;
    private static OBD2BroadcastReceiver mOBD2BroadcastReceiver = null;
    /**
     * Lets close unregister the receiver only when it is actually registered.
     */
    private static volatile boolean mReceiverIsRegistered = false;
    private static IntentFilter mIntentFilter = null;
    /**
     * Guarded by synchronizing on the list itself; the heartbeat thread is also started and
     * stopped under this lock in registerListener and unregisterListener.
     */
    private static ArrayList<InternalListenerItem> mListenerList = null;
    /**
     * Null when no heartbeat is running; registerListener starts a new thread only while this is
     * null.
     */
    private static Thread mHeartbeatThread = null;
    /**
     * Stop request polled by the heartbeat loop once per tick; it is reset to false before each
     * new thread starts.
     */
    private static volatile boolean mNeedStopped = false;
    /**
     * Built with Handler's no-argument constructor, so it is bound to the Looper of the thread
     * that creates it (the first getInstance caller, or the init caller after a cleanup), and
     * listener callbacks run there.
     */
    private static OBDManagerHandler mHandler = null;
    
	/**
	 * Wall-clock time of the last realtime broadcast; it starts at 0, so before any data arrives
	 * the heartbeat sees stale data and stays silent.
	 */
	private static volatile long mLastDataUpdatedTimestamp = 0L;
    /**
     * Written by the receiver and copied by the heartbeat, both while holding a lock on this
     * object.
     */
    private static RealtimeData mRealtimeData = null;
    /**
     * Lost delay: data older than this counts as a lost connection; setLostDelay keeps it at or
     * above PUMP_INTERVAL.
     */
    private static volatile long mDataUpdateInterval = 10*1000L; //10s
    /**
     * Connection state as judged by the heartbeat; the receiver reads it to decide whether an
     * alarm is posted at once or queued.
     */
    private static volatile boolean mIsConnected = false;
    /**
     * Alarms received while not connected; the heartbeat posts and clears them while holding a
     * lock on the list.
     */
    private static ArrayList<AlarmData> mAlarmDataList = null;
    
    final private static String OBD2_ACTION = "com.ellaza.obd.data.broadcast";
    final private static int PROTOCOL_VERSION = 1;
    /**
     * Speeds passed to native code are scaled by this, giving a resolution of 1/128 m/s.
     */
    final private static int FIXPT_FACTOR = 128; //定点数的基
    
    /**
     * Heartbeat period, and also the lower bound for the lost delay.
     */
    final private static long PUMP_INTERVAL = 2*1000L;
    final private static long EXPERIENCE_INTERVAL = 10*1000L;
    
    /**
     * Holder idiom: the instance, and with it the listener list, realtime buffer, handler and
     * alarm queue, is built on the first getInstance call.
     */
    final private static class SingletonHolder {
        public static final OBDManager instance = new OBDManager();
    }
    
    private OBDManager() {
        mListenerList = new ArrayList<InternalListenerItem>();
        mRealtimeData = new RealtimeData();
        mHandler = new OBDManagerHandler(this);
        mAlarmDataList = new ArrayList<OBDManager.AlarmData>();
    }
    
    /**
     * 获得唯一的OBDManager实例。
     * 
     * @return OBDManager实例
     */
    public static OBDManager getInstance() {
        return SingletonHolder.instance;
    }
    
    private native static void nativeInit();
    
    private native static void nativeCleanup();
    
    private native static void nativeCallback(boolean isKilled, int[] data);

    /**
     * Runs on whichever thread calls it: the handler's thread for posted events, or the receiver's
     * thread for a protocol mismatch. It iterates a copy, so a listener that registers or
     * unregisters from inside onObdEvent (re-entering the same lock) does not break the loop.
     */
    private void callback(int what, Object obj) {
        synchronized (mListenerList) {
            for (InternalListenerItem item : new ArrayList<InternalListenerItem>(mListenerList)) {
                item.mListener.onObdEvent(what, obj, item.mUserData);
            }
        }
    }
    
    /*package*/protected void init(Context context) {
        // Calls are ignored until cleanup; the filter lists the four actions the receiver handles,
        // and registering it is left to open.
        if (!mInited) {
           mContext = context;
           mOBD2BroadcastReceiver = new OBD2BroadcastReceiver();
           mIntentFilter = new IntentFilter();
           mIntentFilter.addAction("com.ellaza.obd.alarmdata.updated");
           mIntentFilter.addAction("com.ellaza.obd.realtimedata.updated");
           mIntentFilter.addAction("com.ellaza.obd.startserver.failed");
           mIntentFilter.addAction("com.ellaza.obd.connect.failed");
           // cleanup drops the handler, so a re-init after cleanup needs a new one.
           if (mHandler == null) {
               mHandler = new OBDManagerHandler(this);
           }
           nativeInit();
          
           mInited = true;
        }
    }
    
    /**
     * Resets the connection state and registers the receiver; does nothing before init or when
     * already open.
     */
    private static void open() {
        if (mInited) {
            if (mIsOpened) return;
            
            mIsConnected = false;
            mContext.registerReceiver(mOBD2BroadcastReceiver, mIntentFilter);
            mReceiverIsRegistered = true;
            mIsOpened = true;
        }
    }
    
    private static void close() {
        if (mInited) {
            if (!mIsOpened) return;
            
            // The heartbeat is stopped before the receiver is unregistered.
            mIsOpened = false;
            stopHeartbeat();
            if (mReceiverIsRegistered) {
                mContext.unregisterReceiver(mOBD2BroadcastReceiver);
            }
            mReceiverIsRegistered = false;
        }
    }
    
    /** Tells the heartbeat thread to stop and waits until it has. */
    private static void stopHeartbeat() {
        // The loop checks the flag only between two-second sleeps, so join may wait up to about
        // one PUMP_INTERVAL; an interrupt during join is swallowed and the reference is still
        // dropped.
        mNeedStopped = true;
        if (mHeartbeatThread != null) {
            try {
                mHeartbeatThread.join();
            } catch (InterruptedException e) {}
            mHeartbeatThread = null;
        }
    }
    
    /*package*/protected void cleanup() {
        // Teardown runs in order: close, then clear listeners and stop the heartbeat, then drop
        // the handler, then release native state.
        if (mInited) {
            // close OBDManager
            if (mIsOpened) {
                close();
            }
            
            // cleanup variable
            mInited = false;
            mContext = null;
            mOBD2BroadcastReceiver = null;
            mIntentFilter = null;
            synchronized (mListenerList) {
                mListenerList.clear();
                stopHeartbeat();
            }
            mHandler = null;
            
            nativeCleanup();
        }
    }
    
    /**
     * 注册OBD事件监听。<br>
     * 当OBD事件发生时，onObdEvent()会被调用，其中参数{@code userData}的值即为本接口的参数值{@code userData}。
     * 
     * @param listener OBD事件监听对象
     * @param userData 用户自定义数据
     */
    public void registerListener(Listener listener, Object userData) {
        // Ignored before init and for a null listener; the same listener may be added more than
        // once, each time with its own userData.
        if (!mInited) {
            return;
        }
        if (listener == null) {
            return;
        }
        
        InternalListenerItem item
            = new InternalListenerItem(listener, userData);
        synchronized (mListenerList) {
            mListenerList.add(item);
            
            // 注册以后，开启心跳线程
            if (mHeartbeatThread == null) {
                // Must be reset here, or a flag left true by an earlier stopHeartbeat would end
                // the new loop at once.
                mNeedStopped = false;
                mHeartbeatThread = new Thread(new Runnable() {
                   @Override
                   public void run() {
                       // Each tick takes a snapshot of the realtime data, classifies it by age,
                       // posts a state event when there is one, flushes queued alarms and then
                       // sleeps.
                       while (!mNeedStopped) {
                           long curTimestamp = System.currentTimeMillis();
                           
                           RealtimeData dstRD = null;
                           synchronized (mRealtimeData) {
                               // Copied under the receiver's lock so a listener gets a consistent
                               // set of values that later broadcasts cannot overwrite.
                               dstRD = new RealtimeData(mRealtimeData);
                           }
                           int code = Event.connecting;
                           // Example with the default 10 s delay: data 12 s old while connected
                           // gives one disconnected event, after which ticks stay silent. Data 3 s
                           // old gives connected once, then realtimeDataUpdated on every tick.
                           if (curTimestamp - mLastDataUpdatedTimestamp > 
                                   mDataUpdateInterval ) {
                               if (mIsConnected) {
                                   mIsConnected = false;
                                   code = Event.disconnected;
                               }
                           }
                           else {
                               if (mIsConnected) {
                                   code = Event.realtimeDataUpdated;
                               }
                               else {
                                   mIsConnected = true;
                                   code = Event.connected;
                               }
                           }
                           
                           Message msg = mHandler.obtainMessage();
                           // Connecting means nothing to report, so no message is sent; other
                           // events carry the snapshot only for data updates and an empty string
                           // otherwise.
                           if (code != Event.connecting ) {
                               msg.what = code;
                               msg.obj = (code == Event.realtimeDataUpdated) ?
                                       dstRD : "";
                               msg.sendToTarget();
                           }
                           
                           // Flushing does not depend on the connection state, so queued alarms go
                           // out on the next tick, after that tick's state event.
                           synchronized (mAlarmDataList) {
                               if (mAlarmDataList.size() > 0) {
                                   for (AlarmData ad : mAlarmDataList) {
                                       msg = mHandler.obtainMessage();
                                       msg.what = Event.alarmDataUpdated;
                                       msg.obj = ad;
                                       msg.sendToTarget();
                                   }
                                   mAlarmDataList.clear();
                               }
                           }
                               
                           try {
                               Thread.sleep(PUMP_INTERVAL);
                           } catch (InterruptedException e) {}
                       }
                   }
                });
                // Daemon, so this thread never keeps the VM from exiting.
                mHeartbeatThread.setName("ObdHeartbeat");
                mHeartbeatThread.setDaemon(true);
                mHeartbeatThread.start();
            }
        }
    }
    
    /**
     * 注销OBD事件监听。<br>
     * 
     * @param listener register时的监听对象
     */
    public void unregisterListener(Listener listener) {
        if (!mInited) {
            return;
        }
        if (listener == null) {
            return;
       }
        
        synchronized (mListenerList) {
            Iterator<InternalListenerItem> it = mListenerList.iterator();
            while (it.hasNext()) {
                // Matches by equals and removes only the first matching entry, so a listener
                // registered twice needs two calls.
                if (listener.equals(it.next().mListener)) {
                    it.remove();
                    break;
                }
            }
            // 取消注册以后，关闭心跳线程
            if (mListenerList.isEmpty()) {
                stopHeartbeat();
            } 
        }     
    }
    
    /**
     * 设置丢失点时间。<br>
     * 
     * 超过该时间未收到实时数据时，视为断开连接。<br>
     * 默认值：10s。<br>
     * NOTE: 设置值不得小于轮询时间。
     * 
     * @param delay 丢失点时间，单位：毫秒
     */
    public void setLostDelay(long delay) {
        if (mInited) {
            // Example: 500 ms becomes 2000 ms, since data age is only checked once every
            // PUMP_INTERVAL.
            if (delay < PUMP_INTERVAL) {
                mDataUpdateInterval = PUMP_INTERVAL;
            }
            else {
                mDataUpdateInterval = delay;
            }
        }
    }
    
    /**
     * 更新巡航速度
     * 
     * @param speed speed
     * 
     */
    public void updateSpeed(float speed) {
     if (mInited) {
        int[] rtSpeed = new int[1];
        // Converts km/h to m/s times 128, rounding by adding 0.5 before truncation: 36 km/h gives
        // 10 m/s, stored as 1280.
        rtSpeed[0] = (int) (speed/3.6f*FIXPT_FACTOR + 0.5f);
        nativeCallback(true, rtSpeed);
     }
    }
    
    /**
     * OBDManager的错误码。
     * 
     */
    final public static class ErrorCode {
        /**
         * 错误码: 正确
         */
        final public static int none = 0;
        /**
         * 错误码: 前装车载APP禁止和OBD连接
         */
        final public static int serviceIsNotEnabled = 1;
        /**
         * 错误码: 前装车载APP正在运行
         */
        final public static int obdAppIsRunning = 2;
        /**
         * 错误码: 连接失败
         */
        final public static int connectFailed = 3;
        /**
         * 错误码: 数据采集失败
         */
        final public static int dataCollectFailed = 4;
    }
    
    /**
     * 获取OBD事件id。
     * 
     */
    final public static class Event {
        /**
         * Event: 正在连接
         */
        final private static int connecting = 0;
        /**
         * Event: 连接成功
         */
        final public static int connected = 1;
        /**
         * Event: 实时数据更新
         */
        final public static int realtimeDataUpdated = 2;
        /**
         * Event: 告警数据更新
         */
        final public static int alarmDataUpdated = 3;
        /**
         * Event: 断开连接
         */
        final public static int disconnected = 4;
        /**
         * Event: 协议不兼容
         */
        final public static int protocolIncompatible = 5;
        /**
         * Event: 打开服务失败
         */
        final public static int startServiceFailed = 6; 
        /**
         * Event: 连接失败
         */
        final public static int connectFailed = 7;
    }
    
    /*
     * 告警类型
     */
    final public static class AlarmType {
        /**
         * 未知告警类型
         */
        final public static int unknown = -1;
        /**
         * 告警类型: 发动机温度(整数，单位摄氏度)
         */
        final public static int temperature = 0;
        /**
         * 告警类型: 电压(浮点数，单位伏特)
         */
        final public static int voltage = 1;
        /**
         * 告警类型: 车速(整数，单位千米每小时)
         */
        final public static int speed = 2;
        /**
         * 告警类型: 旅途时间(整数,单位分钟)
         */
        final public static int tired = 3;
        /**
         * 告警类型: 故障码列表最新一个故障码
         */
        final public static int errCode =4;
        /**
         * 告警类型: 瞬时油耗
         */
        final public static int instantGasConsume = 5;
    }
    
    /**
     * Selects which of getInt, getFloat or getString decodes an alarm's bytes.
     */
    final public static class AlarmDataType {
        /**
         * 告警数据类型：整数
         */
        final public static int Integer = 0;
        /**
         * 告警数据类型：浮点数
         */
        final public static int Float = 1;
        /**
         * 告警数据类型：字符串
         */
        final public static int String = 2;
    }
    
    /**
     * Pairs a listener with the userData passed back to it on each event.
     */
    final private class InternalListenerItem {
        public Listener mListener = null;
        public Object mUserData = null;
        
        public InternalListenerItem(Listener listener, Object userData) {
            mListener = listener;
            mUserData = userData;
        }
    }
    
    final private static class OBDManagerHandler 
        extends Handler {
        /**
         * Weak reference, so the handler alone does not keep the manager reachable; messages that
         * arrive after it is collected are dropped.
         */
        WeakReference<OBDManager> mOBDManager = null;

        public OBDManagerHandler(OBDManager classObj) {
            mOBDManager = new WeakReference<OBDManager>(classObj);
        }

        @Override
        public void handleMessage(Message msg) {
            OBDManager objOBDManager = mOBDManager.get();
            if (objOBDManager != null) {
                // Runs on the handler's Looper thread.
                objOBDManager.callback(msg.what, msg.obj);
            }
        }
    }
    
    /**
     * onReceive runs on the thread the receiver was registered for, which is the main thread by
     * default with registerReceiver(receiver, filter).
     */
    final private class OBD2BroadcastReceiver extends BroadcastReceiver {
        public OBD2BroadcastReceiver() { }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.ellaza.obd.realtimedata.updated".equals(action)) {
                //check protocol version
                int protoVer 
                    = intent.getIntExtra("protocolVersion", PROTOCOL_VERSION);
                // A missing protocolVersion extra counts as PROTOCOL_VERSION, so only an older
                // remote version is rejected; that event goes straight to listeners on this
                // thread, not through the handler.
                if (protoVer < PROTOCOL_VERSION) {
                    String obj = "Local: "+PROTOCOL_VERSION
                                +"; Remote: "+protoVer;
                    callback(Event.protocolIncompatible, obj);
                    return;
                }
                // Integer form of the conversion in updateSpeed: (speed*1280+18)/36, where 18 is
                // half of 36 for rounding; 50 km/h gives 64018/36 = 1778.
                int rtSpeed = 0;
                synchronized (mRealtimeData) {
                    // Missing extras default to zero.
                    mRealtimeData.speed = intent.getIntExtra("speed", 0);
                    mRealtimeData.rpm = intent.getIntExtra("rpm", 0);
                    mRealtimeData.gasConsum 
                        = intent.getFloatExtra("gasConsum", 0.0f);
                    mRealtimeData.gasConsumInLPerHour 
                        = intent.getFloatExtra("gasConsumInLPerHour", 0.0f);
                    mRealtimeData.driveCost
                        = intent.getFloatExtra("driveCost", 0.0f);
                    // Set under the same lock; the heartbeat compares it with the lost delay.
                    mLastDataUpdatedTimestamp = System.currentTimeMillis();
                    
                    // km/h 转换为 m/s 的定点数
                    rtSpeed = (mRealtimeData.speed*FIXPT_FACTOR*10 + 18)/36;
                }
                int[] ldata = new int[1];
                ldata[0] = rtSpeed;
                nativeCallback(true, ldata);
            }
            else if ("com.ellaza.obd.alarmdata.updated".equals(action)) {
                // Intents without a type are dropped; a missing dataType means Integer.
                int type = intent.getIntExtra("type", -1);
                if (type == -1) return;
                int dataType = intent.getIntExtra("dataType", 0);
                byte[] data = intent.getByteArrayExtra("data");
                
                // While connected, the alarm is posted at once; otherwise it waits in the queue
                // for the heartbeat.
                if (mIsConnected) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = Event.alarmDataUpdated;
                    msg.obj = new AlarmData(type, dataType, data);
                    mHandler.sendMessage(msg);
                }
                else {
                    synchronized (mAlarmDataList) {
                       mAlarmDataList.add(new AlarmData(type, dataType, data));
                    }
                }
           }
            else if ("com.ellaza.obd.startserver.failed".equals(action)) {
                int reasonIndex = intent.getIntExtra("reasonIndex", 0);
                // A reason index of 0, or a missing one, is not reported.
                if (reasonIndex != 0) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = Event.startServiceFailed;
                    msg.obj = new Integer(reasonIndex);
                    mHandler.sendMessage(msg);
                }
            }
            else if ("com.ellaza.obd.connect.failed".equals(action)) {
                int reasonIndex = intent.getIntExtra("reasonIndex", 0);
                if (reasonIndex != 0) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = Event.connectFailed;
                    msg.obj = reasonIndex;
                    mHandler.sendMessage(msg);
                }
            }
        }
    }
    
    /**
     * OBD事件监听接口。<br>
     * 
     */
    public interface Listener {
        /**
         * OBD事件发生时，本接口会被调用。
         * 
         * @param what OBD事件，{@code OBDManager.Event}
         * @param obj 事件对象，如实时数据或告警数据
         * @param userData 用户数据，是调用{@code registerListener()}时用户提供的{@code userData}
         * 
         */
        void onObdEvent(int what, Object obj, Object userData);
    }

    /*
     * 实时数据
     */
    final public static class RealtimeData {
        /**
         * 速度(单位km/h)
         */
        public int speed = 0;
        
        /**
         * RPM(发动机转速，单位rpm)
         */
        public int rpm = 0;
        
        /**
         * 总耗油量(单位L)
         */
        public float gasConsum = 0.0f;
        
        /**
         * 小时耗油量(单位L)
         */
        public float gasConsumInLPerHour = 0.0f;
        
        /**
         * 车辆行驶成本(单位元)
         */
        public float driveCost = 0.0f; //车辆行驶成本
        
        public RealtimeData() { }
        
        /**
         * Used by the heartbeat to hand listeners a snapshot.
         */
        public RealtimeData(RealtimeData rd) {
            this.speed = rd.speed;
            this.rpm = rd.rpm;
            this.gasConsum = rd.gasConsum;
            this.gasConsumInLPerHour = rd.gasConsumInLPerHour;
            this.driveCost = rd.driveCost;
        }
        
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("RealtimeData [speed=");
            sb.append(speed);
            sb.append(", rpm=");
            sb.append(rpm);
            sb.append(", gasConsum=");
            sb.append(gasConsum);
            sb.append(", gasConsumInLPerHour=");
            sb.append(gasConsumInLPerHour);
            sb.append(", driveCost=");
            sb.append(driveCost);
            sb.append(']');
            return sb.toString();
        }
    }
    
    final public static class AlarmData {
        private int mType = AlarmType.unknown;
        private int mDataType = AlarmDataType.Integer;
        private byte[] mData = null;
        
        /**
         * Private, so only OBDManager builds alarm objects; the byte array is kept as given.
         */
        private AlarmData(int type, int dataType, byte[] data) {
            mType = type;
            mDataType = dataType;
            mData = data;
        }
        
        public int getType() {
            return mType;
        }
        
        public int getDataType() {
            return mDataType;
        }
        
        /**
         * Reads four bytes little-endian, masking each one to undo sign extension: {0x10, 0x27,
         * 0x00, 0x00} gives 0x2710, i.e. 10000. Returns 0 when the data type is not Integer;
         * otherwise needs at least four bytes.
         */
        public int getInt() {
            int result = 0;
            if (mDataType == AlarmDataType.Integer) {
                final int b0 = mData[0] & 0xff;
                final int b1 = (mData[1]<<8) & 0xff00;
                final int b2 = (mData[2]<<16) & 0xff0000;
                final int b3 = (mData[3]<<24) & 0xff000000;
                result = b0 | b1 | b2 | b3;
            }
                
            return result;
        }
        
        public float getFloat() {
            float result = 0.0f;
            if (mDataType == AlarmDataType.Float) {
                final int b0 = mData[0] & 0xff;
                final int b1 = (mData[1]<<8) & 0xff00;
                final int b2 = (mData[2]<<16) & 0xff0000;
                final int b3 = (mData[3]<<24) & 0xff000000;
                final int iData = b0 | b1 | b2 | b3;
                
                // The same little-endian int, reinterpreted as IEEE 754 float bits.
                result = Float.intBitsToFloat(iData);
            }
                
            return result;
        }
        
        public String getString() {
            String result = "";
            if (mDataType == AlarmDataType.String) {
                // Decodes with the platform default charset; other data types return "".
                result = new String(mData);
            }
            
            return result;
        }

       @Override
       public String toString() {
           StringBuilder sb = new StringBuilder();
           sb.append("AlarmData [type=");
           sb.append(mType);
           sb.append(", data=");
           // Nothing is appended after "data=" when the data type is none of the three.
           if (mDataType == AlarmDataType.Integer) {
               sb.append(getInt());
           }
           else if (mDataType == AlarmDataType.Float) {
               sb.append(getFloat());
           }
           else if (mDataType == AlarmDataType.String) {
               sb.append(getString());
           }
           sb.append("]");
           return sb.toString();
       }
    }
}
