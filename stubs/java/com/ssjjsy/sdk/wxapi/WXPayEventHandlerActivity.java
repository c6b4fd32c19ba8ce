package com.ssjjsy.sdk.wxapi;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the WeChat pay result handler of the platform SDK: it finishes once created.
 */
public class WXPayEventHandlerActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
