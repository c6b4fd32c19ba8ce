import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric hosts the game activity (system property "activity") and this class
 * plays Unity's part. Each line of the calls file (system property "calls") is a public method's
 * name and its arguments, tab-separated; the method is called on the activity as a Unity script
 * calls it, and the main looper runs after each call. What Unity receives is printed by the
 * UnityPlayer stand-in; a call that fails prints one line and the next line is read.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {

	@Test
	public void play() throws Exception {
		Class<? extends Activity> type = Class.forName(System.getProperty("activity")).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")), StandardCharsets.UTF_8)) {
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] parts = line.split("\t", -1);
			call(activity, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
			shadowOf(Looper.getMainLooper()).idle();
		}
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
				Object result = m.invoke(activity, values);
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
