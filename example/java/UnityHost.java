import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start: Robolectric hosts the game activity (system property "activity") and this class
 * plays Unity's part. Each line of the calls file (system property "calls") is a public method's
 * name and its arguments, tab-separated; the method is called on the activity as a Unity script
 * calls it, and the main looper runs after each call. What Unity receives is printed by the
 * UnityPlayer stand-in; a call that fails prints one line and the next line is read.
 * It also plays the phone: after the launch and after each line it prints what newly shows on the
 * screen (toasts, dialogs, started activities), a line "click<TAB><button text>" presses that
 * button of the dialog on screen, and the external storage reports this machine's space.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
	private int toasts;
	private int dialogs;

	@Test
	public void play() throws Exception {
		File storage = Environment.getExternalStorageDirectory();
		storage.mkdirs();
		ShadowStatFs.registerStats(storage, blocks(storage.getTotalSpace()), blocks(storage.getFreeSpace()),
				blocks(storage.getUsableSpace()));
		Class<? extends Activity> type = Class.forName(System.getProperty("activity")).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		printScreen();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")), StandardCharsets.UTF_8)) {
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] parts = line.split("\t", -1);
			if (parts[0].equals("click")) {
				click(parts.length > 1 ? parts[1] : "");
			} else {
				call(activity, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
			}
			shadowOf(Looper.getMainLooper()).idle();
			printScreen();
		}
	}

	private static int blocks(long bytes) {
		return (int) Math.min(Integer.MAX_VALUE, bytes / ShadowStatFs.BLOCK_SIZE);
	}

	/** Prints the toasts and the dialogs shown since the last time, and the activities started. */
	private void printScreen() {
		List<Toast> shownToasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		for (; toasts < shownToasts.size(); toasts++) {
			System.out.println("toast: " + ReflectionHelpers.getField(Shadow.extract(shownToasts.get(toasts)), "text"));
		}
		List<Dialog> shownDialogs = ShadowDialog.getShownDialogs();
		for (; dialogs < shownDialogs.size(); dialogs++) {
			Dialog dialog = shownDialogs.get(dialogs);
			if (dialog.isShowing() && dialog instanceof AlertDialog) {
				StringBuilder line = new StringBuilder("dialog:");
				CharSequence title = shadowOf((AlertDialog) dialog).getTitle();
				CharSequence message = shadowOf((AlertDialog) dialog).getMessage();
				if (title != null && title.length() > 0) {
					line.append(" title \"").append(title).append('"');
				}
				if (message != null) {
					line.append(" message \"").append(message.toString().trim().replace("\n", " / ")).append('"');
				}
				for (Button button : buttons((AlertDialog) dialog)) {
					line.append(" [").append(button.getText()).append(']');
				}
				System.out.println(line);
			}
		}
		Intent started;
		while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			System.out.println("started: " + (started.getComponent() != null ? started.getComponent().getClassName()
					: started.getAction() + " " + started.getData()));
		}
	}

	private static List<Button> buttons(AlertDialog dialog) {
		List<Button> visible = new ArrayList<>();
		for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
			Button button = dialog.getButton(which);
			if (button != null && button.getVisibility() == View.VISIBLE) {
				visible.add(button);
			}
		}
		return visible;
	}

	/** Presses the button with that text on the topmost dialog that shows. */
	private static void click(String text) {
		List<Dialog> shownDialogs = ShadowDialog.getShownDialogs();
		for (int i = shownDialogs.size() - 1; i >= 0; i--) {
			Dialog dialog = shownDialogs.get(i);
			if (!dialog.isShowing()) {
				continue;
			}
			if (dialog instanceof AlertDialog) {
				for (Button button : buttons((AlertDialog) dialog)) {
					if (button.getText().toString().equals(text)) {
						button.performClick();
						return;
					}
				}
			}
			System.out.println("call failed: click: the dialog on screen has no button \"" + text + "\"");
			return;
		}
		System.out.println("call failed: click: no dialog on screen");
	}

	private static void call(Activity activity, String name, String[] args) {
		boolean named = false;
		for (Method m : activity.getClass().getMethods()) {
			if (!m.getName().equals(name)) {
				continue;
			}
			named = true;
			Class<?>[] params = m.getParameterTypes();
			if (params.length != args.length) {
				continue;
			}
			Object[] values = new Object[args.length];
			try {
				for (int i = 0; i < args.length; i++) {
					// Unity passes strings and numbers; anything else is passed as null.
					values[i] = params[i] == int.class ? (Object) Integer.parseInt(args[i])
							: params[i] == String.class ? args[i] : null;
				}
				Object result;
				// The phone keeps legacy external storage for an app that targets SDK 23, as Android
				// does; Robolectric's download request checks it by the SDK level it reads.
				int sdk = Build.VERSION.SDK_INT;
				ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", name.equals("downloadFullApk") ? 28 : sdk);
				try {
					result = m.invoke(activity, values);
				} finally {
					ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
				}
				if (m.getReturnType() != void.class) {
					System.out.println(name + " returned " + result);
				}
			} catch (InvocationTargetException e) {
				System.out.println("call failed: " + name + ": " + e.getCause());
			} catch (Exception e) {
				System.out.println("call failed: " + name + ": " + e);
			}
			return;
		}
		System.out.println("call failed: " + name + ": " + (named ? "wrong argument count " + args.length : "no such method"));
	}
}
