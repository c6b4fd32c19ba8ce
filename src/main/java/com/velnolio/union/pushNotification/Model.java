/*
 * Process-wide singleton holding the context, the target activity class, the last login time and
 * two saved config paths. updateFromSharedData reloads the last three from the package-named
 * preferences. The path getters join them as persistent path, then relative directory, then config
 * file name.
 */
package com.velnolio.union.pushNotification;

import android.content.Context;
import android.content.SharedPreferences;

import com.unity3d.player.UnityPlayerActivity;

public class  Model{
	private static Model sInstance;
	public UnityPlayerActivity activity;
	public Context context = null;
	public Class<?> activityClass = null;
	long lastLoginTime = 0;
	private String mPersistentDataPath = "";
	private String mCfgDirRelativePath = "";
	
	public static Model getInstance(){
		if(sInstance == null){
			sInstance = new Model();
		}
		return sInstance;
	}
	
	public void getActivityClass(){
		
	}
	
	public void updateFromSharedData(){
		// Preferences file is named after the package and opened in private mode;
		// PushNotification writes the same file.
		SharedPreferences sharedata = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		lastLoginTime = sharedata.getLong(SharedDataKey.LAST_LOGIN_TIME, 0);
		// A missing key yields null, and the string concatenation in the getters turns that into
		// the text "null".
		mPersistentDataPath = sharedata.getString(SharedDataKey.PRESISTENT_DATA_PATH, null);
		mCfgDirRelativePath = sharedata.getString(SharedDataKey.CFG_DIR_RELATIVE_PATH, null);
	}
	
	public String getCfgRelativePath(){
		return mCfgDirRelativePath + "/" + Config.PUSH_NOTIFICATION_CFG_NAME;
	}
	
	public String getCfgPresistentDataPath(){
		return mPersistentDataPath + "/" + getCfgRelativePath();
	}
}
