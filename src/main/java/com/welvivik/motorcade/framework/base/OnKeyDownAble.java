/*
 * Lets an implementer handle a key press and return a boolean result.
 */
package com.welvivik.motorcade.framework.base;

import android.view.KeyEvent;

/**
 * @description: 接口：处理keycode事件
 */

public interface OnKeyDownAble {
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent);
}
