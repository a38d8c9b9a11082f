package com.welvivik.motorcade.framework.base;

/**
 * @description: 服务器返回码
 */

public class ServerErrorCode {
	private ServerErrorCode(){}
	/**
	 * 成功
	 */
	public static int SUCCESS = 200;
	/**
	 * Remote 后台出错-Remote
	 */
	public static int HOST_ERROR = 506;
	/**
	 * 请求参数错误
	 */
	public static int PRARMETER_ERROR = 507;
	/**
	 * user 用户不存在
	 */
	public static int USER_NOT_EXIST = 508;
	/**
	 * authorization 验证失败
	 */
	public static int AUTHORIZATION_FAILURE = 509;
	/**
	 * 权限验证
	 */
	public static int AUTHORITY_FAILURE = 510;
}
