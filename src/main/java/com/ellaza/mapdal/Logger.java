/*
 * Sends log messages to the Android console, a buffered log file, or both, controlled by static
 * state: a level mask, a package mask, a mode mask and an optional tag whitelist. Each private
 * logX method checks needOutput, can prepend the caller's frame or the whole call stack, writes to
 * Log, and appends a tagged line to a shared StringBuffer. write() empties that buffer into the
 * file stream once it reaches 4096 characters. init() must create the buffer first, setMode with
 * the File bit opens the stream, and cleanup() writes out what is left and closes it.
 */
package com.ellaza.mapdal;

import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;

/**
 * 日志输出类提供将系统日志输出到控制台或者输出到指定的文件内的接口,通过设置会将日志输出进行分级处理,同时支持按照模块输出.
 *
 */
public final class Logger {

	private static final String DEBUG_TAG;
	private static final String INFO_TAG;
	private static final String WARN_TAG;
	private static final String ERROR_TAG;

	/**
	 * Buffer length at which write() drains to the file; shorter batches stay in memory until
	 * close(). For example, 40 lines of about 100 characters total 4000 and stay buffered, and the
	 * 41st line pushes the total past 4096 and triggers one write.
	 */
	private static final int DEFAULT_BUFFER_SIZE = 4096;

	/**
	 * VERBOSE is 0xF, which holds the INFO, DEBUG, WARN and ERROR bits, so every level passes
	 * until setLevel narrows the mask.
	 */
	private static int mLevel = Level.VERBOSE;
	private static int mMode = Mode.Console;

	/**
	 * Defaults to Other only, so messages logged under any other package bit are dropped until
	 * setPackage widens the mask, for example to Package.All.
	 */
	private static int mPackage = Package.Other;

	private static File mLogFile = null;
	/**
	 * Null while no file is open; every file path checks it, so a failed open leaves file output
	 * off without an error.
	 */
	private static FileOutputStream mOutputStream = null;
	private static StringBuffer mMessageBuffer = null;

	/**
	 * Empty means no tag filtering; once any tag is added, only messages whose tag is in the set
	 * pass.
	 */
	private static HashSet<String> mFilterTags = new HashSet<String>();


	static
	{
		DEBUG_TAG = "[D]";
		INFO_TAG  = "[I]";
		WARN_TAG  = "[W]";
		ERROR_TAG = "[E]";
	}

	/**
	 * 模块分类(在控制台方便过滤).
	 *
	 */
	public final class Package {

		/**
		 * 基础模块(mapdal).
		 */
		public static final int Mapdal	= 0x1 << 0;
		/**
		 * 地图.
		 */
		public static final int Map 	= 0x1 << 1;
		/**
		 * 导航.
		 */
		public static final int Navi	= 0x1 << 2;
		/**
		 * POI查询.
		 */
		public static final int Poiquery = 0x1 << 3;
		/**
		 * 总线.
		 */
		public static final int Bus   = 0x1 << 4;
		/**
		 * 其他.
		 */
		public static final int Other	= 0x1 << 5;
		/**
		 * 所有.
		 */
		public static final int All = Mapdal | Map | Navi | Poiquery | Bus | Other;

		public Package() {
			// do nothing
		}

	}

	/**
	 * 级别分类(控制过滤级别).
	 *
	 */
	public final class Level {

		/**
		 * Priority VERBOSE.
		 */
		public static final int VERBOSE	= 0xF;
		/**
		 * Priority DEBUG.
		 */
		public static final int DEBUG = 1 << 1;
		/**
		 * Priority INFO.
		 */
		public static final int INFO	= 1 << 0;
		/**
		 * Priority WARN.
		 */
		public static final int WARN	= 1 << 2;
		/**
		 * Priority ERROR.
		 */
		public static final int ERROR	= 1 << 3;

		public Level() {
			// do nothing
		}

	}

	/**
	 * 模式(输出的方式).
	 *
	 */
	public final class Mode {

		/**
		 * 输出到控制台.
		 */
		public static final int Console = 0x1 << 0;
		/**
		 * 输出到文件.
		 */
		public static final int File = 0x1 << 1;
		/**
		 * 输出更多信息(方法的具体位置).
		 */
		public static final int MoreInfo = 0x1 << 2;
		/**
		 * 输出堆栈信息.
		 */
		public static final int CallStack = 0x1 << 3;

		public Mode() {
			// do nothing
		}

	}

	/**
	 * All three tests must hold, and every bit of level and pkg must be present in the stored
	 * masks: with mLevel = WARN | ERROR (0xC), an INFO call gives 0xC & 0x1 = 0, not 0x1, so it is
	 * dropped.
	 */
	private static boolean needOutput(int level, int pkg, String tag) {
		return (mLevel & level) == level &&
				(mPackage & pkg) == pkg &&
				(mFilterTags.size() == 0 || mFilterTags.contains(tag));
	}

