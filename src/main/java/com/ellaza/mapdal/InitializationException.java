/*
 * Checked exception carrying only a message, thrown when a setup precondition is not met.
 */
package com.ellaza.mapdal;

/**
 * 初始化异常：依赖的环境（如NativeEnv）尚未初始化时抛出
 */
public class InitializationException extends Exception {

	private static final long serialVersionUID = 1L;

	public InitializationException(String message) {
		super(message);
	}
}
