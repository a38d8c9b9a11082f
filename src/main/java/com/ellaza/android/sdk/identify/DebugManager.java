/*
 * When bDebug is set, writes each debug message to the Android log and appends it to deviceId.log
 * in LOG_FILE_PATH, with a millisecond timestamp and GBK encoding. The file is reopened and closed
 * on every call. Errors are printed and otherwise ignored.
 */
package com.ellaza.android.sdk.identify;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;

public class DebugManager {
	public static boolean bDebug = false;
	public static String LOG_FILE_PATH = "/sdcard/mapbar/";

	public static void writeDebug(String word){
		if (bDebug) {			
			Log.i("HTTP_NET", word);
			
			OutputStream os = null;
			long t1 = System.currentTimeMillis();
			SimpleDateFormat mSdfLog = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
				try {
					File fe = new File(LOG_FILE_PATH,"deviceId.log");
					if (!fe.exists()){
						fe.createNewFile();
					}else if(!fe.isFile()){
						fe.delete();
						fe.createNewFile();
					}
					os = new FileOutputStream(fe, true);
					String text = mSdfLog.format(t1) + " " + word + "\n";
					os.write(text.getBytes("GBK"));
				}
				catch(Exception e){
					e.printStackTrace();
				}finally{
					if (os != null){
						try{
							os.close();
						}catch(IOException error){
						}
					}
				}
		}
	
	}
}
