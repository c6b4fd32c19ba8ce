package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.entity.SsjjFNTag;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/**
 * Stand-in for the platform SDK (fnsdk). Calls that need the platform's server fail without an
 * active network; sign-in gives guest accounts; payment is billing and answers unpaid unless a
 * test calls setPaid(true); the platform screens are Toasts that name them.
 */
public class SsjjFNSDK {
	private static final String TAG = "SsjjFNSDK";
	private static final SsjjFNSDK instance = new SsjjFNSDK();
	private static final HashSet<String> supported = new HashSet<String>(Arrays.asList(SsjjFNTag.FUNC_logout,
			SsjjFNTag.FUNC_switchUser, SsjjFNTag.FUNC_showUserCenter, SsjjFNTag.FUNC_showFloatBar, SsjjFNTag.FUNC_hideFloatBar));

	/** Every account signed in so far, in order. */
	final ArrayList<SsjjFNUser> users = new ArrayList<SsjjFNUser>();
	/** The signed-in account, or null. */
	SsjjFNUser current;
	private SsjjFNUserListener userListener;
	private boolean paid;

	public static SsjjFNSDK getInstance() {
		return instance;
	}

	/** For tests only: whether payments succeed. */
	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	private static boolean hasNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnected();
	}

	private SsjjFNUser signIn() {
		SsjjFNUser user = new SsjjFNUser();
		int n = users.size() + 1;
		user.name = "guest" + n;
		user.uid = String.valueOf(n);
		user.ext = "{}";
		users.add(user);
		current = user;
		return user;
	}

	public void onNewIntent(Intent intent) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onStart() {
	}

	public void onRestart() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	public void init(Activity activity, SsjjFNInitListener listener) {
		if (hasNetwork(activity)) {
			listener.onSucceed();
		} else {
			listener.onFailed("no network");
		}
	}

	public void checkAndUpdateVersion(Activity activity, SsjjFNUpdateListener listener) {
		if (hasNetwork(activity)) {
			listener.onNotNewVersion();
		} else {
			listener.onNetWorkError();
		}
	}

	public void setUserListener(SsjjFNUserListener listener) {
		userListener = listener;
	}

	public void login(Activity activity) {
		if (!hasNetwork(activity)) {
			userListener.onLoginFailed("no network");
		} else {
			userListener.onLoginSucceed(signIn());
		}
	}

	public void switchUser(Activity activity) {
		userListener.onSwitchUser(signIn());
	}

	public void logout(Activity activity) {
		if (current == null) {
			userListener.onLogoutException("not signed in");
		} else {
			current = null;
			userListener.onLogout();
		}
	}

	public boolean isSurportFunc(String func) {
		return supported.contains(func);
	}

	public void pay(Activity activity, SsjjFNProduct p, SsjjFNPayListener listener) {
		Log.i(TAG, "pay uid=" + p.uid + " productId=" + p.productId + " productName=" + p.productName + " productDesc="
				+ p.productDesc + " price=" + p.price + " productCount=" + p.productCount + " rate=" + p.rate + " coinName="
				+ p.coinName + " serverId=" + p.serverId + " roleName=" + p.roleName + " roleId=" + p.roleId + " level="
				+ p.level + " callbackInfo=" + p.callbackInfo);
		if (paid) {
			listener.onSucceed();
		} else {
			listener.onFailed("unpaid");
		}
	}

	/** Not supported here (see isSurportFunc): nothing is shown and the exit is cancelled. */
	public void showPlatformExitDialog(SsjjFNExitDialogListener listener) {
		listener.onCancel();
	}

	public void exit(SsjjFNExitListener listener) {
		listener.onCompleted();
	}

	public void showUserCenter(Activity activity) {
		Toast.makeText(activity, "user center", Toast.LENGTH_SHORT).show();
	}

	public void showGameCenter(Activity activity) {
		Toast.makeText(activity, "game center", Toast.LENGTH_SHORT).show();
	}

	public void showBBS(Activity activity) {
		Toast.makeText(activity, "BBS", Toast.LENGTH_SHORT).show();
	}

	public void showFloatBar(Activity activity) {
		Toast.makeText(activity, "float bar shown", Toast.LENGTH_SHORT).show();
	}

	public void hideFloatBar(Activity activity) {
		Toast.makeText(activity, "float bar hidden", Toast.LENGTH_SHORT).show();
	}

	public void logLoginFinish(String uid) {
		Log.i(TAG, "logLoginFinish uid=" + uid);
	}

	public void logSelectServer(String roleLevel, String userName, String serverId) {
		Log.i(TAG, "logSelectServer roleLevel=" + roleLevel + " userName=" + userName + " serverId=" + serverId);
	}

	public void logCreateRole(String roleId, String roleName, String serverId, String serverName) {
		Log.i(TAG, "logCreateRole roleId=" + roleId + " roleName=" + roleName + " serverId=" + serverId + " serverName=" + serverName);
	}

	public void logEnterGame(String roleId, String roleName, String roleLevel, String serverId, String serverName) {
		Log.i(TAG, "logEnterGame roleId=" + roleId + " roleName=" + roleName + " roleLevel=" + roleLevel + " serverId="
				+ serverId + " serverName=" + serverName);
	}

	public void logRoleLevel(String roleLevel, String serverId) {
		Log.i(TAG, "logRoleLevel roleLevel=" + roleLevel + " serverId=" + serverId);
	}
}
