package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.widget.Toast;

import com.lanvelor.fnsdk.core.entity.SsjjFNTag;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/**
 * Stand-in for the platform SDK's channel APIs. Real-name registration is kept per account
 * ("1" registered, "0" nobody signed in); anti-addiction answers "2" for a registered account and
 * "0" otherwise; the Momo friends are the accounts signed in so far; shares succeed; Momo's
 * screens are Toasts that name them.
 */
public class SsjjFNSpecial {
	private static final SsjjFNSpecial instance = new SsjjFNSpecial();
	private static final HashSet<String> apis = new HashSet<String>(Arrays.asList(SsjjFNTag.API_qihooRegRealName,
			SsjjFNTag.API_qihooQueryAntiAddiction, SsjjFNTag.API_ucShowVipPage, SsjjFNTag.API_momoGetFriendList,
			SsjjFNTag.API_momoGetUserInfo, SsjjFNTag.API_momoGetShareWithUiItent, SsjjFNTag.API_momoShareToFeed,
			SsjjFNTag.API_momoShareToFriend, SsjjFNTag.API_momoShowUserCenterLogo, SsjjFNTag.API_momoHideUserCenterLogo,
			SsjjFNTag.API_momoShowUserCenter, SsjjFNTag.API_momoFeedback));
	private final HashSet<String> realNames = new HashSet<String>();

	public static SsjjFNSpecial getInstance() {
		return instance;
	}

	public boolean isSurportApi(String api) {
		return apis.contains(api);
	}

	private static SsjjFNUser current() {
		return SsjjFNSDK.getInstance().current;
	}

	private static SsjjFNSpecialAdapter.MomoUserInfo info(SsjjFNUser user) {
		SsjjFNSpecialAdapter.MomoUserInfo info = new SsjjFNSpecialAdapter.MomoUserInfo();
		info.name = user.name;
		info.id = user.uid;
		return info;
	}

	public void qihooRegRealName(Activity activity, SsjjFNSpecialAdapter.QihooRegRealNameListener listener) {
		if (current() == null) {
			listener.onCompleted("0");
		} else {
			realNames.add(current().uid);
			listener.onCompleted("1");
		}
	}

	public void qihooQueryAntiAddiction(Activity activity, SsjjFNSpecialAdapter.QihooQueryAntiAddictionListener listener) {
		listener.onCompleted(current() != null && realNames.contains(current().uid) ? "2" : "0");
	}

	public void ucShowVipPage(Activity activity, SsjjFNSpecialAdapter.UCShowVipPageListener listener) {
		listener.onExitPage();
	}

	public void momoGetFriendList(int authType, SsjjFNSpecialAdapter.MomoFriendListListener listener) {
		ArrayList<SsjjFNSpecialAdapter.MomoUserInfo> list = new ArrayList<SsjjFNSpecialAdapter.MomoUserInfo>();
		for (SsjjFNUser user : SsjjFNSDK.getInstance().users) {
			list.add(info(user));
		}
		listener.onFriendListSuccess(list);
	}

	public void momoGetUserInfo(SsjjFNSpecialAdapter.MomoGetUserInfoListener listener) {
		if (current() == null) {
			listener.onGetInfoFailed();
		} else {
			listener.onGetInfoSuccess(info(current()));
		}
	}

	public void momoGetUserInfo(String userId, SsjjFNSpecialAdapter.MomoGetUserInfoListener listener) {
		for (SsjjFNUser user : SsjjFNSDK.getInstance().users) {
			if (user.uid.equals(userId)) {
				listener.onGetInfoSuccess(info(user));
				return;
			}
		}
		listener.onGetInfoFailed();
	}

	public void momoGetShareWithUiItent(Activity activity, int type, String content, String imageUrl, String callbackId,
			SsjjFNSpecialAdapter.MomoShareListener listener) {
		listener.onShareSuccess();
	}

	public void momoShareToFeed(Activity activity, String content, File imageFile, String callbackId,
			SsjjFNSpecialAdapter.MomoShareListener listener) {
		listener.onShareSuccess();
	}

	public void momoShareToFriend(Activity activity, String friendId, String content, String callbackId,
			SsjjFNSpecialAdapter.MomoShareListener listener) {
		listener.onShareSuccess();
	}

	public void momoShowUserCenterLogo(Activity activity, int position) {
		Toast.makeText(activity, "Momo user center logo", Toast.LENGTH_SHORT).show();
	}

	public void momoHideUserCenterLogo(Activity activity) {
		Toast.makeText(activity, "Momo user center logo hidden", Toast.LENGTH_SHORT).show();
	}

	public void momoShowUserCenter(Activity activity) {
		Toast.makeText(activity, "Momo user center", Toast.LENGTH_SHORT).show();
	}

	public void momoFeedback(Activity activity) {
		Toast.makeText(activity, "Momo feedback", Toast.LENGTH_SHORT).show();
	}
}
