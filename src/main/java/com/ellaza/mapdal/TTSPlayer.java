/*
 * Plays voice prompts on Android through three static players: an AudioTrack for raw PCM, a
 * foreground MediaPlayer whose playSound call blocks the caller until the clip ends, and a
 * background MediaPlayer that prepares and starts asynchronously. init must run first, because
 * play, playSound and playSoundInBackground all check mInited and return early otherwise; cleanup
 * stops and releases all three players. Each of these play paths asks for audio focus through a
 * shared counter, so the system focus is given back only when the last holder releases it. The
 * completion and error listeners, forceStop and notifyAudioThread wake a blocked playSound thread
 * through mSynObject and mNotifyThread.
 */
package com.ellaza.mapdal;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

//  Android 提示音播放实现
@Internal
public final class TTSPlayer {
	private static final String TAG = "[TTSPlayer]";
	private static final String SUFFIX_PNG = ".png";
	private static final String SUFFIX_OGG = ".ogg";
	/**
	 * Sample rate in Hz for the AudioTrack, so buffers given to play are read as 16-bit mono
	 * samples at this rate; one second of audio is 16000 * 2 = 32000 bytes.
	 */
	private static final int FREQUENCE = 16000;
	private static final int AUDIO_MODE = AudioTrack.MODE_STREAM;
	private static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_OUT_MONO;
	private static final int AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;
	
	/**
	 * Monitor that a playSound caller waits on; every change to mNotifyThread that must wake that
	 * caller is made while holding this lock.
	 */
	private static final Object mSynObject = new Object();
	private static boolean mInited = false;
	private static AudioTrack mAudioTrack = null;//  WAVE音频播放器
	private static MediaPlayer mMediaPlayer = null;//  媒体文件播放
	private static MediaPlayer mBackgroundMediaPlayer = null;
	private static OnAudioFocusChangeListener mOnAudioFocusChangeListener = null;//  Audio focus change listener
	private static AudioManager mAudioManager = null;//  AudioManager
	/**
	 * Minimum AudioTrack buffer reported by the platform and stored by init; the track is created
	 * with three times this value or 8000 bytes, whichever is larger.
	 */
	private static int mBufferSize = 0;
	private static int mStreamType = AudioManager.STREAM_MUSIC;
	
	//  flag need to play sound
	private static boolean mBackgroundSoundPrepared = false;
	/**
	 * Cleared by notifyAudioThread(false), so playSound neither starts a new clip nor waits;
	 * notifyAudioThread(true) or init sets it again.
	 */
	private static volatile boolean mNeedPlaySound = true;
	/**
	 * False only while a playSound caller is waiting on mSynObject, or is about to; whoever sets
	 * it back to true also calls notifyAll, which ends the wait loop.
	 */
	private static volatile boolean mNotifyThread = true;
	/**
	 * False only while playSound has started a clip and is waiting; the wait's end, the listeners,
	 * forceStop and notifyAudioThread set it back to true.
	 */
	private static volatile boolean mIsTTSPlayingCompleted = true;
	private static OnCompletionListener mOnCompletionListener = null;
	private static OnErrorListener mOnErrorListener = null;
	/**
	 * Record which players pausePlay actually paused, so resumePlay restarts only those and not a
	 * player that was idle.
	 */
	private static boolean mMediaPaused = false;
	private static boolean mBackgroundPaused = false;
	
	//  Audio focus control
	private static boolean mEnableRequestAudioFocus = true;//  indicated whether request audio focus
	private static int mAudioFocusCounter = 0;//  audio focus counter
	private static float mLeftVolume = 1.0f;
	private static float mRightVolume = 1.0f;
	/**
	 * 0 stops all playback on focus loss, 1 halves the player volume until focus returns, and any
	 * other value ignores focus changes; init resets it to 0.
	 */
	private static int mFocusLossStrategy = 0;
	/**
	 * Duration hint passed with every focus request; it changes only through setDurationHint after
	 * init.
	 */
	private static int mDurationHint = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT;

