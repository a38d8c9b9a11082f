/*
 * Builds a device identifier from the IMEI, falling back to the Wi-Fi MAC address. Values are kept
 * in static fields and in the default SharedPreferences of the context passed to setAppContext,
 * which must be called before any other method. The IMEI is read once, and each new value is
 * appended to a comma-separated history. The MAC comes from the preference cache on the main
 * thread, or from WifiManager with polling, switching Wi-Fi on briefly when needed. It is then
 * uppercased and padded or cut to 14 characters. The first MAC stored fires the MACInitedListener
 * once, and AndroidMACTask drives the background reads.
 */
package com.ellaza.android.sdk.identify;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class AndroidUtil {


	private static String mIMEI ;
	private static final boolean ALLOW_MAC = true ;
	/**
	 * Length of the formatted identifier; a colon-free MAC has 12 hex digits, so two zeros are
	 * appended.
	 */
	private static final int IDENTIFY_LEN = 14 ;
	private static final String KEY_MAC = "android_mac" ;	
	/**
	 * Set after the first getIMEI call whether or not the read succeeded, so a failed read is not
	 * retried.
	 */
	private static boolean mIntiIMEI = false;
	/**
	 * True once a MAC has been taken from the cache or the device; before that, getMAC returns
	 * null and the other MAC getters return "".
	 */
	private static boolean mInitMAC = false ;
	private static String mMAC ;
	/**
	 * True when the current MAC came from preferences rather than the device; AndroidMACTask uses
	 * it to decide on a device recheck.
	 */
	private static boolean mReaderCache = false ;
	private static String KEY_IMEIS = "android_imeis";
	/**
	 * Makes the MACInitedListener fire once, across both the cache path and the device path.
	 */
	private static boolean mMacInited = false;
	private static String KEY_ORIGINAL_MAC = "android_original_mac" ;
	/**
	 * The colon-free MAC before uppercasing and padding; tryGetMAC sets it and saveMacInfo
	 * persists it.
	 */
	private static String mOriginalMac = null ;
	
	/**
	 * 是否使用mac地址
	 * @return
	 */
	protected static boolean isReaderMac(){
		// The MAC serves as identifier only when setup is complete and no IMEI is available.
		return isInitCompeleted()&&ALLOW_MAC&&isNull(getIMEI());
	}
	/**
	 * 是否使用的缓存mac地址
	 * @return
	 */
	protected static boolean isReaderMACCache(){
		return mReaderCache;
	}
	
	
	/**
	 * 获取imei码
	 */
	public static String getIMEI(){		
		if(!mIntiIMEI){			
			TelephonyManager mTelephonyMgr = (TelephonyManager) getAppContext().getSystemService(Context.TELEPHONY_SERVICE);				
			try{
				mIMEI = mTelephonyMgr.getDeviceId();
				if(!TextUtils.isEmpty(mIMEI)){
					saveImeisInfo(mIMEI);
				}				
			}catch (Exception e) {} 		
			mIntiIMEI = true;			
		}
		return mIMEI;
	}
	/**
	 * 判断是否初始化完成,当前用户只获取imei和mac地址,如果这两个值都为空,则初始化未完成
	 * 
	 * @return
	 */
	protected static boolean isInitCompeleted() {
		// Complete when either an IMEI exists or a MAC has been set.
		return !isNull(getIMEI()) || mInitMAC;
	}

	
	public static String getIdentifyId(){
		// Returns null before setup; otherwise the IMEI when present, or else the formatted
		// 14-character MAC.
		return !isInitCompeleted() ? null :!ALLOW_MAC ? getIMEI() : ((!isNull(getIMEI()) ? getIMEI() : getMAC()));
	}
	/**
	 * 获取原始的标识ID，如果不足14位，不会补零
	 * @return
	 */
	public static String getOriginalIdentifyId(){
		return !isInitCompeleted() ? null :!ALLOW_MAC ? getIMEI() : ((!isNull(getIMEI()) ? getIMEI() : getOriginalMAC()));
	}
	/**
	 * 获取MAC信息，如果未读取成功或者未初始化，返回NULL
	 * @return
	 */
	public static String getMAC(){
		return mInitMAC ? mMAC : null;
	}
	/**
	 * 获取原始的MAC地址，如果读取中未成功或者没有初始化，返回""
	 * @return
	 */
	public static String getMACSource(){
		// Takes the first 12 characters of the formatted MAC, dropping the pad zeros; for example,
		// "AABBCCDDEEFF00" gives "AABBCCDDEEFF".
		return mInitMAC&&!isNull(mMAC)? (mMAC.length()>12? mMAC.substring(0, 12): mMAC):"";
	}
	/**
	 * 获取未格式化的MAC（已去掉冒号，未补零），如果没有初始化，返回""
	 * @return
	 */
	public static String getOriginalMAC(){
		return mInitMAC&&!isNull(mOriginalMac)? mOriginalMac :"";
	}
	/**
	 * 此方法在主线程中执行
	 * @return
	 */
	public static boolean initMACInMainThread(){
		if(DebugManager.bDebug)DebugManager.writeDebug("-----initMACInMainThread------");
		// A single device poll plus cache use, because the main thread must not sleep in the retry
		// loop.
		return initMAC(1,true,true);
	}
	
	protected static boolean initMACdoInBackground(){
		// Skips the cache and polls the device up to 100 times, 100 ms apart, so it must run off
		// the main thread.
		return initMAC(100,false,false);
	}
	protected static String getMacFromDeviceInBackground(){
		return getMacFromDevice(100);
	}
	
	private static boolean initMAC(int interNum,boolean useCache,boolean isMainThread){
		String mac ;
		if(useCache){
			mac = readSharedData(getAppContext(), KEY_MAC);
			// Read together with the formatted MAC so that getOriginalMAC matches the cached
			// value.
			mOriginalMac = readSharedData(getAppContext(), KEY_ORIGINAL_MAC);
			if(!isNull(mac)){
				if(DebugManager.bDebug)DebugManager.writeDebug("----从缓存中读取mac-------");
				mInitMAC = true ;
				mMAC = mac ;
				// Marks the value as cached, so that checkDeviceMac schedules a device reread to
				// confirm it.
				mReaderCache = true ;
				if(!mMacInited&&mMACInitedListener!=null){
					if(DebugManager.bDebug)DebugManager.writeDebug("----回调mac初始化完成208-------");
					mMacInited = true;
					mMACInitedListener.onMacInited(isMainThread,mac);
				}
				return true;
			}
		}
		mac = getMacFromDevice(interNum);
		if(!isNull(mac)){
			saveMacInfo(mac,isMainThread);
			mReaderCache = false ;
			return true ;
		}else{
			return false ;
		}
	}
	
	/**
	 * Stores the MAC in memory and preferences together with mOriginalMac, which the latest
	 * tryGetMAC call set, so it belongs after a device read.
	 */
	protected static void saveMacInfo(String mac,boolean isMainThread){
		mInitMAC = true ;
		mMAC = mac ;
		saveSharedData(getAppContext(), KEY_MAC, mMAC);
		saveSharedData(getAppContext(), KEY_ORIGINAL_MAC, mOriginalMac);
		if(!mMacInited&&mMACInitedListener!=null){
			mMacInited = true;
			if(DebugManager.bDebug)DebugManager.writeDebug("-----回调mac初始化237------");
			mMACInitedListener.onMacInited(isMainThread,mac);
		}
	}
	
	
	
	
	/**
	 * Appends the IMEI to the stored comma-separated list unless the list already contains it as a
	 * substring.
	 */
	protected static void saveImeisInfo(String newImei){
		String saveImeis = readSharedData(getAppContext(), KEY_IMEIS);
		if(isNull(saveImeis)){
			saveSharedData(getAppContext(), KEY_IMEIS,newImei);
		}else{
			if(!saveImeis.contains(newImei)){
				saveImeis = saveImeis+","+newImei;
				saveSharedData(getAppContext(), KEY_IMEIS,saveImeis);
			}
		}		
	}
	
	public static String [] getImeisInfo(){
		String saveImeis = readSharedData(getAppContext(), KEY_IMEIS);
		if(!isNull(saveImeis)){
			return saveImeis.split(",");
		}		
		// An empty array means no IMEI has been stored yet.
		return new String[]{};
	}
	
	
	/**
	 * Reads once; if that is empty, turns Wi-Fi on, polls up to interNum times with 100 ms sleeps
	 * between tries, and turns Wi-Fi off again only when this code turned it on.
	 */
	private static String getMacFromDevice(int interNum){
		WifiManager wifi = (WifiManager) getAppContext().getSystemService(Context.WIFI_SERVICE);
		String mac = tryGetMAC(wifi);
		if(isNull(mac)){
			boolean isOkWifi = tryOpenMAC(wifi);
			for(int index=0;index<interNum;index++){
				if(index!=0){
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				mac = tryGetMAC(wifi);
				if(!isNull(mac)){
					break;
				}
			}
			if(isOkWifi){
				tryCloseMAC(wifi);
			}			
		}
		return mac;
	}
	private static boolean tryOpenMAC(WifiManager wifi){
		// True only when setWifiEnabled(true) was called without throwing; it tells
		// getMacFromDevice to switch Wi-Fi back off afterwards.
		boolean softOpenWifi = false;
		int state = wifi.getWifiState() ;	
		// 仅在wifi未开启且未在开启中时才尝试打开
		if(state!=3&&state!=2){
			try {
				wifi.setWifiEnabled(true);
				softOpenWifi = true;
			} catch (Exception e) {
				e.printStackTrace();
				if(DebugManager.bDebug)DebugManager.writeDebug("-----Line316------"+(e!=null?e.getMessage():"null"));
			}
		}else{
			if(DebugManager.bDebug)DebugManager.writeDebug("------wifi状态:-----"+state);
		}
		return softOpenWifi;
	}
	
	private static void tryCloseMAC(WifiManager wifi){
		try {
			wifi.setWifiEnabled(false);
		} catch (Exception e) {
			if(DebugManager.bDebug)DebugManager.writeDebug("----Line335-------"+(e!=null?e.getMessage():"null"));
		}
	}
		
	private static String tryGetMAC(WifiManager wifi){
		WifiInfo wifiInfo = wifi.getConnectionInfo();
		String mac = null ;
		if(wifiInfo!=null && !isNull(wifiInfo.getMacAddress())){
			mOriginalMac = wifiInfo.getMacAddress() ;
			// Colons are stripped, so "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff", then uppercased
			// and padded to "AABBCCDDEEFF00".
			mOriginalMac = mOriginalMac.replaceAll(":", "").trim() ;
			mac = mOriginalMac.toUpperCase();
			mac = formatIdentify(mac) ;
		}else{
			if(DebugManager.bDebug)DebugManager.writeDebug("-----------"+(wifiInfo==null?"wifiInfo为空":(isNull(wifiInfo.getMacAddress())?"mac地址为空":"mac地址不为空")));
		}
		return mac ;
	}
	
	private static String formatIdentify(String identify){
		
		if(!isNull(identify)){
			identify = identify.trim() ;
			int len = identify.length() ;
			// Pads with zeros or truncates to IDENTIFY_LEN; input already 14 characters long is
			// only trimmed.
			if(len!=IDENTIFY_LEN){
				if(len>IDENTIFY_LEN){
					identify = identify.substring(0, IDENTIFY_LEN);
				}else{
					for(int i=len;i<IDENTIFY_LEN;i++){
						identify = identify+"0" ;
					}
				}
			}
		}
		
		return identify ;
	}
	
	
	protected static boolean isNull(String inputStr){
		// Treats null, empty, whitespace-only text and the literal text "null" as missing.
		return TextUtils.isEmpty(inputStr) || "null".equals(inputStr) || "".equals(inputStr.toString().trim());
	}
	
	
	private static Context mAppContext = null;
	/**
	 * 设置applicationContext
	 * @param context
	 */
	public static void setAppContext(Context context) {
		mAppContext = context;
	}
	protected static Context getAppContext() {
		return mAppContext;
	}
	protected static void saveSharedData(Context context,String key,String content){		
		//获取默认的SharedPreferences
		SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor ed = shared.edit();
		//key-value
		ed.putString(key, content);
		ed.commit();
	}
	
	protected static String readSharedData(Context context,String key){
		// A missing key reads as "", which isNull treats as absent.
		String re = "";
		//获取默认的SharedPreferences
		SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(context);
		re = shared.getString(key, "");
		return re;
	}
	
	/**
	 * Formats an ID as 6-2-6 characters joined by dashes, padding short input with zeros first;
	 * "123456789" gives "123456-78-900000". Blank input gives " - - ", and characters after the
	 * 14th are dropped.
	 */
	public static String changeImei(String deviceid) {
		StringBuffer ss = new StringBuffer();
		if (deviceid == null || "".equals(deviceid.trim()))
			return " - - ";
		else if (deviceid.length() < 14) {
			deviceid += "00000000000000";
		}
		ss.append(deviceid.substring(0, 6)).append("-")
				.append(deviceid.substring(6, 8)).append("-")
				.append(deviceid.substring(8, 14));
		return ss.toString();
	}
	
	private static AndroidMACTask.MACInitedListener mMACInitedListener = null;
	public static void setMacInitedListener(AndroidMACTask.MACInitedListener macInitedListener)
	{
		if(DebugManager.bDebug)
		DebugManager.writeDebug("------设置MACInitedListener监听-----");
		AndroidUtil.mMACInitedListener = macInitedListener;
	}
	
	/**
	 * Switches logging on or off and sets the directory that DebugManager writes deviceId.log
	 * into.
	 */
	public static void enableDebug(boolean bDebug,String path){
		DebugManager.bDebug = bDebug;
		DebugManager.LOG_FILE_PATH = path;
	}
}
