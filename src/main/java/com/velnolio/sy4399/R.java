package com.velnolio.sy4399;

public final class R {

	public static final class style {
		public static final int AppBaseTheme = 0x7f040000;
		public static final int AppTheme = 0x7f040001;
	}

	public static final class string {
		public static final int app_name = 0x7f030000;
		public static final int fnsdk_demo_app_name = 0x7f030001;
	}

	public static final class id {

		public static final int fn_btn_360_antiaddiction = 0x7f050010; // 360防沉迷
		public static final int fn_btn_360_realname = 0x7f05000f; // 360实名认证-用户身份信息
		public static final int fn_btn_360_share = 0x7f050011; // 360社交分享
		public static final int fn_btn_changwan_nearbyUser = 0x7f050023; // 附近的人
		public static final int fn_btn_gfan_loginGuest = 0x7f050018;
		public static final int fn_btn_gfan_modifyUser = 0x7f050017;
		public static final int fn_btn_momo_feed = 0x7f050022;
		public static final int fn_btn_momo_feedshare = 0x7f05001d; // 陌陌 分享有图
		public static final int fn_btn_momo_friend_list = 0x7f050019; // 读取好友列表
		public static final int fn_btn_momo_friendshare = 0x7f05001e; // 陌陌分享无图
		public static final int fn_btn_momo_hide_user_center_logo = 0x7f050020; // 关闭陌陌用户内心入口
		public static final int fn_btn_momo_share = 0x7f05001c; // 陌陌，分享
		public static final int fn_btn_momo_show_user_center = 0x7f050021; // 显示陌陌用户中心
		public static final int fn_btn_momo_show_user_center_logo = 0x7f05001f; // 显示陌陌用户内心入口
		public static final int fn_btn_momo_userInfo_other = 0x7f05001b; // 获取其他用户信息
		public static final int fn_btn_momo_userInfo_personal = 0x7f05001a; // 获取个人用户信息
		public static final int fn_btn_tengxun_wxlogin = 0x7f050013; // 微信登陆
		public static final int fn_btn_uc_show_vip = 0x7f050012; // UC显示VIP界面
		public static final int fn_btn_yyb_share = 0x7f050014; // 应用宝分享
		public static final int fn_btn_yyb_share_with_photo = 0x7f050015; // 应用宝分享 shareWithPhoto
																			// Button
		public static final int btn_yyb_show_notice = 0x7f050016;// 应用宝公告
		public static final int fn_btn_show_float = 0x7f050007; // 展示悬浮条按钮
		public static final int fn_btn_hide_float = 0x7f050008; // 隐藏悬浮条按钮
		public static final int fn_btn_logout = 0x7f050009; // 注销(登出)按钮
		public static final int fn_btn_switch = 0x7f05000a; // 切换用户按钮
		public static final int fn_btn_log_test = 0x7f05000b; // 写埋点按钮
		public static final int fn_btn_exit = 0x7f05000c; // 退出按钮
		public static final int fn_btn_update = 0x7f05000d; // 更新按钮
		public static final int fn_tv_msg_bottom = 0x7f05000e;
		public static final int fn_btn_user_center = 0x7f050004; // 用户中心按钮
		public static final int fn_btn_bbs = 0x7f050006; // 社区按钮
		public static final int fn_btn_game_center = 0x7f050005; // 游戏中心按钮
		public static final int fn_edt_product_id = 0x7f050003;
		public static final int fn_edt_pay = 0x7f050002;
		public static final int fn_btn_pay = 0x7f050001;
		public static final int fn_btn_login = 0x7f050000; // 登录按钮
	}

	public static final class drawable {
		public static final int app_icon = 0x7f020000;
		public static final int data = 0x7f020002;
		public static final int ic_launcher = 0x7f020001;
	}

	public static final class attr {
	}

}