	private static boolean needConsole() {
		return (mMode & Mode.Console) == Mode.Console;
	}

	private static boolean needFile() {
		return (mMode & Mode.File) == Mode.File;
	}

	private static boolean needMore() {
		return (mMode & Mode.MoreInfo) == Mode.MoreInfo;
	}

	private static boolean needCallStack() {
		return (mMode & Mode.CallStack) == Mode.CallStack;
	}

	/**
	 * On FileNotFoundException the stream stays null and the logX methods skip file output.
	 */
	private static void open(String filepath) {
		mLogFile = new File(filepath);
		try {
			mOutputStream = new FileOutputStream(mLogFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Acts while the File bit is set or a stream is still open; it writes the remaining buffer
	 * before closing, then clears the stream so a later setMode with File opens a new file.
	 */
	private static void close()	{
		if (!needFile() && null == mOutputStream) {
			return;
		}
		if (null != mOutputStream) {
			try {
				if(mMessageBuffer != null && mMessageBuffer.length() != 0){
					mOutputStream.write(mMessageBuffer.toString().getBytes());
					mOutputStream.flush();
				}
				mOutputStream.close();
				mOutputStream = null;
				mLogFile = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Runs after every append but touches the stream only at the threshold, then empties the
	 * buffer so the next batch starts from zero.
	 */
	private static void write() {
		if(mMessageBuffer.length() >= DEFAULT_BUFFER_SIZE){
			synchronized (mOutputStream) {
				try {
					mOutputStream.write(mMessageBuffer.toString().getBytes());
					mOutputStream.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			mMessageBuffer.setLength(0);
		}
	}

	private static void getMetaInfo(StringBuilder out, StackTraceElement element) {
		out.append("at ");
		out.append(element.toString());
		out.append("\n");
	}

	private static void getMoreInfo(StringBuilder out) {
		// The fixed index 5 skips the innermost frames, including this method and the logX method;
		// it only reaches the intended caller while the call depth from the public entry point
		// stays the same.
		getMetaInfo(out, Thread.currentThread().getStackTrace()[5]);
	}

	private static void getCallStack(StringBuilder out) {
		StackTraceElement[] elements = Thread.currentThread().getStackTrace();
		// Starts at the same depth as getMoreInfo and walks outward, so the first line is the
		// caller and the rest are its callers.
		for (int i = 5; i < elements.length; ++i) {
			getMetaInfo(out, elements[i]);
		}
	}

	/**
	 * Same pattern in all four logX methods: the console append mutates builder, so the file line
	 * reuses builder as is when console output is on and adds msg separately only when it is off,
	 * giving the message once either way.
	 */
	private static void logI(int pkg, String tag, String msg) {
		if (needOutput(Level.INFO, pkg, tag)) {
			StringBuilder builder = new StringBuilder(100);
			if (needMore()) {
				getMoreInfo(builder);
			}
			if (needConsole()) {
				builder.append(msg);
				Log.i(tag, builder.toString());
			}
			if (needFile()) {
				if (null != mOutputStream) {
					if(needConsole()){
						mMessageBuffer.append(INFO_TAG).append(tag).append(" ").append(builder.toString()).append("\n");
					}else{
						mMessageBuffer.append(INFO_TAG).append(tag).append(" ").append(builder.toString()).append(msg).append("\n");
					}
					write();
				}
			}
		}
	}

	private static void logD(int pkg, String tag, String msg) {
		if (needOutput(Level.DEBUG, pkg, tag)) {
			StringBuilder builder = new StringBuilder();
			if (needMore()) {
				getMoreInfo(builder);
			}
			if (needConsole()) {
				builder.append(msg);
				Log.d(tag, builder.toString());
			}
			if (needFile()) {
				if (null != mOutputStream) {
					if(needConsole()){
						mMessageBuffer.append(DEBUG_TAG).append(tag).append(" ").append(builder.toString()).append("\n");
					}else{
						mMessageBuffer.append(DEBUG_TAG).append(tag).append(" ").append(builder.toString()).append(msg).append("\n");
					}
					write();
				}
			}
		}
	}

	private static void logW(int pkg, String tag, String msg) {
		if (needOutput(Level.WARN, pkg, tag)) {
			StringBuilder builder = new StringBuilder();
			// CallStack takes priority: with both MoreInfo and CallStack set, the full stack is
			// printed rather than one frame.
			if (needMore() && !needCallStack()) {
				getMoreInfo(builder);
			} else if (needCallStack()) {
				getCallStack(builder);
			}
			if (needConsole()) {
				builder.append(msg);
				Log.w(tag, builder.toString());
			}
			if (needFile()) {
				if (null != mOutputStream) {
					if(needConsole()){
						mMessageBuffer.append(WARN_TAG).append(tag).append(" ").append(builder.toString()).append("\n");
					}else{
						mMessageBuffer.append(WARN_TAG).append(tag).append(" ").append(builder.toString()).append(msg).append("\n");
					}
					write();
				}
			}
		}

	}

	private static void logE(int pkg, String tag, String msg) {
		if (needOutput(Level.ERROR, pkg, tag)) {
			StringBuilder builder = new StringBuilder();
			if (needMore() && !needCallStack()) {
				getMoreInfo(builder);
			} else if (needCallStack()) {
				getCallStack(builder);
			}
			if (needConsole()) {
				builder.append(msg);
				Log.e(tag, builder.toString());
			}
			if (needFile()) {
				if (null != mOutputStream) {
					if(needConsole()){
						mMessageBuffer.append(ERROR_TAG).append(tag).append(" ").append(builder.toString()).append("\n");
					}else{
						mMessageBuffer.append(ERROR_TAG).append(tag).append(" ").append(builder.toString()).append(msg).append("\n");
					}
					write();
				}
			}
		}

	}

	/**
	 * 设置日志模式.如果从文件输出模式切换到控制台输出模式,那么不会关闭文件输出流,直到释放Mapdal资源(关闭Mapdal).
	 * @param mode 日志模式
	 */
	public static void setMode(int mode) {
		// The mode is stored first because needFile reads it; a stream opens only when none is
		// open, so turning File on again keeps the same file.
		mMode = mode;
		if (needFile()) {
			if (null == mOutputStream) {
				// Named by the current time in milliseconds plus .log under NativeEnv's root
				// directory, so each newly opened file gets its own time-based name.
				open(NativeEnv.getRootDirectory() + "/" + System.currentTimeMillis() + ".log");
			}
		}
	}

	/**
	 * 获取日志模式.
	 * @return {@link Logger.Mode}
	 */
	public static int getMode() {
		return Logger.mMode;
	}

	/**
	 * 设置日志的输出级别.
	 * @param level {@link Logger.Level}
	 */
	public static void setLevel(int level) {
		Logger.mLevel = level;
	}

	/**
	 * 获取日志的输出级别.
	 * @return {@link Logger.Level}
	 */
	public static int getLevel() {
		return Logger.mLevel;
	}

	/**
	 * 设置基础模块的输出.
	 * @param pkg {@link Logger.Package}
	 */
	public static void setPackage(int pkg) {
		Logger.mPackage = pkg;
	}

	/**
	 * 添加过滤Tag日志输出.
	 * @param tags 需要过滤的Tag
	 */
	public static void addFilterTag(String... tags) {
		synchronized (mFilterTags) {
			for (String tag : tags) {
				mFilterTags.add(tag);
			}
		}
	}

	/**
	 * 移除过滤Tag日志输出.
	 * @param tags 需要移除的Tag
	 */
	public static void removeFilterTag(String... tags) {
		// Removing the last tag empties the set, which turns filtering off and lets every tag
		// through again.
		synchronized (mFilterTags) {
			for (String tag : tags) {
				mFilterTags.remove(tag);
			}
		}
	}

	/**
	 * 获取基础模块的输出.
	 * @return {@link Logger.Package}
	 */
	public static int getPackage() {
		return Logger.mPackage;
	}

	/**
	 * Must run before file output is enabled, because the logX methods and write() append to this
	 * buffer without a null check.
	 */
	protected static void init() {
		mMessageBuffer = new StringBuffer();
	}

	protected static void cleanup() {
		close();
	}

	// 以下日志接口为空实现,不产生任何输出.

	public static void i(String tag) {
	}

	public static void i(String tag, String msg) {
	}

	public static void i(int pkg, String tag) {
	}

	public static void i(int pkg, String tag, String msg) {
	}

	public static void d(String tag) {
	}

	public static void d(String tag, String msg) {
	}

	public static void d(int pkg, String tag) {
	}

	public static void d(int pkg, String tag, String msg) {
	}

	public static void w(String tag) {
	}

	public static void w(String tag, String msg) {
	}

	public static void w(int pkg, String tag) {
	}

	public static void w(int pkg, String tag, String msg) {
	}

	public static void e(String tag) {
	}

	public static void e(String tag, String msg) {
	}

	public static void e(int pkg, String tag) {
	}

	public static void e(int pkg, String tag, String msg) {
	}
}
