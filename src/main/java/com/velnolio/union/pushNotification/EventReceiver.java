/*
 * Receives the alarms scheduled by EventManager and decides whether to post a notification. For
 * every type except inactivity, it requires the current clock time to be within five minutes of
 * the event's hour and minute. One-shot events must also match the month and day, and weekly
 * events the weekday, so alarms delivered far from their target are dropped. A notification
 * appears only when this app's task is not on top, and tapping it opens the activity class stored
 * in Model.
 */
package com.velnolio.union.pushNotification;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velnolio.union.R;

import java.util.Calendar;
import java.util.List;

public class EventReceiver extends BroadcastReceiver {
	/**
	 * EventManager builds its alarm intents with this action, so both sides must keep the same
	 * value.
	 */
	public static final String ACTION_EVENT_ALARM = "com.my4399.mxqy.ACTION_EVENT_ALARM";

	protected boolean isTopActivity(Context ct) {
		String packageName = ct.getPackageName();
		ActivityManager activityManager = (ActivityManager) ct.getSystemService(Context.ACTIVITY_SERVICE);
		// Looks only at the single most recent task; returns true when that task's top activity
		// belongs to this package.
		List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
		if (tasksInfo.size() > 0) {
			System.out.println("---------------包名-----------" + tasksInfo.get(0).topActivity.getPackageName());
			if (packageName.equals(tasksInfo.get(0).topActivity.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	private void notification(int id, Context ct, String title, String content) {
		if (!isTopActivity(ct)) {
			NotificationManager manager = (NotificationManager) ct.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification notification = new Notification(R.drawable.ic_launcher, content, System.currentTimeMillis());
			notification.defaults = Notification.DEFAULT_ALL;
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			Intent intent = new Intent(ct, Model.getInstance().activityClass);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent pi = PendingIntent.getActivity(ct.getApplicationContext(), 0, intent, 0);
			notification.setLatestEventInfo(ct.getApplicationContext(), title, content, pi);
			// Uses the event's id as the notification id, so each event keeps its own slot and a
			// repeat replaces that event's earlier notification.
			manager.notify(id, notification);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		System.out.println("TestTime " + intent.getAction());
		int eventtype = intent.getIntExtra("type", 0); 
		// Inactivity alarms skip all time checks and notify whenever the app is not in front.
		if (eventtype != EventManager.NoLoginEvent) {
			Calendar mCalendar = Calendar.getInstance();
			mCalendar.setTimeInMillis(System.currentTimeMillis());
			
			if (eventtype == EventManager.EveryDayEvent) {
				System.out.println("TestTime "+intent.getIntExtra("hour", 0) + " " + mCalendar.get(Calendar.HOUR_OF_DAY) + " " + intent.getIntExtra("min", 0) + " " + mCalendar.get(Calendar.MINUTE));
			}
			// Example: an event at 20:00 gives 1200 minutes; a receipt at 20:04 gives 1204, a
			// difference of 4, so it passes, while 20:06 is dropped. Only the time of day is
			// compared, so 23:58 against 00:01 counts as far apart.
			int eventMinutes = intent.getIntExtra("hour", 0) * 60 + intent.getIntExtra("min", 0);
			int nowMinutes = mCalendar.get(Calendar.HOUR_OF_DAY) * 60 + mCalendar.get(Calendar.MINUTE);
			// 相差超过5分钟则不提示
			if (Math.abs(eventMinutes - nowMinutes) > 5) {
				return;
			} else {
				if (eventtype == EventManager.OnceEvent) {
					if (intent.getIntExtra("month", 0) != (mCalendar.get(Calendar.MONTH) + 1) || intent.getIntExtra("day", 0) != mCalendar.get(Calendar.DAY_OF_MONTH)) {
						return;
					}
				} else if (eventtype == EventManager.WeekEvent) {
					// The + 1 mirrors EventManager's mapping of day onto Calendar.DAY_OF_WEEK.
					if (intent.getIntExtra("day", 0) + 1 != mCalendar.get(Calendar.DAY_OF_WEEK)) {
						return;
					}
				}
			}
		}
		notification(intent.getIntExtra("id", 0), context, intent.getStringExtra("title"), intent.getStringExtra("content"));
	}
}
