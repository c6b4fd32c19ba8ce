package com.lanvelor.fnsdk.core.listener;

/**
 * Stand-in for the platform SDK (fnsdk): the SsjjFNExitListener callbacks.
 */
public interface SsjjFNExitListener {
	void onCompleted();
}
