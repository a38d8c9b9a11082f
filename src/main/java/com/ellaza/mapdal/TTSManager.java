package com.ellaza.mapdal;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;

/**
 * TTS播报管理类。
 * 
 */
public final class TTSManager {
	private static final String TAG = "[TTSManger]";

	/**
	 * 成功代码
	 */
	private static final int TTS_SUCCESS = 0;

	/**
	 * TTS_Local Configration
	 * 
	 */
	private static TTSPlayerListener mPlayerListener = null;
	private static TTSPlayerListener mAttemptPlayerListener = null;
	private static TTSRoleDescription mTtsRoleDescription = null;
	private static boolean mInited = false;
	private static Handler mHandler = null;
	private static long mDelayedDurationBeforePlayTTS = 0L;
	private static long mDelayedDurationAfterPlayTTS = 0L;
	private static TTSTextChangeListener mTextChangeListener = null;

	/**
	 * 音频焦点策略
	 */
	public static class FocusLossStrategy {
		public static final int stopVoice = 0;
		public static final int weakerVoice = 1;
	}

	/**
	 * Use this function to set TTS volume.
	 *
	 * @param volume
	 *            TTS language volume, from 0 to 100.
	 */
	public static void setVolume(int volume) {
		TTSPlayer.setStreamVolume(volume);
	}

	/**
	 * Use this function to get TTS volume.
	 * 
	 * @return volume of TTS language.
	 */
	public static int getVolume() {
		return TTSPlayer.getStreamVolume();
	}

	/**
	 * Use this function to set AudioFocusChange Strategy.
	 *
	 * @param strategy one of {@link FocusLossStrategy}
	 */
	public static void setFocusLossStrategy(int strategy) {
		TTSPlayer.setFocusLossStrategy(strategy);
	}

	/** 错误代码 */
	public class ErrorType {
		/** 没有错误 */
		public static final int none = 0;

		/** 文件错误 */
		public static final int fileError = 1;

		/** 语音正在播放 */
		public static final int isPlaying = 2;

		/** 初始化错误 */
		public static final int initError = 3;

		/** 其它错误 */
		public static final int otherError = 4;
	}

	/**
	 * 设置TTS播报的音量
	 *
	 * @param volume
	 *            设定的音量，取值范围为0至100,播报音量大小会与该参数成正比。
	 */
	public static void setStreamVolume(int volume) {
		TTSPlayer.setStreamVolume(volume);
	}

	/**
	 * 获取TTS播报的音量
	 * 
	 * @return 音量大小。
	 */
	public static int getStreamVolume() {
		return TTSPlayer.getStreamVolume();
	}

	/**
	 * 设定TTS播报的左右声道的音量。
	 * 
	 * @param leftVolume
	 *            左声道音量大小，该值取值范围为0.0至1.0。
	 * @param rightVolume
	 *            右声道音量大小，该值取值范围为0.0至1.0。
	 */
	public static void setPlayerVolume(float leftVolume, float rightVolume) {
		TTSPlayer.setPlayerVolume(leftVolume, rightVolume);
	}

	/**
	 * 获取TTS播报左右声道的音量。
	 * 
	 * @param volumes
	 * 			存储左右声道的音量，其中volumes[0]为左声道音量，volume[1]为右声道音量
	 */
	public static void getPlayerVolume(float[] volumes) {
		TTSPlayer.getPlayerVolume(volumes);
	}

	/**
	 * 判定是否正在播放TTS语音。
	 * 
	 * @return true正在播放TTS语音，返回false为没有在播放TTS语音。
	 */
	public static boolean isMediaPlaying() {
		return TTSPlayer.isMediaPlaying();
	}

	/**
	 * 暂停TTS播放。当出现比较紧急的消息比当前正播报的消息更紧急时，播放框架调用该接口暂停当前的播报，等待下次播放。
	 */
	public static void pausePlay() {
		TTSPlayer.pausePlay();
	}

	/**
	 * 恢复已暂停的TTS播放。执行上面描述的pausePlay函数后，可以调用本函数继续播报
	 */
	public static void resumePlay() {
		TTSPlayer.resumePlay();
	}

	/**
	 * 内置回调接口
	 * 
	 * 
	 */
	private interface InternalEventHandler {