	/**
	 * 	打开资源文件, 失败时返回null
	 * @param amgr
	 * @param fileName
	 */
	private static AssetFileDescriptor openAssetFile(AssetManager amgr, String fileName) {
		AssetFileDescriptor afd = null;
		try {
			afd = amgr.openFd(fileName);
		} catch (IOException e) {
		}
		return afd;
	}

	/**
	 * Resolves a prompt name to an asset. Names that already end in .png or .ogg are opened as
	 * given. Other names are looked up under navicore/, first as .png and then as .ogg: "turn"
	 * tries navicore/turn.png and then navicore/turn.ogg. Returns null when nothing opens,
	 * including when the direct open throws.
	 */
	private static AssetFileDescriptor getAssetFile(String fileName) {
		AssetManager amgr = NativeEnv.getContext().getAssets();
		try {
			if (fileName.endsWith(SUFFIX_PNG) || fileName.endsWith(SUFFIX_OGG)) {
				return amgr.openFd(fileName);
			} else {
				StringBuilder builder = new StringBuilder();
				builder.append("navicore").append("/").append(fileName).append(SUFFIX_PNG);
				AssetFileDescriptor afd = openAssetFile(amgr, builder.toString());
				if (afd == null) {	//	如果png的文件不存在, 尝试ogg文件类型
					// Trims the four characters of ".png" so the same prefix is tried again with
					// ".ogg".
					builder.setLength(builder.length() - SUFFIX_PNG.length());
					afd = openAssetFile(amgr, builder.append(SUFFIX_OGG).toString());
				}
				return afd;
			}
		} catch (IOException e) {
		}
		return null;
	}
	
