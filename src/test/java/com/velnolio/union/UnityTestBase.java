/*
 * Redirects System.out into a buffer for each test and restores it afterwards, so the
 * UnitySendMessage lines printed during a test can be read back with sent() and compared with
 * strings built by answer().
 */
package com.velnolio.union;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Launches the game activity and keeps what the Unity stand-in prints. */
public abstract class UnityTestBase {
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private PrintStream stdout;

	@Before
	public void captureUnity() {
		stdout = System.out;
		// Autoflush is on, so every println lands in the buffer at once.
		System.setOut(new PrintStream(out, true));
	}

	@After
	public void restoreOut() {
		System.setOut(stdout);
	}

	/** Everything sent to Unity since the last call. */
	protected String sent() {
		// Runs queued main-thread work first, so answers posted from it are included before the
		// buffer is read and cleared.
		shadowOf(Looper.getMainLooper()).idle();
		String s = out.toString();
		out.reset();
		return s;
	}

	protected static String answer(String objectName, String body, AuthAction action) {
		// The body fields come first, and the action's string form is appended as the last field,
		// Action.
		return "UnitySendMessage(" + objectName + ", OnAndroidCallback, {" + body + ",\"Action\":\"" + action + "\"})";
	}

	protected static String answer(String body, AuthAction action) {
		return answer("Main Camera", body, action);
	}

	protected static void noNetwork() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how these tests take the device offline.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	protected AuthorizeActivity launch() {
		return Robolectric.buildActivity(AuthorizeActivity.class).setup().get();
	}
}
