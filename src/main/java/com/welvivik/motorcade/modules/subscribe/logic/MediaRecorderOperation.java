/*
 * Records microphone audio into AMR narrow-band files through one shared instance. prepareAudio
 * creates a fresh file under the app cache and starts recording. release stops and frees the
 * recorder but keeps the file, so getRecordFile still returns it. deleteCurrentAudio releases the
 * recorder and then discards the file. The recorder and the current file are state shared by all
 * callers of getInstance.
 */
package com.welvivik.motorcade.modules.subscribe.logic;

import android.content.Context;
import android.media.MediaRecorder;

import com.welvivik.foundation.log.LogUtil;

import java.io.File;
import java.io.IOException;

/**
 * 录音操作: 录成 .amr 文件
 */
public class MediaRecorderOperation {
    private static final String TAG = "MediaRecorderOperation";
    /**
     * getInstance creates this lazily while holding the class lock.
     */
    private static MediaRecorderOperation instance;
    private MediaRecorder mRecorder;
    private File recordFile;

    public static synchronized MediaRecorderOperation getInstance() {
        if (instance == null) {
            instance = new MediaRecorderOperation();
        }
        return instance;
    }

    public void prepareAudio(Context context) {
        File dir = new File(context.getCacheDir(), "records");
        dir.mkdirs();
        // File names come from the current time in milliseconds, so each take gets a new file.
        recordFile = new File(dir, System.currentTimeMillis() + ".amr");
        mRecorder = new MediaRecorder();
        // MediaRecorder needs the source first, then the output format, then the encoder and
        // output file, all before prepare and start.
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mRecorder.setOutputFile(recordFile.getAbsolutePath());
        try {
            recordFile.createNewFile();
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException | IllegalStateException e) {
            LogUtil.e(TAG, "prepareAudio: " + e);
            deleteCurrentAudio();
        }
    }

    public void release() {
        if (mRecorder != null) {
            try {
                // stop throws a RuntimeException when no audio was captured, for example right
                // after start. The exception is only logged, so the recorder is still released and
                // nulled.
                mRecorder.stop();
            } catch (RuntimeException e) {
                LogUtil.e(TAG, "release: " + e);
            }
            mRecorder.release();
            mRecorder = null;
        }
    }

    public void deleteCurrentAudio() {
        release();
        if (recordFile != null) {
            recordFile.delete();
            recordFile = null;
        }
    }

    /**
     * This is null before the first prepareAudio, after a failed start and after
     * deleteCurrentAudio.
     */
    public File getRecordFile() {
        return recordFile;
    }
}