		/**
		 * 播放TTS词句语音.
		 *
		 * @param word
		 *            待播放的语音。
		 * @note 函数必须满足以下要求：
		 *       1、所调用的函数必须为异步操作，即该函数调用过后立即返回，而将文字进行队列缓存。
		 *		 2、TTS播放函数必须正常播放文件格式为“RIFF PCM 16bit Mono”的wave文件。
		 *		 3、TTS播放函数如果要合成语音，需要调用SDK提供的playTTSTextCompleted函数通知播放框架合成语音播放完毕！ 
		 */
		void onPlayTTSText(String word);

		/**
		 * Override this function to play sound file.
		 *
		 * @param fileName
		 *            File name of sound file.
		 * @note 函数必须满足以下要求：
		 *       1、函数必须为同步操作，播放音频文件结束后才可以退出。否则在播放的过程中如果退出，SDK底层会释放相应的资源导致crash发生；
		 *       2、原版的Android播放函数播报音频文件也是属于异步操作的，因此可以封装成同步形式的函数。
		 *		  如下为封装为同步函数的示例（仅供参考）： 
		 *		 
		 *		private void playSoundFile(String fileName) {
		 *			if (fileName.endsWith(".raw")) {
		 *				InputStream inputStream = null;
		 *				AudioTrack audioTrack = null;
		 *				try {
		 *					inputStream = mContext.getAssets().open(fileName);
		 *					int len;
		 *					byte[] buff = new byte[mSamplesPerFrame * mChannelNum * 2];
		 *					mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, mSamplesPerSecond, AudioFormat.CHANNEL_CONFIGURATION_MONO,
		 *							AudioFormat.ENCODING_PCM_16BIT, mSamplesPerFrame * mChannelNum * 2, AudioTrack.MODE_STREAM);
		 *					audioTrack.play();
		 *					while ((len = inputStream.read(buff)) > 0) {
		 *						audioTrack.write(buff, 0, len);
		 *					}
		 *					
		 *				} catch (Exception e) {
		 *					Toast.makeText(mContext, "can't find voice: " + fileName, Toast.LENGTH_SHORT).show();
		 *				} finally {
		 *					if (null != audioTrack) {
		 *						audioTrack.stop();
		 *						audioTrack.release();
		 *					}
		 *				
		 *					if (null != inputStream) {
		 *						try {
		 *							inputStream.close();
		 *						} catch (IOException e) {
		 *							e.printStackTrace();
		 *						} 
		 *						inputStream = null;
		 *					}
		 *				}
		 *			} else {
		 *				MediaPlayer player = new MediaPlayer(mContext);
		 *				try {
		 *					AssetFileDescriptor afd = mContext.getAssets().openFd(fileName);
		 *					player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
		 *					player.prepare();
		 *					player.start();
		 *					
		 *					while (player.isPlaying()) {
		 *						try {
		 *							Thread.sleep(100);
		 *						} catch (InterruptedException e) {
		 *							e.printStackTrace();
		 *						}
		 *					}
		 *				} catch (Exception e) {
		 *					Toast.makeText(mContext, "can't find sound file: " + fileName, Toast.LENGTH_SHORT).show();
		 *				} finally {
		 *					if (null != player) {
		 *						player.release();
		 *						player = null;
		 *					}
		 *				}
		 *			} 
		 *		}
		 */
		void onPlaySound(String fileName);

