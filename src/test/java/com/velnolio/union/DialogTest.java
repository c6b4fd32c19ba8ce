/*
 * Checks the dialogs that AuthorizeActivity shows: the confirm and cancel answers of the exit
 * dialog, the callback and button handling of ShowDialogMessage, and the restart intent. Each test
 * presses buttons on the latest dialog and then reads the resulting Unity messages.
 */
package com.velnolio.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogTest extends UnityTestBase {

	/**
	 * Most recently shown dialog; the cast requires that it be an AlertDialog.
	 */
	private static AlertDialog latest() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	@Test
	public void exitDialogConfirmExitsTheGame() {
		AuthorizeActivity activity = launch();
		sent();
		activity.onRequestExitDialog();
		assertEquals("确定退出吗？", shadowOf(latest()).getMessage().toString());
		assertEquals("确定退出", latest().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming sends two answers in this order: exit accepted, then game finished.
		assertEquals(answer("\"res\":\"0\"", AuthAction.ACT_EXIT_GAME_OK) + "\n" + answer("\"res\":\"0\"", AuthAction.ACT_FINISH_GAME),
				sent().trim());
	}

	@Test
	public void exitDialogCancelKeepsPlaying() {
		AuthorizeActivity activity = launch();
		sent();
		activity.onRequestExitDialog();
		assertEquals("取消退出", latest().getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		latest().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(answer("\"res\":\"1\"", AuthAction.ACT_EXIT_GAME_CANCEL), sent().trim());
	}

	@Test
	public void showDialogMessageRunsItsCallbackAndHidesAnEmptyCancel() {
		AuthorizeActivity activity = launch();
		final int[] runs = {0};
		activity.ShowDialogMessage("hello", new MethodCallback() {
			@Override
			public void Excute() {
				runs[0]++;
			}
		}, "ok", "");
		// An empty cancel text leaves the negative button hidden.
		assertEquals(View.GONE, latest().getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		// Pressing OK runs the callback once; sent() idles the main looper before the count is
		// checked.
		latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		sent();
		assertEquals(1, runs[0]);

		// With a null callback and a cancel text, the negative button shows, and pressing it
		// finishes the game.
		activity.ShowDialogMessage("hello", null, "ok", "quit");
		assertEquals(View.VISIBLE, latest().getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		latest().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(sent().contains(answer("\"res\":\"0\"", AuthAction.ACT_FINISH_GAME)));
	}

	@Test
	public void restartStartsTheLaunchIntent() {
		AuthorizeActivity activity = launch();
		activity.OnRestartApplication();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(AuthorizeActivity.class.getName(), started.getComponent().getClassName());
		// The restart intent must carry FLAG_ACTIVITY_CLEAR_TOP.
		assertFalse((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0);
	}
}
