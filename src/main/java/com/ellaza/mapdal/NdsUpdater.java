/*
 * Wraps native routines that update or create a database behind a lazily built singleton. init
 * must follow NativeEnv initialization, and it runs nativeInit at most once until cleanup clears
 * the shared flag. Both public updateDb variants go through the private updateDb, which refuses to
 * work before init; the ordinary variant also refuses to run on the main thread. createDb calls
 * native code directly, without these checks.
 */
package com.ellaza.mapdal;

/**
 * 数据库更新类 请在非主线程调用该类中的接口.
 * 
 */
public class NdsUpdater {
	private final static String TAG = "[NdsUpdater]";
	/**
	 * Static flag shared by all callers; it makes repeated init and cleanup calls no-ops and gates
	 * updateDb.
	 */
	private static boolean mInited = false;

	private static class SingletonHolder {
		public static final NdsUpdater instance = new NdsUpdater();
	}

	private NdsUpdater() {
	}

	/**
	 * 获取该类实例.
	 * 
	 * @return NdsUpdater实例.
	 */
	public static NdsUpdater getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * 初始化NdsUpdater类.
	 */
	public void init() throws InitializationException {
		// Checked before the flag, so a failed init leaves mInited false and can be retried once
		// NativeEnv is ready.
		if(!NativeEnv.isInited()){
			throw new InitializationException("NativeEnv is not initialized, "+
					"so that NdsUpdater cannot be initialized!");
		}
		if (!mInited) {
			nativeInit();
			mInited = true;
		}
	}

	/**
	 * 对NdsUpdater类进行资源回收.
	 */
	public void cleanup() {
		if (mInited) {
			// Cleared before nativeCleanup, so updateDb returns false from this point on.
			mInited = false;
			nativeCleanup();
		}
	}

	/**
	 * 更新数据库.应该在非主线程中执行.
	 * 
	 * @param newDb
	 *            数据库新建urL路径
	 * @param oldDb
	 *            数据库的存储路径
	 * @return 数据库更新成功返回true，失败则返回false.
	 */
	public boolean updateDb(String newDb, String oldDb) {
		return updateDb(newDb, oldDb, false);
	}

	/**
	 * 在主线程中同步更新数据库.
	 * <br/>注意：不建议调用改函数
	 * 
	 * @param newDb
	 *            数据库新建urL路径
	 * @param oldDb
	 *            数据库的存储路径
	 * @return 数据库更新成功返回true，失败则返回false.
	 */
	public boolean updateDbInMainThread(String newDb, String oldDb) {
		return updateDb(newDb, oldDb, true);
	}
	
	/**
	 * 创建数据库
	 * 
	 * @param dbPath 数据库路径
	 * @param isOverlay 如果存在，是否覆盖
	 * @return true，创建成功；false，创建失败。
	 */
	public boolean createDb(String dbPath, boolean isOverlay) {
		return nativeCreateDB(dbPath, isOverlay);
	}
	
	private boolean updateDb(String newDb, String oldDb, 
			boolean isMainThread) {
		// Tested first, so an uninitialized call returns false instead of throwing, even on the
		// main thread.
		if (! mInited) {
			return false;
		}
		long curThreadId = Thread.currentThread().getId();
		if (!isMainThread &&
				curThreadId == NativeEnv.getMainThreadId()) {
			throw new RuntimeException("This API should be invoked "+
					"in Non-MainThread!");
		}
		
		if(!NativeEnv.isInited()){
			throw new RuntimeException("You should initialize NativeEnv "+
					"before invoke this API!");
		}
		
		return nativeUpdateDb(newDb, oldDb);
	}

	private native static void nativeInit();

	private native static void nativeCleanup();

	private native static boolean nativeUpdateDb(String newDb, String oldDb);
	
	private native static boolean nativeCreateDB(String dbPath, boolean force);

}