		/**
		 * Override this function if you want to play mWavFileName sound file in the background.
		 *
		 * @param fileName
		 *            File name of sound file.
		 * @return If this function is executed correctly, returns 0.
		 * @note 函数必须满足以下要求：
		 *       1、函数必须为异步操作，返回打开音频文件是否成功，播放过程中如果有新的播放请求，则中断之前的播放；
		 *       2、原版的Android播放函数播报音频文件也是属于异步操作的，因此可以封装称异步操作的形式，如下为示例代码（仅供参考）：
		 *  
		 *      private int playSoundFileInBackground(String fileName) {
		 *			//异步开始	
		 *			if (mFcsToken > 0 && null != mAudioManager) {
		 *				mAudioManager.abandonAudioFocus(mFcsListener);
		 *				mFcsToken = 0;
		 *			}
		 *		
		 *			// 尝试获取焦点失败则返回
		 *			int result = mAudioManager.requestAudioFocus(mFcsListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
		 *			if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
		 *				return -1;
		 *			} 
		 *			mFcsToken = 1;//修改标记，表示已经切换source
		 *			if (fileName.endsWith(".raw")) {
		 *				if (null != mAudioTrack) {
		 *						if (AudioTrack.PLAYSTATE_PLAYING == mAudioTrack.getPlayState()) {
		 *							mAudioTrack.stop();
		 *							mAudioTrack.release();
		 *						}
		 *				}
		 *			} else {
		 *				if (null != mNormalAudioPlayer && mNormalAudioPlayer.isPlaying()) {
		 *					mNormalAudioPlayer.pause();
		 *				}
		 *			}
		 *			
		 *			if (fileName.endsWith(".raw")) {
		 *				InputStream inputStream = null;
		 *				try {
		 *					inputStream = mContext.getAssets().open(fileName);
		 *					int len;
		 *					byte[] buff = new byte[mSamplesPerFrame * mChannelNum * 2];
		 *					mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, mSamplesPerSecond, AudioFormat.CHANNEL_CONFIGURATION_MONO,
		 *							AudioFormat.ENCODING_PCM_16BIT, mSamplesPerFrame * mChannelNum * 2, AudioTrack.MODE_STREAM);
		 *					mAudioTrack.play();
		 *					while ((len = inputStream.read(buff)) > 0) {
		 *						mAudioTrack.write(buff, 0, len);
		 *					}
		 *					
		 *				} catch (Exception e) {
		 *					Toast.makeText(mContext, "can't find voice: " + fileName, Toast.LENGTH_SHORT).show();
		 *					return -2;
		 *				} finally {
		 *					if (null != mAudioTrack) {
		 *						mAudioTrack.stop();
		 *						mAudioTrack.release();
		 *					}
		 *						
		 *					if (null != inputStream) {
		 *						try {
		 *							inputStream.close();
		 *						} catch (IOException e) {
		 *							e.printStackTrace();
		 *						} 
		 *						inputStream = null;
		 *					}
		 *				}
		 *			} else {
		 *				try {
		 *					if (null == mNormalAudioPlayer) {
		 *						mNormalAudioPlayer = new MediaPlayer(mContext);
		 *					} 
		 *					AssetFileDescriptor afd = mContext.getAssets().openFd(fileName);
		 *					mNormalAudioPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
		 *					mNormalAudioPlayer.prepare();
		 *					mNormalAudioPlayer.start();
		 *				} catch (Exception e) {
		 *					Toast.makeText(mContext, "can't find sound file: " + fileName, Toast.LENGTH_SHORT).show();
		 *					return -2;
		 *				} 
		 *			}
		 *			//异步结束
		 *			return 0;
		 *		}
		 */
		int onPlaySoundInBackground(String fileName);

		void onForceStop();
	}

	/**
	 * TTS播放文字变化时的回调。
	 * 
	 */
	public interface TTSTextChangeListener {
		/**
		 * TTS文字播放回调接口。<br/>
		 * 注：<br/>
		 * 必须等{@link NativeEnv#init(Context, Bundle)}成功初始化后，应用程序才可以调用本函数。
		 * 
		 * @param text 正在播放的文字。
		 * @see NativeEnv#init(Context, Bundle)
		 */
		void onTTSTextChange(String text);
	}

	/**
	 * TTS接口
	 * 
	 * 
	 */
	public interface TTSPlayerListener {
		/**
		 * 播放TTS词句语音.
		 *
		 * @param word
		 *            待播放的语音。
		 * @note 函数必须满足以下要求：
		 *       1、所调用的函数必须为异步操作，即该函数调用过后立即返回，而将文字进行队列缓存。
		 *		 2、TTS播放函数必须正常播放文件格式为“RIFF PCM 16bit Mono”的wave文件。
		 *		 3、TTS播放函数如果要合成语音，需要调用SDK提供的playTTSTextCompleted函数通知播放框架合成语音播放完毕！ 
		 */
		void onPlayTTSText(String word);