	/**
	 * 	播放提示音
	 * @param buffer data for play
	 */
	private static void play(final byte[] buffer) {
		// Before init, or after cleanup, the buffer is dropped.
		if (!mInited) {
			return;
		}
		// A failed AudioTrack constructor in init leaves the track null, and a track that is not
		// initialized cannot play; in both cases nothing is written.
		if (null != mAudioTrack && (AudioTrack.STATE_INITIALIZED == mAudioTrack.getState())) {
			int value = requestAudioFocus();
			if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == value) {
				try {
					mAudioTrack.play();
					mAudioTrack.write(buffer, 0, buffer.length);
				} catch (IllegalStateException e) {
				} finally {
					// Releases the focus taken above whether write finished or threw, which keeps
					// the focus counter balanced.
					abandonAudioFocus();
				}
			}
		}
	}
	
	/**
	 * 	存储合成的WAV文件
	 * @param buffer
	 */
	private static void writeFile(final byte[] buffer) {
        // Builds a 44-byte RIFF/WAVE header to go before the PCM data. The two length fields are
        // little-endian and derived from the buffer length; the remaining fields are fixed.
        byte[] bytes = new byte[44];
        int size = buffer.length;
        bytes[0] = 'R';
        bytes[1] = 'I';
        bytes[2] = 'F';
        bytes[3] = 'F';
        // The RIFF chunk size is the data length plus the 36 header bytes that follow offset 8.
        // For 1000 bytes of PCM, 1036 = 0x040C is stored as 0x0C, 0x04, 0, 0.
        bytes[4] = (byte) ((size + 36) & 0xff);
        bytes[5] = (byte) (((size + 36) >> 8) & 0xff);
        bytes[6] = (byte) (((size + 36) >> 16) & 0xff);
        bytes[7] = (byte) (((size + 36) >> 24) & 0xff);
        bytes[8] = 'W';
        bytes[9] = 'A';
        bytes[10] = 'V';
        bytes[11] = 'E';
        bytes[12] = 'f';
        bytes[13] = 'm';
        bytes[14] = 't';
        bytes[15] = ' ';
        bytes[16] = 16;
        bytes[17] = 0;
        bytes[18] = 0;
        bytes[19] = 0;
        bytes[20] = 1;
        bytes[21] = 0;
        bytes[22] = 1;
        bytes[23] = 0;
        bytes[24] = (byte)0x80;
        bytes[25] = 0x3E;
        bytes[26] = 0;
        bytes[27] = 0;
        bytes[28] = 0x00;
        bytes[29] = 0x7D;
        bytes[30] = 0;
        bytes[31] = 0;
        bytes[32] = 2;
        bytes[33] = 0;
        bytes[34] = 16;
        bytes[35] = 0;

        bytes[36] = 'd';
        bytes[37] = 'a';
        bytes[38] = 't';
        bytes[39] = 'a';
        // The data chunk size is the raw PCM length itself, stored in the same byte order.
        bytes[40] = (byte) (size & 0xff);
        bytes[41] = (byte) ((size >> 8) & 0xff);
        bytes[42] = (byte) ((size >> 16) & 0xff);
        bytes[43] = (byte) ((size >> 24) & 0xff);

        // Output always goes to welcome.wav under the root directory, and FileOutputStream
        // replaces any earlier file of that name.
        String rootDir = NativeEnv.getRootDirectory() + "/welcome.wav";
        File file = new File(rootDir);
        try {
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(bytes);
			fos.write(buffer);
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 *  在后台播放
	 *  
	 * @param soundFileName
	 * @return
	 */
	protected static int playSoundInBackground(String soundFileName) {
		// Result codes: 3 means not initialized, 0 accepted, 1 file missing or rejected by the
		// player, 4 another I/O failure, and 2 busy or focus denied.
		if (!mInited) {
			return 3;
		}
		int value = requestAudioFocus();
		// A request is accepted only when the background player is idle and no earlier preparation
		// is pending; a second call made before onPrepared fires gets 2.
		if ((!mBackgroundMediaPlayer.isPlaying()) && (!mBackgroundSoundPrepared) && (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == value)) {
			try {
				mBackgroundMediaPlayer.reset();
				mBackgroundMediaPlayer.setVolume(mLeftVolume, mRightVolume);
				mBackgroundMediaPlayer.setAudioStreamType(mStreamType);
				// 判断是全路径(用于本地调试)或相对路径
				if (soundFileName.startsWith("/")) {
					// Absolute paths are read straight from the file system; other names go
					// through getAssetFile.
					FileInputStream fis = new FileInputStream(soundFileName);
					try {
						mBackgroundMediaPlayer.setDataSource(fis.getFD());
					} finally {
						fis.close();
					}
				} else {
					AssetFileDescriptor afd = getAssetFile(soundFileName);
					if (null == afd) {
						throw new FileNotFoundException(soundFileName);
					}
					try {
						mBackgroundMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
					} finally {
						afd.close();
					}
				}
				// During a forced stop the source is set but not prepared, and the call still
				// reports 0.
				if (!TTSManager.isForceStop()) {
					// prepareAsync returns at once. Playback starts in the onPrepared listener
					// that init installs, and that listener also clears mBackgroundSoundPrepared.
					mBackgroundMediaPlayer.prepareAsync();
					mBackgroundSoundPrepared = true;
				}
				return 0;
			} catch (FileNotFoundException e) {
				abandonAudioFocus();
				return 1;
			} catch (IllegalArgumentException e) {
				abandonAudioFocus();
				return 1;
			} catch (IOException e) {
				abandonAudioFocus();
				return 4;
			}
		}
		// Focus that was granted is released even though the request was refused, so the counter
		// stays balanced.
		if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == value) {
			abandonAudioFocus();
		}
		return 2;
	}
	
	protected static boolean isTTSPlayingCompeleted() {
		return mIsTTSPlayingCompleted;
	}
	
	/**
	 * Plays a prompt on the foreground player and blocks the calling thread until the clip
	 * completes or fails, or until forceStop or notifyAudioThread(false) stops it. Once the clip
	 * has started, the completion or error listener releases the focus taken here; if it never
	 * started, this method releases it.
	 */
	protected static void playSound(String soundFileName) {
		if (mInited) {
			int value = requestAudioFocus();
			boolean started = false;
			if ((null != mMediaPlayer) && mNeedPlaySound
					&& (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == value)) {
				try {
					mMediaPlayer.reset();
					mMediaPlayer.setOnCompletionListener(mOnCompletionListener);
					mMediaPlayer.setOnErrorListener(mOnErrorListener);
					mMediaPlayer.setAudioStreamType(mStreamType);
					mMediaPlayer.setVolume(mLeftVolume, mRightVolume);
					// 判断是全路径(用于本地调试)或相对路径
					if (soundFileName.startsWith("/")) {
						FileInputStream fis = new FileInputStream(soundFileName);
						try {
							mMediaPlayer.setDataSource(fis.getFD());
						} finally {
							fis.close();
						}
					} else {
						AssetFileDescriptor afd = getAssetFile(soundFileName);
						if (null == afd) {
							throw new FileNotFoundException(soundFileName);
						}
						try {
							mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
						} finally {
							afd.close();
						}
					}
					if (!TTSManager.isForceStop()) {
						// prepare is synchronous, so the force-stop flag is checked again
						// afterwards in case a stop arrived during preparation.
						mMediaPlayer.prepare();
						if (!TTSManager.isForceStop()) {
							try {
								// start and the flag reset happen under the lock. A completion or
								// stop signal therefore cannot arrive between starting and
								// waiting, because the signaller needs the same lock and acts only
								// while mNotifyThread is false.
								synchronized (mSynObject) {
									mMediaPlayer.start();
									started = true;
									if (mNeedPlaySound) {
										mIsTTSPlayingCompleted = false;
										mNotifyThread = false;
										// The loop guards against spurious wakeups; the wait ends
										// only when another thread sets mNotifyThread to true.
										while (!mNotifyThread) {
											mSynObject.wait();
										}
									}
								}
							} catch (InterruptedException e) {
							}
						}
					}
				} catch (IOException e) {
				}
			}
			if (!started && (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == value)) {
				abandonAudioFocus();
			}
		}
		// Set even when the player is not initialized or nothing played, so isTTSPlayingCompeleted
		// reads true after every return.
		mIsTTSPlayingCompleted = true;
	}
	
	/**
	 * 	播放TTS数据
	 * @param text 需要合成的文本
	 */
	protected static void playTTSText(String text) {
		// Passes the text straight to the native method; no Java player state is checked or
		// changed here.
		nativePlayTTSText(text);
	}
	
	/**
	 * 	设置音量
	 * @param vol 音量
	 */
	protected static void setStreamVolume(int vol) {
		// Moves the system stream volume one step at a time and shows the volume UI; going from 5
		// to 8 issues three ADJUST_RAISE calls. Without an AudioManager, getStreamVolume returns
		// -1 and nothing happens.
		int old = getStreamVolume();
		if ((vol != old) && (null != mAudioManager)) {
			int direction = 0;
			if (old > vol) {
				direction = AudioManager.ADJUST_LOWER;
			} else if (old < vol) {
				direction = AudioManager.ADJUST_RAISE;
			}
			for (int i = Math.abs(vol - old); i > 0; i--) {
				mAudioManager.adjustStreamVolume(mStreamType, direction, AudioManager.FLAG_SHOW_UI);
			}
		}
	}
	
	/**
	 * 	读取当前系统音量
	 * @return -1 获取音量失败
	 */
	protected static int getStreamVolume() {
		if (null != mAudioManager) {
			return mAudioManager.getStreamVolume(mStreamType);
		}
		return -1;
	}
	
	/**
	 * 	设置播放器音量
	 * @param leftVolume 左声道音量 [0-1]
	 * @param rightVolume 右声道音量 [0-1]
	 */
	protected static void setPlayerVolume(float leftVolume, float rightVolume) {
		// Clamps each channel to [0, 1]. Zero, negative and NaN values become 0 and values above 1
		// become 1, so (1.5, -0.2) gives (1.0, 0.0). Before init the stored volumes stay
		// unchanged. The background player picks the stored values up at its next
		// playSoundInBackground.
		if (mMediaPlayer != null) {
			float lv = 0.0f, rv = 0.0f;
			lv = (leftVolume > 0.0f) ? leftVolume : lv;
			rv = (rightVolume > 0.0f) ? rightVolume : rv;
			mLeftVolume = (lv > 1.0f) ? 1.0f : lv;
			mRightVolume = (rv > 1.0f) ? 1.0f : rv;
			mMediaPlayer.setVolume(mLeftVolume, mRightVolume);
		}
	}
	
	/**
	 * 	获取播放器音量
	 * @param params [0] 左声道音量, [1] 右声道音量
	 */
	protected static void getPlayerVolume(float[] params) {
		// params must hold at least two elements.
		params[0] = mLeftVolume;
		params[1] = mRightVolume;
	}
	
	/**
	 * 	强制停止播放
	 */
	protected static void forceStop() {
		//  停止合成声音
		if (null != mAudioTrack && AudioTrack.PLAYSTATE_PLAYING == mAudioTrack.getPlayState()) {
			try {
				mAudioTrack.flush();
				mAudioTrack.stop();
			} catch (IllegalStateException e) {
			}
		}
		
		//  停止播放音频文件
		if (null != mMediaPlayer) {
			try {
				if (mMediaPlayer.isPlaying()) {
					mMediaPlayer.stop();
				}
			} catch (Exception e) {
			}

			// Wakes any playSound caller that is still waiting so that it can return.
			synchronized (mSynObject) {
				if (!mNotifyThread) {
					mSynObject.notifyAll();
					mNotifyThread = true;
				}
				mIsTTSPlayingCompleted = true;
			}
		}
		
		//  停止播放后台音频文件
		if (null != mBackgroundMediaPlayer) {
			try {
				if (mBackgroundMediaPlayer.isPlaying()) {
					mBackgroundMediaPlayer.stop();
				}
			} catch (Exception e) {
			}
		}
		
		// Resets the focus count to zero and gives focus back, however many requests were
		// outstanding.
		abandonAllAudioFocus();
	}
	
	/**
	 * 	通知线程恢复运作
	 * @param enabled 是否播放声音
	 */
	protected static void notifyAudioThread(boolean enabled) {
		if (!mInited) {
			return;
		}
		// false stops the foreground clip, wakes a waiting playSound caller and makes later
		// playSound calls do nothing until true is passed; true only re-enables playback.
		mNeedPlaySound = enabled;
		if (!mNeedPlaySound) {
			synchronized (mSynObject) {
				if (mMediaPlayer.isPlaying()) {
					mMediaPlayer.stop();
				}
				if (!mNotifyThread) {
					mSynObject.notifyAll();
					mNotifyThread = true;
				}
				mIsTTSPlayingCompleted = true;
			}
		}
	}
	
	/**
	 * 	请求焦点
	 * @return
	 */
	private static synchronized int requestAudioFocus() {
		// With focus requests disabled, the call reports GRANTED without asking the system or
		// touching the counter.
		int value = AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
		if (mEnableRequestAudioFocus) {
			value = mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener, mStreamType, mDurationHint);
			if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == value) {
				mAudioFocusCounter++;
			}
		}
		return value;
	}
	
	/**
	 * Each granted request adds one and each release removes one, and the system focus is
	 * abandoned only when the count reaches zero. If a foreground and a background clip both hold
	 * focus, the first completion takes the count from 2 to 1 and the second gives focus back. A
	 * call at zero does nothing.
	 */
	private static synchronized void abandonAudioFocus() {
		if (mAudioFocusCounter > 0) {
			mAudioFocusCounter--;
			if (0 == mAudioFocusCounter) {
				mAudioManager.abandonAudioFocus(mOnAudioFocusChangeListener);
			}
		}
	}
	
	protected static synchronized void abandonAllAudioFocus() {
		if (mAudioFocusCounter > 0) {
			mAudioFocusCounter = 0;
			mAudioManager.abandonAudioFocus(mOnAudioFocusChangeListener);
		}
	}
	
	/**
	 * Sets the listener used for later focus requests. init installs its own listener and
	 * overwrites one set earlier; a listener set after init replaces the one that drives
	 * onFocusLoss and onFocusGain.
	 */
	protected static void setOnAudioFocusChangeListener(OnAudioFocusChangeListener listener) {
		mOnAudioFocusChangeListener = listener;
	}
	
	/**
	 * Runs for every kind of focus loss, including a duck request. With strategy 1, volumes of 0.8
	 * and 0.6 become 0.4 and 0.3, and the stored values stay unchanged for onFocusGain.
	 */
	private static void onFocusLoss() {
		switch (mFocusLossStrategy) {
			case 0: //  stop sound
				forceStop();
				break;

			case 1://  lower volume
				if (null != mMediaPlayer) {
					mMediaPlayer.setVolume(mLeftVolume / 2, mRightVolume / 2);
				}
				if (null != mBackgroundMediaPlayer) {
					mBackgroundMediaPlayer.setVolume(mLeftVolume / 2, mRightVolume / 2);
				}
				break;

			default:
				break;
		}
	}
	
	/**
	 * Only strategy 1 acts on regain, by restoring the stored volumes; players that strategy 0
	 * stopped are not restarted.
	 */
	private static void onFocusGain() {
		switch (mFocusLossStrategy) {
		case 1:
			if (null != mMediaPlayer) {
				mMediaPlayer.setVolume(mLeftVolume, mRightVolume);
			}
			if (null != mBackgroundMediaPlayer) {
				mBackgroundMediaPlayer.setVolume(mLeftVolume, mRightVolume);
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * 	初始化TTS Player
	 */
	protected static void init(AudioManager amgr, int streamType) {
		// Runs once; later calls are ignored until cleanup clears mInited.
		if (!mInited) {
			mAudioManager = amgr;
			mStreamType = streamType;
			// Any strategy set before init is reset here, so setFocusLossStrategy has to be called
			// afterwards.
			mFocusLossStrategy = 0;
			//  Create AudioTrack object
			mBufferSize = AudioTrack.getMinBufferSize(FREQUENCE, CHANNEL_CONFIG, AUDIO_ENCODING);
			try {
				// The buffer is at least 8000 bytes: a minimum of 1280 gives max(3840, 8000) =
				// 8000, and a negative error result from getMinBufferSize also gives 8000. If
				// construction fails, mAudioTrack stays null and play does nothing.
				mAudioTrack = new AudioTrack(mStreamType, FREQUENCE, CHANNEL_CONFIG, AUDIO_ENCODING, Math.max(mBufferSize * 3, 8000), AUDIO_MODE);
			} catch (Exception e) {
			}
			
			//  Create OnAudioFocusChangeListener
			mOnAudioFocusChangeListener = new OnAudioFocusChangeListener() {
				@Override
				public void onAudioFocusChange(int focusChange) {
					// All three kinds of loss, including transient loss and ducking, get the same
					// handling, and all three kinds of gain restore.
					switch (focusChange) {
						case AudioManager.AUDIOFOCUS_LOSS:
							onFocusLoss();
							break;

						case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
							onFocusLoss();
							break;

						case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK://  means duck
							onFocusLoss();
							break;

						case AudioManager.AUDIOFOCUS_GAIN:
							onFocusGain();
							break;

						case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
						case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK://  means cancel duck
							onFocusGain();
							break;
							
						default:
							break;
					}
				}
			};
			
			//  Create MediaPlayer object
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setAudioStreamType(mStreamType);
			mMediaPlayer.setVolume(mLeftVolume, mRightVolume);
		    //  Create MediaPlayer OnCompletionListener
		    mOnCompletionListener = new OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// Wakes the playSound caller only if one is waiting; focus is released once
					// for each finished clip.
					synchronized (mSynObject) {
						if (!mNotifyThread) {
							mSynObject.notifyAll();
							mNotifyThread = true;
							mIsTTSPlayingCompleted = true;
						}
					}
					abandonAudioFocus();
				}
			};
			
			//  MediaPlayer播放异常监听
			mOnErrorListener = new OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					synchronized (mSynObject) {
						if (!mNotifyThread) {
							mSynObject.notifyAll();
							mNotifyThread = true;
							mIsTTSPlayingCompleted = true;
						}
					}
					abandonAudioFocus();
					// Returning true marks the error as handled, so the completion listener does
					// not also run and release focus a second time.
					return true;
				}
			};
			
			//	后台播放声音
			mBackgroundMediaPlayer = new MediaPlayer();
			mBackgroundMediaPlayer.setOnPreparedListener(new OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					// The force-stop flag is checked again because it may have been set during
					// preparation; the pending flag is cleared in either case so new requests are
					// accepted.
					if (!TTSManager.isForceStop()) {
						mp.start();
					}
					mBackgroundSoundPrepared = false;
				}
			});
			mBackgroundMediaPlayer.setOnErrorListener(new OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					abandonAudioFocus();
					mBackgroundSoundPrepared = false;
					return false;
				}
			});
			mBackgroundMediaPlayer.setOnCompletionListener(new OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					abandonAudioFocus();
				}
			});
			
			// mInited is set last, so the play entry points proceed only after every player and
			// listener has been built.
			mNeedPlaySound = true;
			mNotifyThread = true;
			mInited = true;
		}
	}
	
	protected static void cleanup() {
		if (mInited) {
			// Cleared first so the play entry points return early while the players are stopped
			// and released.
			mInited = false;
			forceStop();
			if (mAudioTrack != null) {
				mAudioTrack.release();
				mAudioTrack = null;
			}
			if (mMediaPlayer != null) {
				try {
					mMediaPlayer.release();
					mMediaPlayer = null;
				} catch (Exception e) {
				}
			}
			if (mBackgroundMediaPlayer != null) {
				try {
					mBackgroundMediaPlayer.release();
					mBackgroundMediaPlayer = null;
				} catch (Exception e) {
				}
			}
		}
	}
	
	/**
	 *  设置焦点失去时回调策略
	 * @param strategy 0 : stop sound; 1 : lower volume
	 */
	public static void setFocusLossStrategy(int strategy) {
		// Takes effect at the next focus change; init resets it to 0.
		mFocusLossStrategy = strategy;
	}
	
	/**
	 * True if either player reports playing. An IllegalStateException from the first check skips
	 * the second check and gives false.
	 */
	protected static boolean isMediaPlaying() {
		boolean isPlaying = false;
		boolean isBgPlaying = false;
		try {
			isPlaying = mMediaPlayer != null ? mMediaPlayer.isPlaying() : false;
			if (null != mBackgroundMediaPlayer) {
				isBgPlaying = mBackgroundMediaPlayer.isPlaying();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		
		return isPlaying || isBgPlaying;
	}
	
	protected static void pausePlay() {
		try {
			if (null != mMediaPlayer && mMediaPlayer.isPlaying()) {
				mMediaPlayer.pause();
				mMediaPaused = true;
			}
			if (null != mBackgroundMediaPlayer && mBackgroundMediaPlayer.isPlaying()) {
				mBackgroundMediaPlayer.pause();
				mBackgroundPaused = true;
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}
	
	protected static void resumePlay() {
		try {
			// Each flag is cleared before start, so a start that throws is not retried on the next
			// resume. An exception from the foreground player also skips the background player.
			if (null != mMediaPlayer && mMediaPaused) {
				mMediaPaused = false;
				mMediaPlayer.start();
			}
			if (null != mBackgroundMediaPlayer && mBackgroundPaused) {
				mBackgroundPaused = false;
				mBackgroundMediaPlayer.start();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}
	
	public static void enableRequestAudioFocus(boolean isEnabled) {
		// Ignored before init; cleanup and a later init do not reset the setting.
		if (mInited) {
			mEnableRequestAudioFocus = isEnabled;
		}
	}
	
	public static void setDurationHint(int durationHint) {
		// Ignored before init; every later requestAudioFocus uses this hint.
		if (mInited) {
			mDurationHint = durationHint;
		}
	}

	private static native void nativePlayTTSText(String ttsText);

}
