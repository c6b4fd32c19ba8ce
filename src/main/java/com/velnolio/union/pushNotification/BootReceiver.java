/*
 * On any broadcast it stores the context in Model, reloads the saved paths and login time, then
 * reschedules every notification alarm.
 */
package com.velnolio.union.pushNotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Model.getInstance().context = context;
		
		Model.getInstance().updateFromSharedData();
		
        EventManager.regPushNotifications();
	}

}