		/**
		 * Override this function to play sound file.
		 *
		 * @param fileName
		 *            File name of sound file.
		 * @note 函数必须满足以下要求：
		 *       1、函数必须为同步操作，播放音频文件结束后才可以退出。否则在播放的过程中如果退出，SDK底层会释放相应的资源导致crash发生；
		 *       2、原版的Android播放函数播报音频文件也是属于异步操作的，因此可以封装成同步形式的函数。
		 *		  如下为封装为同步函数的示例（仅供参考）： 
		 *		 
		 *		private void playSoundFile(String fileName) {
		 *			if (fileName.endsWith(".raw")) {
		 *				InputStream inputStream = null;
		 *				AudioTrack audioTrack = null;
		 *				try {
		 *					inputStream = mContext.getAssets().open(fileName);
		 *					int len;
		 *					byte[] buff = new byte[mSamplesPerFrame * mChannelNum * 2];
		 *					mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, mSamplesPerSecond, AudioFormat.CHANNEL_CONFIGURATION_MONO,
		 *							AudioFormat.ENCODING_PCM_16BIT, mSamplesPerFrame * mChannelNum * 2, AudioTrack.MODE_STREAM);
		 *					audioTrack.play();
		 *					while ((len = inputStream.read(buff)) > 0) {
		 *						audioTrack.write(buff, 0, len);
		 *					}
		 *					
		 *				} catch (Exception e) {
		 *					Toast.makeText(mContext, "can't find voice: " + fileName, Toast.LENGTH_SHORT).show();
		 *				} finally {
		 *					if (null != audioTrack) {
		 *						audioTrack.stop();
		 *						audioTrack.release();
		 *					}
		 *				
		 *					if (null != inputStream) {
		 *						try {
		 *							inputStream.close();
		 *						} catch (IOException e) {
		 *							e.printStackTrace();
		 *						} 
		 *						inputStream = null;
		 *					}
		 *				}
		 *			} else {
		 *				MediaPlayer player = new MediaPlayer(mContext);
		 *				try {
		 *					AssetFileDescriptor afd = mContext.getAssets().openFd(fileName);
		 *					player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
		 *					player.prepare();
		 *					player.start();
		 *					
		 *					while (player.isPlaying()) {
		 *						try {
		 *							Thread.sleep(100);
		 *						} catch (InterruptedException e) {
		 *							e.printStackTrace();
		 *						}
		 *					}
		 *				} catch (Exception e) {
		 *					Toast.makeText(mContext, "can't find sound file: " + fileName, Toast.LENGTH_SHORT).show();
		 *				} finally {
		 *					if (null != player) {
		 *						player.release();
		 *						player = null;
		 *					}
		 *				}
		 *			} 
		 *		}
		 */
		void onPlaySound(String fileName);

		/**
		 * Override this function if you want to play mWavFileName sound file in the background.
		 *
		 * @param fileName
		 *            File name of sound file.
		 * @return If this function is executed correctly, returns 0.
		 * @note 函数必须满足以下要求：
		 *       1、函数必须为异步操作，返回打开音频文件是否成功，播放过程中如果有新的播放请求，则中断之前的播放；
		 *       2、原版的Android播放函数播报音频文件也是属于异步操作的，因此可以封装称异步操作的形式，如下为示例代码（仅供参考）：
		 *  
		 *      private int playSoundFileInBackground(String fileName) {
		 *			//异步开始	
		 *			if (mFcsToken > 0 && null != mAudioManager) {
		 *				mAudioManager.abandonAudioFocus(mFcsListener);
		 *				mFcsToken = 0;
		 *			}
		 *		
		 *			// 尝试获取焦点失败则返回
		 *			int result = mAudioManager.requestAudioFocus(mFcsListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
		 *			if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
		 *				return -1;
		 *			} 
		 *			mFcsToken = 1;//修改标记，表示已经切换source
		 *			if (fileName.endsWith(".raw")) {
		 *				if (null != mAudioTrack) {
		 *						if (AudioTrack.PLAYSTATE_PLAYING == mAudioTrack.getPlayState()) {
		 *							mAudioTrack.stop();
		 *							mAudioTrack.release();
		 *						}
		 *				}
		 *			} else {
		 *				if (null != mNormalAudioPlayer && mNormalAudioPlayer.isPlaying()) {
		 *					mNormalAudioPlayer.pause();
		 *				}
		 *			}
		 *			
		 *			if (fileName.endsWith(".raw")) {
		 *				InputStream inputStream = null;
		 *				try {
		 *					inputStream = mContext.getAssets().open(fileName);
		 *					int len;
		 *					byte[] buff = new byte[mSamplesPerFrame * mChannelNum * 2];
		 *					mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, mSamplesPerSecond, AudioFormat.CHANNEL_CONFIGURATION_MONO,
		 *							AudioFormat.ENCODING_PCM_16BIT, mSamplesPerFrame * mChannelNum * 2, AudioTrack.MODE_STREAM);
		 *					mAudioTrack.play();
		 *					while ((len = inputStream.read(buff)) > 0) {
		 *						mAudioTrack.write(buff, 0, len);
		 *					}
		 *					
		 *				} catch (Exception e) {
		 *					Toast.makeText(mContext, "can't find voice: " + fileName, Toast.LENGTH_SHORT).show();
		 *					return -2;
		 *				} finally {
		 *					if (null != mAudioTrack) {
		 *						mAudioTrack.stop();
		 *						mAudioTrack.release();
		 *					}
		 *						
		 *					if (null != inputStream) {
		 *						try {
		 *							inputStream.close();
		 *						} catch (IOException e) {
		 *							e.printStackTrace();
		 *						} 
		 *						inputStream = null;
		 *					}
		 *				}
		 *			} else {
		 *				try {
		 *					if (null == mNormalAudioPlayer) {
		 *						mNormalAudioPlayer = new MediaPlayer(mContext);
		 *					} 
		 *					AssetFileDescriptor afd = mContext.getAssets().openFd(fileName);
		 *					mNormalAudioPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
		 *					mNormalAudioPlayer.prepare();
		 *					mNormalAudioPlayer.start();
		 *				} catch (Exception e) {
		 *					Toast.makeText(mContext, "can't find sound file: " + fileName, Toast.LENGTH_SHORT).show();
		 *					return -2;
		 *				} 
		 *			}
		 *			//异步结束
		 *			return 0;
		 *		}
		 */
		int onPlaySoundInBackground(String fileName);

