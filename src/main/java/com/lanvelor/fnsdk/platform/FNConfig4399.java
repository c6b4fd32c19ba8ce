/*
 * Static, non-final string settings: a game id, a platform id and tag, a client id and key, and a
 * switch-button position code.
 */
package com.lanvelor.fnsdk.platform;

public class FNConfig4399 {
	public static String fn_gameId = "YOUR_GAME_ID";
	public static String fn_platformId = "1";
	public static String fn_platformTag = "4399";
	///////////////////////////////////////////////////////////////////////////////////

	public static String CLIENT_ID = "YOUR_CLIENT_ID";
	public static String CLIENT_KEY = "YOUR_CLIENT_KEY";
	

	/**
	 * 切换按钮显示位置
	 */
	public static String SWITCH_BTN_POSTION = "2";
}
