/*
 * Drives the account calls of AuthorizeActivity and checks, through the captured Unity messages,
 * the answers for version check, login, user switch, logout and pay, with and without a network.
 * Each test launches the activity and drains sent() first, so only the answer to the next call is
 * compared.
 */
package com.velnolio.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvelor.fnsdk.core.SsjjFNSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends UnityTestBase {

	@Test
	public void answersGoToTheNamedObject() {
		AuthorizeActivity activity = launch();
		// Discards what the launch printed, such as the init answer.
		sent();
		activity.onCheckVersionUpdate();
		assertEquals(answer("\"res\":\"0\"", AuthAction.ACT_UPDATE_SUCC), sent().trim());
		// From here on, answers are addressed to this object instead of the default Main Camera.
		activity.setAndroidCallbackUnityObjectName("GameManager");
		activity.onCheckVersionUpdate();
		assertEquals(answer("GameManager", "\"res\":\"0\"", AuthAction.ACT_UPDATE_SUCC), sent().trim());
	}

	@Test
	public void versionCheckWithoutNetworkFails() {
		AuthorizeActivity activity = launch();
		noNetwork();
		sent();
		activity.onCheckVersionUpdate();
		assertEquals(answer("\"res\":\"-2\"", AuthAction.ACT_UPDATE_FAILD), sent().trim());
	}

	@Test
	public void loginSwitchAndLogout() {
		AuthorizeActivity activity = launch();
		sent();
		activity.onRequestLogin();
		String login = sent().trim();
		// The guest name and the suid must carry the same number; the backreference \1 enforces
		// that.
		assertTrue(login, login.matches("UnitySendMessage\\(Main Camera, OnAndroidCallback, \\{\"username\":\"guest(\\d+)\",\"suid\":\"\\1\",\"ext\":\\{\\},\"Action\":\"4\"\\}\\)"));
		// Pulls that number out, e.g. guest42 gives 42, so the switch is expected to yield guest43
		// and suid 43.
		int n = Integer.parseInt(login.replaceAll(".*\"suid\":\"(\\d+)\".*", "$1"));
		activity.onRequestSwitchUser();
		assertEquals(answer("\"username\":\"guest" + (n + 1) + "\",\"suid\":\"" + (n + 1) + "\",\"ext\":{}", AuthAction.ACT_LOGIN_SWITCH), sent().trim());
		activity.onRequestLogoutUser();
		assertEquals(answer("\"res\":\"0\"", AuthAction.ACT_LOGIN_LOGOUT), sent().trim());
		// A second logout right after the first answers as a failed login.
		activity.onRequestLogoutUser();
		assertEquals(answer("\"res\":\"-1\"", AuthAction.ACT_LOGIN_FAILD), sent().trim());
	}

	@Test
	public void loginWithoutNetworkFails() {
		AuthorizeActivity activity = launch();
		noNetwork();
		sent();
		activity.onRequestLogin();
		assertEquals(answer("\"res\":\"-1\",\"msg\":\"no network\"", AuthAction.ACT_LOGIN_FAILD), sent().trim());
	}

	@Test
	public void payHandsTheProductToTheSdkAndIsUnpaidByDefault() {
		AuthorizeActivity activity = launch();
		sent();
		activity.onRequestPay("7", "gold", "60 gold", "6", "1", 10, "p60", "coin", "s1", "hero", "1001", "3", "order-1");
		assertEquals(answer("\"res\":\"-1\"", AuthAction.ACT_PAY_BACK), sent().trim());
		// The SDK logs each pay request under the tag SsjjFNSDK, with the fields in this order.
		assertEquals("pay uid=7 productId=p60 productName=gold productDesc=60 gold price=6 productCount=1 rate=10 coinName=coin"
				+ " serverId=s1 roleName=hero roleId=1001 level=3 callbackInfo=order-1",
				ShadowLog.getLogsForTag("SsjjFNSDK").get(0).msg);
		SsjjFNSDK.getInstance().setPaid(true);
		// The SDK instance is shared between tests, so the paid flag is reset in finally even when
		// the assertion fails.
		try {
			activity.onRequestPay("7", "gold", "60 gold", "6", "1", 10, "p60", "coin", "s1", "hero", "1001", "3", "order-2");
			assertEquals(answer("\"res\":\"0\"", AuthAction.ACT_PAY_BACK), sent().trim());
		} finally {
			SsjjFNSDK.getInstance().setPaid(false);
		}
	}
}
