package com.lanvelor.fnsdk.core;

import java.util.ArrayList;

/**
 * Stand-in for the platform SDK (fnsdk): the types of its channel APIs (SsjjFNSpecial).
 */
public class SsjjFNSpecialAdapter {

	public static class MomoUserInfo {
		public String name;
		public String id;

		@Override
		public String toString() {
			return "name: " + name + "\nid: " + id;
		}
	}

	public interface QihooRegRealNameListener {
		void onCompleted(String status);
	}

	public interface QihooQueryAntiAddictionListener {
		void onCompleted(String value);
	}

	public interface UCShowVipPageListener {
		void onFailed();

		void onExitPage();
	}

	public interface MomoFriendListListener {
		void onFriendListSuccess(ArrayList<MomoUserInfo> list);

		void onFriendListFailed();
	}

	public interface MomoGetUserInfoListener {
		void onGetInfoSuccess(MomoUserInfo info);

		void onGetInfoFailed();
	}

	public interface MomoShareListener {
		void onShareSuccess();

		void onShareFailed();

		void onShareCancel();
	}
}
