/*
 * Plays one audio source at a time through a single static MediaPlayer shared by every caller,
 * with its duration and pause flag also held in static fields. playSound creates or resets the
 * player, prepares it synchronously and starts it. pause, resume, seekTo and getPlayerPosition act
 * on that player only while it exists. release frees it, so the next playSound builds a new one,
 * and getDuration(String) probes a source with its own separate player.
 */
package com.welvivik.motorcade.modules.subscribe.logic;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.welvivik.foundation.log.LogUtil;

import java.io.IOException;

/**
 * 一些播放操作 播放、暂停、seekTo 等
 */

public class MediaPlayerOperation {
    private static final String TAG = "MediaPlayerOperation";
    /**
     * Null before the first playSound and again after release, whether release is called directly,
     * on completion or after a failed start.
     */
    private static MediaPlayer mPlayer;
    private static int mediaPlayerDuration = 0; //播放长度
    private static boolean isPause; //是否暂停

    public static void playSound(String filePath) {
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
            mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // reset returns the player to its idle state. Returning false lets MediaPlayer
                    // go on to call the completion listener if one is set, and that listener
                    // releases the player.
                    mPlayer.reset();
                    return false;
                }
            });
        } else {
            mPlayer.reset();
        }
        // Cleared before preparing, so a failed start leaves getDuration at 0 rather than the
        // previous track's length.
        mediaPlayerDuration = 0;
        try {
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.setDataSource(filePath);
            mPlayer.prepare();
            mPlayer.start();
            mediaPlayerDuration = mPlayer.getDuration();
            //监听播放是否完成
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    LogUtil.d(TAG, "播放完成");
                    // Releasing on completion means a finished track cannot be resumed or sought;
                    // the next playSound starts with a new player.
                    MediaPlayerOperation.release();
                }
            });
            LogUtil.d(TAG,"mediaPlayerDuration"+mediaPlayerDuration);
        } catch (IllegalArgumentException e) {
            // In each failure branch the completion listener is cleared first, then release drops
            // the player so the next playSound creates a new one.
            mPlayer.setOnCompletionListener(null);
            release();
            e.printStackTrace();
        } catch (SecurityException e) {
            mPlayer.setOnCompletionListener(null);
            release();
            e.printStackTrace();
        } catch (IllegalStateException e) {
            mPlayer.setOnCompletionListener(null);
            release();
            e.printStackTrace();
        } catch (IOException e) {
            mPlayer.setOnCompletionListener(null);
            release();
            e.printStackTrace();
        }
    }

    public static int getDuration() {
        return mediaPlayerDuration;
    }

    public static long getPlayerPosition() {
        long now = 0;
        // Also returns 0 while paused, since isPlaying is false then, not only when there is no
        // player.
        if (mPlayer != null && mPlayer.isPlaying()) {
            now = mPlayer.getCurrentPosition();
        }
        return now;
    }

    /**
     * 从一个URI得到duration;
     *
     * @param uri
     * @return
     */
    public static int getDuration(String uri) {
        // A separate player is used so probing does not disturb current playback. Any exception
        // yields 0, and the finally block releases the probe player on both paths.
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
                mediaPlayer.setDataSource(uri);
                mediaPlayer.prepare();
                int duration = -1;
                duration = mediaPlayer.getDuration();
                return duration;
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            } finally {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
        }
    }


    public static void seekTo(int position){
           if(mPlayer!=null)
           mPlayer.seekTo(position);
    }
    public static void pause(){
        if(mPlayer!=null && mPlayer.isPlaying()){
            mPlayer.pause();
            isPause = true;
        }
    }
    public static void resume(){
        if(mPlayer!=null && isPause){
            mPlayer.start();
            isPause =false;
        }
    }
    public static void release(){
        if(mPlayer!=null){
            mPlayer.release();
            mPlayer = null;
        }
    }
}
