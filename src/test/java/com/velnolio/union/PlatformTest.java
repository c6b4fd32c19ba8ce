package com.velnolio.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlatformTest extends UnityTestBase {

	@Test
	public void supportedScreensAreShownAndOthersAreNot() {
		AuthorizeActivity activity = launch();
		activity.onShowGameCenter();
		activity.onShowBBS();
		assertNull(ShadowToast.getLatestToast());
		activity.onShowUserCenter();
		assertEquals("user center", ShadowToast.getTextOfLatestToast());
		activity.onHideFloatBar();
		assertEquals("float bar hidden", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void supportReportListsTheEightFunctions() {
		AuthorizeActivity activity = launch();
		sent();
		activity.onCheckSupportFuncCallBackUnity();
		String s = "\u0001";
		assertEquals(answer("\"msg\":\"hideFloatBar" + s + "true" + s + "logout" + s + "true" + s + "showBBS" + s + "false" + s
				+ "showFloatBar" + s + "true" + s + "showGameCenter" + s + "false" + s + "showPlatformExitDialog" + s + "false"
				+ s + "showUserCenter" + s + "true" + s + "switchUser" + s + "true\"", AuthAction.ACT_CHECK_SUPPORT), sent().trim());
	}

	@Test
	public void logCallsAnswerWithTheirValues() {
		AuthorizeActivity activity = launch();
		sent();
		activity.onLogLoginFinish("7");
		activity.onLogSelectServer("3", "hero", "s1");
		activity.onLogCreateRole("1001", "hero", "s1", "first");
		activity.onLogEnterGame("1001", "hero", "3", "s1", "first");
		activity.onLogRoleLevel("4", "s1");
		assertEquals(answer("\"msg\":\"uid:7\"", AuthAction.ACT_LOG_BACK) + "\n"
				+ answer("\"msg\":\"roleLevel:3,userName:hero,serverId:s1\"", AuthAction.ACT_LOG_BACK) + "\n"
				+ answer("\"msg\":\"roleId:1001,roleName:hero,serverId:s1,serverName:first\"", AuthAction.ACT_LOG_BACK) + "\n"
				+ answer("\"msg\":\"roleId:1001,roleName:hero,roleLevel:3,serverId:s1,serverName:first\"", AuthAction.ACT_LOG_BACK) + "\n"
				+ answer("\"msg\":\"roleLevel:4,serverId:s1\"", AuthAction.ACT_LOG_BACK), sent().trim());
		assertEquals(5, ShadowLog.getLogsForTag("SsjjFNSDK").size());
	}

	@Test
	public void channelApis() {
		AuthorizeActivity activity = launch();
		activity.onRequestLogin();
		String login = sent();
		String name = login.replaceAll("(?s).*\"username\":\"(guest\\d+)\".*", "$1");
		String uid = login.replaceAll("(?s).*\"suid\":\"(\\d+)\".*", "$1");

		activity.qihooRegRealName();
		assertEquals(answer("\"value\":\"1\"", AuthAction.ACT_QIHOO_REAL_NAME), sent().trim());

		activity.momoGetFriendList();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().endsWith(name + "\n"));

		activity.momoGetUserInfo(uid);
		assertEquals("他人资料", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		activity.momoGetUserInfo("nobody");
		assertEquals("获取用户信息失败", ShadowToast.getTextOfLatestToast());
		activity.momoGetUserInfo(null);
		assertEquals("请先获取好友列表资料。", ShadowToast.getTextOfLatestToast());

		activity.momoShareToFriend();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		activity.momoFeedback();
		assertEquals("Momo feedback", ShadowToast.getTextOfLatestToast());
	}
}
