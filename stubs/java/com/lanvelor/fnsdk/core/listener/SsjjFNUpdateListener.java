package com.lanvelor.fnsdk.core.listener;

/**
 * Stand-in for the platform SDK (fnsdk): the SsjjFNUpdateListener callbacks.
 */
public interface SsjjFNUpdateListener {
	void onNotSDCard();

	void onNotNewVersion();

	void onNormalUpdateLoading();

	void onNetWorkError();

	void onForceUpdateLoading();

	void onException(String msg);

	void onCheckVersionFailure();

	void onCancelNormalUpdate();

	void onCancelForceUpdate();
}
