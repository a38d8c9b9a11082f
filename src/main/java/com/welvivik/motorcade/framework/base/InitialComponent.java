package com.welvivik.motorcade.framework.base;

import android.app.Activity;

/**
 * @description:接口:需要初始化或清理资源的Activity实现此接口
 */

public interface InitialComponent {
	/**
	 * 初始化
	 * 
	 * @param activity activity
	 */

	void onInit(Activity activity);

	/**
	 * 清理资源
	 * 
	 * @param activity activity
	 */

	void clearup(Activity activity);
}
