/*
 * Checks that launching AuthorizeActivity answers init success, and that without a network it
 * answers init failure and shows a retry dialog whose button runs init again.
 */
package com.velnolio.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends UnityTestBase {

	@Test
	public void launchInitsTheSdk() {
		launch();
		assertTrue(sent().contains(answer("\"res\":\"0\"", AuthAction.ACT_INIT_SUCC)));
	}

	@Test
	public void initFailureShowsRetryDialogWhoseButtonInitsAgain() {
		// The network is removed before launch, so the init that runs during setup sees none.
		noNetwork();
		launch();
		String s = sent();
		assertTrue(s.contains(answer("\"res\":\"-1\"", AuthAction.ACT_INIT_FAILD)));
		assertFalse(s.contains(answer("\"res\":\"0\"", AuthAction.ACT_INIT_SUCC)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("登陆平台初始化失败", shadowOf(dialog).getMessage().toString());
		assertEquals("重新初始化", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The network is still absent, so the retry fails again.
		assertTrue(sent().contains(answer("\"res\":\"-1\"", AuthAction.ACT_INIT_FAILD)));
	}
}
