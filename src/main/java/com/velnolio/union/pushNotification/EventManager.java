/*
 * Reads an XML list of notification events and schedules an AlarmManager broadcast for each one,
 * aimed at EventReceiver. The file comes from the saved persistent data path when it exists, and
 * otherwise from the app's assets at the saved relative path. Both paths come from Model, so
 * updateFromSharedData must have run first. Each event's type picks daily, weekly, one-shot or
 * inactivity scheduling, and its close flag cancels the event's alarm instead of setting it. Any
 * exception is printed and ends the run, and alarms set before it stay in place.
 */
package com.velnolio.union.pushNotification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class EventManager {

	//一天的毫秒数
	static int DayTime = 24 * 60 * 60 * 1000;
	//每天某个时间点提示
	static int EveryDayEvent = 1;
	//每周星期几的某个时间点提示
	static int WeekEvent = 2;
	//某月某日某个时间点提示一次
	static int OnceEvent = 3;
	//一段段时间没登录后提示
	static int NoLoginEvent = 4;

	static void regPushNotifications() {
		Context ct = Model.getInstance().context;
		// Ids start at 1 and rise per event in file order; each becomes the PendingIntent request
		// code, so reordering the XML changes which alarm an id replaces or cancels.
		int id = 1;
		ArrayList<EventInfo> eventlist = new ArrayList<EventInfo>();
		AlarmManager alarmMgr = (AlarmManager) ct.getSystemService(Context.ALARM_SERVICE);
		InputStream is = null;
		try {
			File f = new File(Model.getInstance().getCfgPresistentDataPath());
			String path = f.getAbsolutePath();
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			System.out.println("f.getPaht(): " + f.getPath());
			// Falls back to the bundled asset only when no copy exists under the persistent path.
			if (!f.exists()) {
				System.out.println("Model.GetInstance().GetCfgRelativePath(): " + Model.getInstance().getCfgRelativePath());
				is = ct.getAssets().open(Model.getInstance().getCfgRelativePath());
				parser.setInput(is, "UTF-8");
			} else {
				is = new FileInputStream(path);
				parser.setInput(is, "UTF-8");
			}
			int eventType = parser.getEventType();
			EventInfo event = null;
			while (XmlPullParser.END_DOCUMENT != eventType) {
				String nodeName = parser.getName();
				switch (eventType) {
				// Child tags fill the current event; text that is not an integer in a numeric tag
				// throws NumberFormatException and abandons the whole file through the catch
				// below.
				case XmlPullParser.START_TAG: {
					if (nodeName.equals("event"))
						event = new EventInfo();
					if (nodeName.equals("title"))
						event.setTitle(parser.nextText());
					if (nodeName.equals("content"))
						event.setContent(parser.nextText());
					if (nodeName.equals("hour"))
						event.setHour(Integer.parseInt(parser.nextText()));
					if (nodeName.equals("min"))
						event.setMin(Integer.parseInt(parser.nextText()));
					if (nodeName.equals("day"))
						event.setDay(Integer.parseInt(parser.nextText()));
					if (nodeName.equals("type"))
						event.setType(Integer.parseInt(parser.nextText()));
					if (nodeName.equals("month"))
						event.setMonth(Integer.parseInt(parser.nextText()));
					if (nodeName.equals("close"))
						event.setClose(Integer.parseInt(parser.nextText()));
					break;
				}
				// Only a closing event tag commits the event and gives it the next id; tags not
				// listed above are ignored.
				case XmlPullParser.END_TAG: {
					if (nodeName.equals("event") && event != null) {
						event.setId(id++);
						eventlist.add(event);
					}
					break;
				}
				default: {
					break;
				}
				}
				eventType = parser.next();
			}
			for (EventInfo eventinfo : eventlist) {
				System.out.println("TestEVENT " + eventinfo.getType() + " " + eventinfo.getDay() + " " + eventinfo.getId() + " " + eventinfo.getHour() + " " + eventinfo.getMin()
						+ " " + eventinfo.getTitle() + " " + eventinfo.getContent());
				Intent intent = new Intent(EventReceiver.ACTION_EVENT_ALARM);
				intent.putExtra("title", eventinfo.getTitle());
				intent.putExtra("id", eventinfo.getId());
				intent.putExtra("content", eventinfo.getContent());
				intent.putExtra("day", eventinfo.getDay());
				intent.putExtra("month", eventinfo.getMonth());
				intent.putExtra("hour", eventinfo.getHour());
				intent.putExtra("min", eventinfo.getMin());
				intent.putExtra("type", eventinfo.getType());
				// Request code = event id, with the same action, so rerunning this for an
				// unchanged file yields the same PendingIntent; FLAG_UPDATE_CURRENT refreshes its
				// extras and the new alarm replaces the old one instead of adding another.
				PendingIntent pi = PendingIntent.getBroadcast(ct, eventinfo.getId(), intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				// close == 1 cancels the alarm matching this id and action rather than scheduling
				// it.
				if(eventinfo.getClose() == 1){ 
					System.out.println("TestTime 2"+event.getType());
					alarmMgr.cancel(pi);
				} else {
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(System.currentTimeMillis());
					long alramtime ;
					// Example: hour 20, min 0, run at 21:30 gives today 20:00, which is already
					// past, so the first fire is tomorrow at 20:00 and then every 24 hours.
					if(eventinfo.type == EveryDayEvent){
						calendar.set(Calendar.HOUR_OF_DAY,eventinfo.getHour());
						calendar.set(Calendar.MINUTE,eventinfo.getMin());
						calendar.set(Calendar.SECOND, 0);
						calendar.set(Calendar.MILLISECOND, 0);
						alramtime = calendar.getTimeInMillis();
						//第一次时间比当前早需要加一天不然会马上触发
						if(alramtime < System.currentTimeMillis()){
							alramtime += DayTime;
						}
						alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, alramtime,DayTime, pi);
					}else if(eventinfo.type ==  WeekEvent){
						// day is counted from 0 while Calendar.DAY_OF_WEEK starts at 1 for Sunday,
						// so day 0 maps to Sunday and day 6 to Saturday; setting it stays within
						// the calendar's current week, hence the one-week push when that moment
						// has passed.
						calendar.set(Calendar.DAY_OF_WEEK,eventinfo.getDay()+1);
						calendar.set(Calendar.HOUR_OF_DAY,eventinfo.getHour());
						calendar.set(Calendar.MINUTE,eventinfo.getMin());
						calendar.set(Calendar.SECOND, 0);
						calendar.set(Calendar.MILLISECOND, 0);
						alramtime = calendar.getTimeInMillis();
						//第一次时间比当前早需要加一周不然会马上触发
						if(alramtime < System.currentTimeMillis()){
							alramtime += DayTime * 7;
						}
						alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, alramtime, DayTime * 7, pi);
					}else if(eventinfo.type == OnceEvent){
						// month is 1-based in the file but Calendar.MONTH is 0-based; the year
						// stays the current one, so a date already past this year is skipped
						// rather than rolled forward.
						calendar.set(Calendar.MONTH,eventinfo.getMonth() - 1);
						calendar.set(Calendar.DAY_OF_MONTH,eventinfo.getDay());
						calendar.set(Calendar.HOUR_OF_DAY,eventinfo.getHour());
						calendar.set(Calendar.MINUTE,eventinfo.getMin());
						calendar.set(Calendar.SECOND, 0);
						calendar.set(Calendar.MILLISECOND, 0);
						alramtime = calendar.getTimeInMillis();
						if(alramtime > System.currentTimeMillis()){
							//只设置一次，不重复触发
							alarmMgr.set(AlarmManager.RTC_WAKEUP, alramtime, pi);
						}
					}else if(eventinfo.type == NoLoginEvent){
						// Fires day whole days after the saved last login, and the event is
						// skipped once that moment has passed. Example: day 3 fires at
						// lastLoginTime + 259,200,000 ms.
						long lastLoginTime = Model.getInstance().lastLoginTime;
						if(((long) eventinfo.getDay() * DayTime + lastLoginTime) < System.currentTimeMillis())
							continue;
						alarmMgr.set(AlarmManager.RTC_WAKEUP, (long) eventinfo.getDay() * DayTime + lastLoginTime, pi);
					}
				}
			}
		} catch (Exception e) {  
            e.printStackTrace();  
        } finally {
			// Closes whichever stream was opened, asset or file, on both success and failure.
			if (is != null)
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}
}
