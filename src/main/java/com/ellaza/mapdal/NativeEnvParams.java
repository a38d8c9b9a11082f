/*
 * Holds the settings handed to the native MapDAL environment at startup: paths, display density,
 * packet access mode, authorization key and callback, extra request data, and audio and sensor
 * options. All fields are public and mutable, so callers can change any value after construction.
 * The three shorter constructors first reset every field through setDefault and then overwrite
 * only the fields they take. The full constructor assigns each field itself. toString renders the
 * values on one line for logging.
 */
package com.ellaza.mapdal;

import android.media.AudioManager;

/**
 * MapDAL 初始化参数.
 */
public final class NativeEnvParams {

    /**
     * 应用路径.
     */
    public String appPath;

    /**
     * 应用名称.
     */
    public String appName;

    /**
     * DPI.
     */
    public int dpi;

    /**
     * 字体文件路径.
     */
    public String fontFilePath;
    
    /***
     * MapDAL 如何读写包里面的数据.
     */
    public int packetLoc;

    /**
     * SDK鉴权Key.
     */
    public String key;
    
    /**
     * SDK鉴权结果回调.
     * 用于获得SDK的鉴权结果
     */
    public NativeEnv.AuthCallback callback;
    
    /**
     * wget请求时附带的额外数据
     */
    public String wgetAdditionalData;
    
    /**
     * 是否只进行离线鉴权.
     */
    public boolean sdkAuthOfflineOnly;
    
    /**
     * 播放语音的音频通道.
     */
    public int audioStreamType;
    
    /**
     * 陀螺仪校正信息
     */
    public GyroscopeManager.GyroscopeInformation gyroscopeInformation;
    
    /**
     * 是否启用加速度传感器
     */
    public boolean useAccelerometer;

    /**
     * Baseline used by the shorter constructors: references become null, flags false, dpi 0,
     * packetLoc 2, and the audio stream Android's AudioManager.STREAM_MUSIC. Any field a
     * constructor does not take keeps this value.
     */
    private void setDefault() {
        this.appName = null;
        this.appPath = null;
        this.audioStreamType = AudioManager.STREAM_MUSIC;
        this.packetLoc = 2;
        this.callback = null;
        this.dpi = 0;
        this.gyroscopeInformation = null;
        this.key = null;
        this.sdkAuthOfflineOnly = false;
        this.wgetAdditionalData = null;
        this.gyroscopeInformation = null;
        this.useAccelerometer = false;
        this.fontFilePath = null;
    }

    /**
     * wgetAdditionalData, offline-only auth, the audio stream, gyroscope info, the accelerometer
     * flag and the font path keep their setDefault values.
     */
    public NativeEnvParams(final String appPath, final String appName,
            final int dpi, final int packetLoc, final String key,
            final NativeEnv.AuthCallback callback) {
        setDefault();
        this.appPath = appPath;
        this.appName = appName;
        this.dpi = dpi;
        this.packetLoc = packetLoc;
        this.key = key;
        this.callback = callback;
    }

    /**
     * Same as the six-argument form but without packetLoc, so packetLoc stays at the default of 2.
     */
    public NativeEnvParams(final String appPath, final String appName,
            final int dpi, final String key, final NativeEnv.AuthCallback callback) {
        setDefault();
        this.appPath = appPath;
        this.appName = appName;
        this.dpi = dpi;
        this.key = key;
        this.callback = callback;
    }

    /**
     * Adds wgetAdditionalData to the five-argument form. packetLoc stays 2 and audioStreamType
     * stays STREAM_MUSIC.
     */
    public NativeEnvParams(final String appPath, final String appName,
            final int dpi, final String key, final NativeEnv.AuthCallback callback,
            final String wgetAdditionalData) {
        setDefault();
        this.appPath = appPath;
        this.appName = appName;
        this.dpi = dpi;
        this.key = key;
        this.callback = callback;
        this.wgetAdditionalData = wgetAdditionalData;
    }

    /**
     * Sets all twelve fields directly and skips setDefault, so every value, including
     * audioStreamType and packetLoc, comes from the caller.
     */
    public NativeEnvParams(String appPath, String appName, int dpi,
            int packetLoc, String key, NativeEnv.AuthCallback callback,
            String wgetAdditionalData, boolean sdkAuthOfflineOnly,
            int audioStreamType, GyroscopeManager.GyroscopeInformation gyroscopeInformation,
            boolean useAccelerometer, String fontFilePath) {
        this.appPath = appPath;
        this.appName = appName;
        this.dpi = dpi;
        this.packetLoc = packetLoc;
        this.key = key;
        this.callback = callback;
        this.wgetAdditionalData = wgetAdditionalData;
        this.sdkAuthOfflineOnly = sdkAuthOfflineOnly;
        this.audioStreamType = audioStreamType;
        this.gyroscopeInformation = gyroscopeInformation;
        this.useAccelerometer = useAccelerometer;
        this.fontFilePath = fontFilePath;
    }

    /**
     * callback and gyroscopeInformation print through their own toString, and StringBuilder prints
     * null references as "null".
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("NativeEnvParams [appPath=");
        builder.append(appPath);
        builder.append(", appName=");
        builder.append(appName);
        builder.append(", dpi=");
        builder.append(dpi);
        builder.append(", packetLoc=");
        builder.append(packetLoc);
        builder.append(", key=");
        builder.append(key);
        builder.append(", callback=");
        builder.append(callback);
        builder.append(", wgetAdditionalData=");
        builder.append(wgetAdditionalData);
        builder.append(", sdkAuthOfflineOnly=");
        builder.append(sdkAuthOfflineOnly);
        builder.append(", audioStreamType=");
        builder.append(audioStreamType);
        builder.append(", gyroscopeInformation=");
        builder.append(gyroscopeInformation);
        builder.append(", fontFilePath=");
        builder.append(fontFilePath);
        builder.append("]");
        return builder.toString();
    }

}
