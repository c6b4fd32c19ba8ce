/*
 * Empty subclass; every behaviour comes from WXPayEventHandlerActivity in this package.
 */
package com.velnolio.sy4399.wxapi;

import com.ssjjsy.sdk.wxapi.WXPayEventHandlerActivity;

public class WXPayEntryActivity extends WXPayEventHandlerActivity {

}
