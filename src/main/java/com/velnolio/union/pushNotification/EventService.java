/*
 * A started service whose creation launches one polling thread. The thread and onDestroy share the
 * running flag, and each round rebuilds a single notification in slot 0. Tapping it opens Model's
 * activity class, with the content, number and date passed as extras.
 */
package com.velnolio.union.pushNotification;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.velnolio.union.R;

import java.util.List;

/**
 * EventThread posts a notification every 20 seconds for as long as running stays true.
 */
public class EventService extends Service {
	private NotificationManager manager;
	private Notification notification;
	private PendingIntent pi;
	private EventThread myThread;
	/**
	 * Set false by onDestroy; the loop reads it only before each round, so a round already
	 * sleeping still finishes and posts once more.
	 */
	private boolean running = true;

	// 绑定服务的时候调用
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can be started but not bound.
		return null;
	}

	// 开始服务
	@Override
	public void onStart(Intent intent, int startId) {
		System.out.println("TestEVENT_onstart()");
		super.onStart(intent, startId);
	}

	// 创建服务
	@Override
	public void onCreate() {
		System.out.println("TestEVENT_oncreate()");
		super.onCreate();
		// onCreate runs once per service instance, so repeated start requests do not spawn extra
		// threads.
		myThread = new EventThread();
		myThread.start();
	}

	// 服务销毁
	@Override
	public void onDestroy() {
		running = false;
		System.out.println("TestEVENT_ondestory()");
		super.onDestroy();

	}

	// topActivity是否是此应用
	protected boolean isTopActivity() {
		String packageName = getPackageName();
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
		if (tasksInfo.size() > 0) {
			System.out
					.println("---------------包名-----------"
							+ tasksInfo.get(0).topActivity.getPackageName());
			if (packageName.equals(tasksInfo.get(0).topActivity.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	// 显示Notification
	private void notification(String content, String number, String date) {
		manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification(R.drawable.ic_launcher, content, System.currentTimeMillis());
		// PendingIntent的作用是当点击通知的时候同时打开你想打开的Activiy
		notification.defaults = Notification.DEFAULT_ALL;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		Intent intent = new Intent(getApplicationContext(), Model.getInstance().activityClass);
		intent.putExtra("content", content);
		intent.putExtra("number", number);
		intent.putExtra("date", date);
		// Request code 0 with FLAG_UPDATE_CURRENT means every round overwrites the same
		// PendingIntent's extras, so a tap delivers the latest content.
		pi = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(getApplicationContext(), number + "发来短信", content, pi);
		// The fixed id 0 makes each round replace the previous notification rather than add
		// another.
		manager.notify(0, notification);// id=0;
	}

	// 定时发送通知的线程
	private class EventThread extends Thread {
		@Override
		public void run() {
			while (running) {
				System.out.println("发送请求");
				try {// 暂停20秒
					Thread.sleep(20000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				String content = "on back";
				if (isTopActivity()) {
					content = "on front";
				}
				String date = "30";
				String number = "1";
				notification(content, number, date);
			}
		}
	}
}
