/*
 * Unity player activity that on creation registers itself as the context and as the launch target
 * for notifications. It also exposes a method that saves the config paths and schedules the
 * alarms.
 */
package com.velnolio.union.pushNotification;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;

 @TargetApi(Build.VERSION_CODES.GINGERBREAD) 
public class GetAndroidInformationAcitity extends UnityPlayerActivity {
	 Context mContext = null;

	 @Override
	 public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		PushNotification.init(this, GetAndroidInformationAcitity.class);
	 }

	/**
	 * 保存配置路径并注册推送通知
	 */
	public void regPushNotifications(String persistentDataPath,String cfgDirRelativePath){
		PushNotification.regPushNotifications(persistentDataPath, cfgDirRelativePath);
	}
}
