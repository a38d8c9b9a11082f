/*
 * Records raw location fixes as CSV lines in a file under NativeEnv's root directory. open creates
 * a file named with the current time in ms and the .orig suffix and writes the header. write
 * appends one flushed line per fix. close releases the stream and clears the state so the next
 * open starts a new file. All state is static, so only one file is open at a time.
 */
package com.ellaza.mapdal;

import android.location.Location;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class GpsRecorder {
    private static final String TAG = "[GpsRecorder]";
    
    private static final String SUFFIX = ".orig";
    private static final String FORMAT = "time,longitude,latitude,hasAltitude,altitude,hasSpeed,speed," + 
            "hasBearing,bearing,hasAccuracy,accuracy\n"; 
    
    private static File mFile = null;
    private static FileOutputStream mOutputStream = null;
    
    public static void open() {
        // A second open while a file is open does nothing.
        if (mFile == null) {
            mFile = new File(NativeEnv.getRootDirectory() + "/mapbar_" + System.currentTimeMillis() + SUFFIX);
            try {
                mOutputStream = new FileOutputStream(mFile);
                mOutputStream.write(FORMAT.getBytes());
            } catch (IOException e) {
                if (mOutputStream != null) {
                    try {
                        mOutputStream.close();
                    } catch (IOException ignored) {
                    }
                }
                // After a failed create or header write, both fields are cleared, so write does
                // nothing until open succeeds.
                mFile = null;
                mOutputStream = null;
            }
        }
    }
    
    /**
     * Ignored for a null location or when no file is open. Columns follow FORMAT's order; write
     * errors are swallowed.
     */
    public static void write(Location location) {
        if (location != null && mFile != null && mOutputStream != null) {
            StringBuffer buffer = new StringBuffer();
                buffer.append(location.getTime()).append(",")
                    .append(location.getLongitude()).append(",")
                    .append(location.getLatitude()).append(",")
                    
                    .append(location.hasAltitude()).append(",")
                    .append(location.getAltitude()).append(",")
                    .append(location.hasSpeed()).append(",")
                    .append(location.getSpeed()).append(",")
                    .append(location.hasBearing()).append(",")
                    .append(location.getBearing()).append(",")
                    .append(location.hasAccuracy()).append(",")
                    .append(location.getAccuracy()).append("\n");
            
            try {
                mOutputStream.write(buffer.toString().getBytes());
                mOutputStream.flush();
            } catch (IOException e) {
            }
        }
    }
    
    /**
     * Closing errors are ignored; the fields are reset either way.
     */
    public static void close() {
        if (mFile != null && mOutputStream != null) {
            try {
                mOutputStream.close();
            } catch (IOException e) {
            }
            mFile = null;
            mOutputStream = null;
        }
    }
}
