/*
 * init stores the context and activity class in Model and must run before regPushNotifications,
 * which dereferences that context. Registration saves the current time as the last login together
 * with both paths. It commits synchronously, reloads Model from those preferences and then
 * schedules all alarms.
 */
package com.velnolio.union.pushNotification;

import android.content.Context;
import android.content.SharedPreferences;

public class PushNotification {

	public static void init(Context context, Class<?> activityClass){
		System.out.println("PushNotification Init");
		Model.getInstance().context = context;
		Model.getInstance().activityClass = activityClass;
	}
	
	public static void regPushNotifications(String persistentDataPath,String cfgDirRelativePath){
		System.out.println("PushNotification RegPushNotification");
		SharedPreferences.Editor sharedata = Model.getInstance().context.getSharedPreferences(Model.getInstance().context.getPackageName(), Context.MODE_PRIVATE).edit();
		
		sharedata.putLong(SharedDataKey.LAST_LOGIN_TIME, System.currentTimeMillis());
		sharedata.putString(SharedDataKey.PRESISTENT_DATA_PATH, persistentDataPath);
		sharedata.putString(SharedDataKey.CFG_DIR_RELATIVE_PATH, cfgDirRelativePath);
		
		sharedata.commit();
		
		Model.getInstance().updateFromSharedData();
		
		EventManager.regPushNotifications();
	}
}
