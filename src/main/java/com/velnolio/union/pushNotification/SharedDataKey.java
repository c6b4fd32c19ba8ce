/*
 * Preference keys written by PushNotification and read back by Model.
 */
package com.velnolio.union.pushNotification;

public class SharedDataKey {
	// 上一次登录时间   
	public static String LAST_LOGIN_TIME = "LAST_LOGIN_TIME";
	public static String PRESISTENT_DATA_PATH = "PRESISTENT_DATA_PATH";
	public static String CFG_DIR_RELATIVE_PATH = "CFG_DIR_RELATIVE_PATH";
}
