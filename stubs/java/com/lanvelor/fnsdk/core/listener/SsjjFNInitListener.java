package com.lanvelor.fnsdk.core.listener;

/**
 * Stand-in for the platform SDK (fnsdk): the SsjjFNInitListener callbacks.
 */
public interface SsjjFNInitListener {
	void onSucceed();

	void onFailed(String reason);
}
