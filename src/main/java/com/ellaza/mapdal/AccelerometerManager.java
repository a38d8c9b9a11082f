/*
 * Feeds accelerometer readings from the Android sensor service to native code. init gets the
 * default accelerometer through the context from NativeEnv and registers one shared static
 * listener at the game update rate. Each event from that sensor goes straight to nativeCallback,
 * so init must run before any readings arrive, and cleanup undoes it. AccelerometerData is a plain
 * mutable holder for one reading.
 */
package com.ellaza.mapdal;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class AccelerometerManager {

	private static final String TAG = "[AccelerometerManager]";
	
	private static SensorManager mSensorManager = null;
	private static Sensor mSensor = null;
	
	/**
	 * One instance is shared by init and cleanup, because unregisterListener needs this same
	 * object to stop delivery.
	 */
	private static SensorEventListener mSensorEventListener = new SensorEventListener() {
		@Override
		public void onSensorChanged(SensorEvent event) {
			// Events from any other sensor are ignored, and the three float axis values are
			// widened to double for the native call.
			if(event.sensor == mSensor) {
				nativeCallback(event.accuracy, event.timestamp, event.values[0], event.values[1], event.values[2]);
			}
		}
		
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) { }
	};
	
	private static void init() {
		mSensorManager = (SensorManager) NativeEnv.getContext().getSystemService(Context.SENSOR_SERVICE);
		mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

		mSensorManager.registerListener(mSensorEventListener, mSensor, SensorManager.SENSOR_DELAY_GAME);
	}
	
	private static void cleanup() {
		// The null check makes a second cleanup, or a cleanup without init, do nothing.
		if (null != mSensorManager) {
			mSensorManager.unregisterListener(mSensorEventListener);
			mSensorManager = null;
			mSensor = null;
		}
	}

	private static native void nativeCallback(int accuracy, long timeStamp, double x, double y, double z);

	public static class AccelerometerData {
		
		public int accuracy;

		public long timeStamp;
		
		public double x;
		
		public double y;
		
		public double z;
		
		public AccelerometerData() {}
		
		public AccelerometerData(int accuracy, long timeStamp, double x, double y, double z) {
			this.accuracy = accuracy;
			this.timeStamp = timeStamp;
			this.x = x;
			this.y = y;
			this.z = z;
		}
		
		/**
		 * Overwrites all five fields, so one holder can be reused for successive readings.
		 */
		public void set(int accuracy, long timeStamp, double x, double y, double z) {
			this.accuracy = accuracy;
			this.timeStamp = timeStamp;
			this.x = x;
			this.y = y;
			this.z = z;
		}
		
		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder();
			builder.append("AccelerometerData [accuracy=").append(accuracy)
					.append(", timeStamp=").append(timeStamp).append(", x=")
					.append(x).append(", y=").append(y).append(", z=")
					.append(z).append("]");
			return builder.toString();
		}
	}
}
