package com.lanvelor.fnsdk.core.listener;

/**
 * Stand-in for the platform SDK (fnsdk): the SsjjFNExitDialogListener callbacks.
 */
public interface SsjjFNExitDialogListener {
	void onExit();

	void onCancel();
}
