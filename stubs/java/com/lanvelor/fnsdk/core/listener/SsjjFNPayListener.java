package com.lanvelor.fnsdk.core.listener;

/**
 * Stand-in for the platform SDK (fnsdk): the SsjjFNPayListener callbacks.
 */
public interface SsjjFNPayListener {
	void onSucceed();

	void onFailed(String errorMsg);

	void onCancel();
}
