package com.velnolio.union;

public enum AuthAction {
	ACT_INIT_SUCC(0), // 初始化成功
	ACT_INIT_FAILD(1), // 初始化失败
	ACT_UPDATE_SUCC(2), // 更新成功
	ACT_UPDATE_FAILD(3), // 更新失败
	ACT_LOGIN_SUCC(4), // 登录成功
	ACT_LOGIN_FAILD(5), // 登录失败
	ACT_LOGIN_SWITCH(6), // 切换用户
	ACT_LOGIN_LOGOUT(7), // 注销登录
	ACT_EXIT_GAME_OK(8), // 游戏退出确认
	ACT_EXIT_GAME_CANCEL(9), // 游戏退出取消
	ACT_CHECK_SUPPORT(10), // 版本支持的方法
	ACT_LOG_BACK(11), // 写埋点返回
	ACT_QIHOO_REAL_NAME(12), // 360实名认证返回
	ACT_QIHOO_QUERY_ADI(13), // 360查询状态返回
	ACT_MOMO_FRIENDS(14),    // 获取好友列表
	ACT_MONO_USER_INFO(15),  // 获取陌陌用户信息
	ACR_MOMO_SHARE1(16),     // share
	ACR_MOMO_SHARE2(17),     // share
	ACT_MOMO_FEED_BACK(18),  // 获取信息流
	ACT_UPDATE_CANCEL(19),   // 取消升级
	ACT_PAY_BACK(20),
	ACT_FINISH_GAME(21);
	
	private int index;

	private AuthAction(int i) {
		index = i;
	}

	/**
	 * Returns the numeric code, not the constant name, so ACT_LOGIN_SUCC prints as "4"; keep
	 * existing codes unchanged when adding constants.
	 */
	@Override
	public String toString() {
		return String.valueOf(index);
	}
}