		void onForceStop();
	}

	protected static void init(AudioManager am, int maxVolume) {
		if (!mInited) {

			TTSPlayer.init(am,maxVolume);
			mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (null != mAttemptPlayerListener) {
						mPlayerListener = mAttemptPlayerListener;
						mAttemptPlayerListener = null;
					}
					nativeCallback();

				}
			};
			mTtsRoleDescription = new TTSRoleDescription(1, "默认", null, 0);
			nativeInit(mInternalEventHandler);
			mInited = true;
		}
	}

	/**
	 * 设置TTS播放自定义监听。
	 * 
	 * 注：<br/>
	 * 必须等{@link NativeEnv#init(Context, Bundle)}成功初始化后，应用程序才可以调用本函数。
	 * 
	 * @param listener 设定的监听对象。
	 * @see NativeEnv#init(Context, Bundle)
	 */
	public static void setListener(TTSPlayerListener listener) {
		// 必须在主线程中调用
		NativeEnv.enforceMainThread();
		// 正在播放时暂存监听，待主线程回调时再切换
		if (TTSPlayer.isTTSPlayingCompeleted()) {
			mPlayerListener = listener;
		} else {
			mAttemptPlayerListener = listener;
		}

	}
	/**设置监听*/
	public static void setTTSTextChangeListener(
			TTSTextChangeListener TTSTextChangeListener) {
		if (mInited) {
			mTextChangeListener = TTSTextChangeListener;
		}
	}
	
	/**设置播报焦点切换监听*/
	public static void setOnAudioFocusChangeListener(
            AudioManager.OnAudioFocusChangeListener fcsListener) {
		TTSPlayer.setOnAudioFocusChangeListener(fcsListener);
	}

	private static void sendMessageToMainThread() {
		if (mInited) {
			if (null != mHandler) {
				mHandler.sendEmptyMessage(0);
			}
		}
	}

	private static void notifyAudioThread(boolean canceled) {
		if (mInited) {
			if (mPlayerListener == null) {
				TTSPlayer.notifyAudioThread(canceled);
			}
		}
	}

	protected static void cleanup() {
		if (mInited) {
			mInited = false;
			nativeCleanup();
			TTSPlayer.cleanup();

		}
	}

	/**
	 * 枚举当前所有可用音色。
	 *
	 * @return 音色清单。数组中索引对应音色编号，编号由0开始。
	 */
	public static TTSRoleDescription[] enumTTSRoles() {
		if (mInited) {
			return nativeEnumTTSRoles();
		}
		return new TTSRoleDescription[0];
	}

	/**
	 * 获取当前音色
	 *
	 * @return 当前音色类。
	 */
	public static TTSRoleDescription getRole() {
		if (mInited) {
			return mTtsRoleDescription;
		}

		return null;
	}

	/**
	 * 选择播报语音。
	 *
	 * @param desc
	 *            要播报的音色描述。
	 */
	public static void setRole(TTSRoleDescription desc) {
		if (mInited) {
			nativeSetTTSRoleByFileName(desc.getFileName());
			synchronized (mTtsRoleDescription) {
				mTtsRoleDescription = desc;
			}
		}
	}

	/**
	 * 恢复默认播报语音。
	 */
	public static void resetRole() {
		if (mInited) {
			nativeSetTTSRoleByFileName(null);
			synchronized (mTtsRoleDescription) {
				mTtsRoleDescription = new TTSRoleDescription(1, "默认", null, 0);
			}
		}
	}

	/**
	 * 是否要求强行停止TTS播放。
	 * 
	 * @return 要求强行停止返回true。
	 * @see #mInited
	 */
	public static boolean isForceStop() {
		if (mInited) {
			return nativeIsForceStop();
		}
		return false;
	}

	/**
	 * 设定在播放TTS之前的延时时间
	 * 
	 * @param duration
	 *            延时的毫秒数
	 */
	public static void setDelayedDurationBeforePlayTTS(long duration) {
		mDelayedDurationBeforePlayTTS = duration;
	}

	/**
	 * 设定在播放TTS之后的延时时间
	 * 
	 * @param duration
	 *            延时的毫秒数
	 */
	public static void setDelayedDurationAfterPlayTTS(long duration) {
		mDelayedDurationAfterPlayTTS = duration;
	}
	/**
	 * 设置开启关闭音频焦点监听
	 */
	public static void enableRequestAudioFocus(boolean enable) {
		if (mInited) {
			TTSPlayer.enableRequestAudioFocus(enable);

		}

	}
	/**
	 * 播报切换焦点适用状态
	 */
	public static void setDurationHint(int mDurationHint) {
		if (mInited) {
			TTSPlayer.setDurationHint(mDurationHint);
		}
	}
	/**
	 * 强制放弃所有音频焦点
	 */
	public static void forceAbandonAudioFocus() {
		if (mInited) {
			TTSPlayer.abandonAllAudioFocus();
		}
	}
	/**
	 * 底层回调
	 */
	private static InternalEventHandler mInternalEventHandler = new InternalEventHandler() {
		public void onPlayTTSText(String word) {
			if (mDelayedDurationBeforePlayTTS > 0) {
				try {
					Thread.sleep(mDelayedDurationBeforePlayTTS);
				} catch (InterruptedException e) {
					// Empty.
				}
			}
			if (!isForceStop()) {
				if (mTextChangeListener != null) {
					mTextChangeListener.onTTSTextChange(word);
				}
				if (mPlayerListener != null) {
					mPlayerListener.onPlayTTSText(word);
				} else {
					TTSPlayer.playTTSText(word);
				}
				if (mDelayedDurationAfterPlayTTS > 0) {
					try {
						Thread.sleep(mDelayedDurationAfterPlayTTS);
					} catch (InterruptedException e) {
						// Empty.
					}
				}
			}
		}

		public void onPlaySound(String fileName) {
			
			// 播放前检查是否继续播放
			if (!isForceStop()) {
				if (mPlayerListener != null) {
					mPlayerListener.onPlaySound(fileName);
				} else {
					TTSPlayer.playSound(fileName);
				}
			}
			
		}

		public int onPlaySoundInBackground(String fileName) {
			// 播放前检查是否继续播放
			if (isForceStop()) {
				return 0;
			} else if (mPlayerListener != null) {
				return mPlayerListener.onPlaySoundInBackground(fileName);
			} else {
				return TTSPlayer.playSoundInBackground(fileName);
			}
		}

		public void onForceStop() {
			if (mPlayerListener != null) {
				mPlayerListener.onForceStop();
			} else {
				TTSPlayer.forceStop();
			}

		}
	};
	private native static void nativeInit(InternalEventHandler handler);

	private native static void nativeSetInternalListener(
			InternalEventHandler handler);

	private native static void nativePlayTTSText(String szText);

	private native static void nativeCallback();

	private native static void nativeCleanup();

	private native static TTSRoleDescription[] nativeEnumTTSRoles();

	private native static void nativeSetTTSRoleByFileName(String szFileName);

	private native static boolean nativeIsForceStop();

}
