/*
 * Checks push scheduling: regPushNotifications reads PushNotification.xml from a folder and
 * schedules one AlarmManager alarm per event, with the event's position as its request code, and a
 * firing alarm posts a notification only when the clock matches. After launch the clock is pinned
 * to at(16, 21, 0), a Wednesday evening. The tests also cover the config bundled with the push
 * activity, the close tag, rescheduling on boot from the saved paths, and the service thread's on
 * back and on front notification.
 */
package com.velnolio.union.pushNotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.velnolio.union.AuthorizeActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.util.ReflectionHelpers;

// Instrumented, the app's System.currentTimeMillis() reads Robolectric's clock, which the tests set.
@Config(instrumentedPackages = "com.velnolio.union")
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
	/**
	 * One day in milliseconds, the repeat interval of a daily alarm; weekly alarms repeat every
	 * seven days.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	private AuthorizeActivity activity;
	private AlarmManager alarms;
	private NotificationManager notifications;

	/** A time in December 2026; the tests start on Wednesday the 16th at 21:00. */
	private static long at(int day, int hour, int min) {
		Calendar c = Calendar.getInstance();
		c.set(2026, Calendar.DECEMBER, day, hour, min, 0);
		// Milliseconds are zeroed so the result compares exactly with alarm trigger times.
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	@Before
	public void launch() {
		activity = Robolectric.buildActivity(AuthorizeActivity.class).setup().get();
		// The clock is set after setup, so only the calls made by each test see the fixed time.
		SystemClock.setCurrentTimeMillis(at(16, 21, 0));
		Context app = RuntimeEnvironment.getApplication();
		alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private void config(String events) throws Exception {
		// The file sits in a cfg folder under the temp root, and the tests pass the root and cfg
		// to regPushNotifications.
		File f = new File(dir.getRoot(), "cfg/PushNotification.xml");
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), ("<events>" + events + "</events>").getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Builds one event element with no close tag; its content is the title followed by " content".
	 */
	private static String event(int type, int month, int day, int hour, int min, String title) {
		return "<event><type>" + type + "</type><title>" + title + "</title><content>" + title + " content</content><month>" + month
				+ "</month><day>" + day + "</day><hour>" + hour + "</hour><min>" + min + "</min></event>";
	}

	private List<ScheduledAlarm> scheduled() {
		List<ScheduledAlarm> list = new ArrayList<ScheduledAlarm>(shadowOf(alarms).getScheduledAlarms());
		// Sorted by request code, which is the event id, so list index i holds the i-th scheduled
		// event.
		list.sort((a, b) -> shadowOf(a.operation).getRequestCode() - shadowOf(b.operation).getRequestCode());
		return list;
	}

	private static void assertAlarm(ScheduledAlarm alarm, int id, String title, long time, long interval) {
		assertEquals(id, shadowOf(alarm.operation).getRequestCode());
		assertEquals(title, shadowOf(alarm.operation).getSavedIntent().getStringExtra("title"));
		assertEquals(time, alarm.triggerAtTime);
		assertEquals(interval, alarm.interval);
	}

	@Test
	public void registeringSchedulesAnAlarmPerEvent() throws Exception {
		// With the clock at day 16, 21:00: daily 20:00 has passed, so it fires on day 17; weekly
		// day 5 at 12:30 fires next on day 18; the once event in month 1 is past and gets no
		// alarm, so id 3 is missing; the month 12 event fires on day 31; the no-login event fires
		// three days from now.
		config(event(1, 0, 0, 20, 0, "daily") + event(2, 0, 5, 12, 30, "weekly") + event(3, 1, 1, 9, 0, "past once")
				+ event(3, 12, 31, 21, 0, "once") + event(4, 0, 3, 0, 0, "no login"));
		activity.regPushNotifications(dir.getRoot().getPath(), "cfg");
		List<ScheduledAlarm> list = scheduled();
		assertEquals(4, list.size());
		assertAlarm(list.get(0), 1, "daily", at(17, 20, 0), DAY);
		assertAlarm(list.get(1), 2, "weekly", at(18, 12, 30), 7 * DAY);
		assertAlarm(list.get(2), 4, "once", at(31, 21, 0), 0);
		assertAlarm(list.get(3), 5, "no login", at(16, 21, 0) + 3 * DAY, 0);
		// The alarms use wall-clock time and wake the device.
		assertEquals(AlarmManager.RTC_WAKEUP, list.get(0).type);
	}

	@Test
	public void closeCancelsTheAlarmUnderItsId() throws Exception {
		config(event(1, 0, 0, 20, 0, "daily") + event(1, 0, 0, 8, 0, "morning"));
		activity.regPushNotifications(dir.getRoot().getPath(), "cfg");
		assertEquals(2, scheduled().size());
		// Close 1 on the first event cancels its alarm, id 1, while the second event keeps id 2.
		config(event(1, 0, 0, 20, 0, "daily").replace("</event>", "<close>1</close></event>") + event(1, 0, 0, 8, 0, "morning"));
		activity.regPushNotifications(dir.getRoot().getPath(), "cfg");
		List<ScheduledAlarm> list = scheduled();
		assertEquals(1, list.size());
		assertAlarm(list.get(0), 2, "morning", at(17, 8, 0), DAY);
	}

	@Test
	public void pushActivityReadsTheBundledConfigAndItsNotificationsOpenIt() throws Exception {
		GetAndroidInformationAcitity push = Robolectric.buildActivity(GetAndroidInformationAcitity.class).setup().get();
		// The folder named none does not exist, so the push activity uses its bundled config,
		// whose four events have types 1 to 4.
		push.regPushNotifications(new File(dir.getRoot(), "none").getPath(), "config");
		List<ScheduledAlarm> list = scheduled();
		assertEquals(4, list.size());
		for (int i = 0; i < 4; i++) {
			assertEquals(i + 1, shadowOf(list.get(i).operation).getSavedIntent().getIntExtra("type", 0));
		}
		// Firing the fourth alarm posts notification 4, whose tap intent opens the push activity.
		list.get(3).operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		Notification n = shadowOf(notifications).getNotification(4);
		assertEquals(GetAndroidInformationAcitity.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void firingAlarmsNotifyOnlyAtTheirTimeAndDay() throws Exception {
		config(event(1, 0, 0, 20, 0, "daily") + event(2, 0, 5, 12, 30, "weekly"));
		activity.regPushNotifications(dir.getRoot().getPath(), "cfg");
		List<ScheduledAlarm> list = scheduled();
		// Thursday 12:31: the weekly event is on Fridays, and the daily one is hours away.
		SystemClock.setCurrentTimeMillis(at(17, 12, 31));
		list.get(1).operation.send();
		list.get(0).operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		// Neither alarm posts anything at the wrong time or day.
		assertEquals(0, shadowOf(notifications).size());

		// Four minutes after 20:00 still counts as the daily event's time; its notification id is
		// the event id, 1.
		SystemClock.setCurrentTimeMillis(at(17, 20, 4));
		list.get(0).operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		Notification n = shadowOf(notifications).getNotification(1);
		assertEquals("daily", shadowOf(n).getContentTitle().toString());
		assertEquals("daily content", shadowOf(n).getContentText().toString());
	}

	@Test
	public void bootSchedulesAgainFromTheSavedPaths() throws Exception {
		config(event(1, 0, 0, 20, 0, "daily"));
		activity.regPushNotifications(dir.getRoot().getPath(), "cfg");
		alarms.cancel(scheduled().get(0).operation);
		assertEquals(0, scheduled().size());
		// The boot broadcast makes the app read the paths saved by regPushNotifications and
		// schedule the same alarm again.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertAlarm(scheduled().get(0), 1, "daily", at(17, 20, 0), DAY);
	}

	@Test
	public void serviceNotifiesUntilDestroyed() throws Exception {
		// Started directly, the service runs a worker thread kept in its myThread field.
		ServiceController<EventService> service = Robolectric.buildService(EventService.class).create().startCommand(0, 1);
		Thread thread = ReflectionHelpers.getField(service.get(), "myThread");
		assertTrue(thread.isAlive());
		thread.interrupt(); // ends the 20 s wait
		// Polls up to 100 times 50 ms, about five seconds, for the thread to post its
		// notification.
		for (int i = 0; i < 100 && shadowOf(notifications).size() == 0; i++) {
			Thread.sleep(50);
		}
		// Notification 0 says on back while no task has the push activity on top.
		assertEquals("on back", shadowOf(shadowOf(notifications).getNotification(0)).getContentText().toString());
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		Context app = RuntimeEnvironment.getApplication();
		task.topActivity = new ComponentName(app, GetAndroidInformationAcitity.class);
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		// With the push activity as the top task, the next round posts on front.
		shadowOf(am).setTasks(Collections.singletonList(task));
		thread.interrupt();
		for (int i = 0; i < 100 && shadowOf(shadowOf(notifications).getNotification(0)).getContentText().toString().equals("on back"); i++) {
			Thread.sleep(50);
		}
		assertEquals("on front", shadowOf(shadowOf(notifications).getNotification(0)).getContentText().toString());
		// After destroy, one more interrupt wakes the thread, and join waits up to five seconds
		// for it to end.
		service.destroy();
		thread.interrupt();
		thread.join(5000);
		assertFalse(thread.isAlive());
	}
}
