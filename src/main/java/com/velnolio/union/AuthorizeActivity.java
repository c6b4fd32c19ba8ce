/*
 * Bridges a Unity game to a native game-platform SDK: Unity calls the public methods, each of
 * which posts a Runnable to the UI thread that calls SsjjFNSDK or SsjjFNSpecial. SDK listener
 * callbacks send results back through onActionToUnity as a JSON-like string with an "Action"
 * field, delivered to the method OnAndroidCallback on the Unity object named in mGameObjectName.
 * Lifecycle callbacks are forwarded to the SDK, and init must succeed before the user listener is
 * installed, so login, switch and logout results reach Unity only after a successful onInitFNSDK.
 * The class also downloads an APK through DownloadManager and installs it when a completion
 * broadcast matches the id saved in preferences. Small helpers report network type, free external
 * storage, version data and pass bytes to a native routine.
 */
package com.velnolio.union;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.SsjjFNSpecial;
import com.lanvelor.fnsdk.core.SsjjFNSpecialAdapter;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.entity.SsjjFNTag;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.velnolio.union.pushNotification.PushNotification;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.util.ArrayList;

public class AuthorizeActivity extends UnityPlayerActivity   {
    /**
     * The same folder name is used when the download destination is set and when the receiver
     * rebuilds the path to install, so both must stay in step.
     */
    private static final String DOWNLOAD_FOLDER_NAME = "tank";     //指定下载文件夹名称
    /**
     * These are the values getNetworkType returns; 0 is returned when there is no active network.
     */
    public static final int NETTYPE_WIFI = 0x01;
    public static final int NETTYPE_CMNET = 0x02;
    public static final int NETTYPE_CMWAP = 0x03;
    /**
     * A one-character string holding the control character with code 1, used to join names and
     * flags in onCheckSupportFuncCallBackUnity because it will not appear in normal text.
     */
    private static final String Separator = Character.toString((char) 1); 
    
    /**
     * Application context assigned in onCreate; it registers and unregisters the download receiver
     * and reads and writes the preference that holds the download id.
     */
    Context context = null;
    /**
     * Target Unity object for every message; it stays "Main Camera" until
     * setAndroidCallbackUnityObjectName runs.
     */
    private String mGameObjectName = "Main Camera";    //默认向Main Comera对象发值
    //下载管理器
    private DownloadManager downloadMgr = null;
    /**
     * Kept only in memory, so the receiver can build the install path only when downloadFullApk
     * ran in this same instance.
     */
    private String download_file_name;                 //下载文件的名字
    /**
     * Guards registerReceiver and unregisterReceiver, because unregistering a receiver that is not
     * registered throws IllegalArgumentException.
     */
    private boolean receiverRegistered = false;        //下载广播是否已注册
    
    /**
     * Preference key for the id of the last enqueued APK download, so the id is still known to the
     * receiver and to the next downloadFullApk call.
     */
    private static final String APK_DOWNLOAD_ID = "apkDownloadId";
    
    static {
		// Runs when the class is loaded, so the native makeData method is bound before
		// DecryProcess can be called.
		System.loadLibrary("plasma");
	}
    
    /**
     * Starts SDK init and then push setup once the Unity activity is created; init runs
     * asynchronously on the UI thread through onInitFNSDK.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The application context is taken here instead of the activity, so the receiver and
        // preferences stay tied to the process rather than to this activity instance.
        context=UnityPlayer.currentActivity.getApplicationContext();
        //调用SDK中的初始化方法
        onInitFNSDK();
        
        //上传游戏的PushClass到SDK，SDK来发送本地推送
        PushNotification.init(this,AuthorizeActivity.class);
    }
    /**
     * This and each lifecycle override below call super first and then forward to the SDK only
     * when its instance exists, so a missing SDK instance turns them into plain Activity
     * callbacks.
     */
    @Override
    protected void onNewIntent(Intent intent){
    	super.onNewIntent(intent);
    	if(SsjjFNSDK.getInstance()!=null)
    	{
    		//调用SDK的相应方法
    		SsjjFNSDK.getInstance().onNewIntent(intent);
    	}
    }
    
    
    /**
	 * SDK's Activity override method
	 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
    	super.onActivityResult(requestCode, resultCode, data);
    	if(SsjjFNSDK.getInstance()!=null)
    	{
    		SsjjFNSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    	}
    	
    }
    
    @Override
    protected void onStart(){
    	super.onStart();
    	if(SsjjFNSDK.getInstance()!=null)
    	{
    		SsjjFNSDK.getInstance().onStart();
    	}
    }
    
    @Override
    protected void onRestart(){
    	super.onRestart();
    	if(SsjjFNSDK.getInstance()!=null)
    	{
    		SsjjFNSDK.getInstance().onRestart();
    	}
    }
    
    @Override
    protected void onResume(){
    	super.onResume();
    	if(SsjjFNSDK.getInstance()!=null)
    	{
    		SsjjFNSDK.getInstance().onResume();
    	}
    }
    
    @Override
    protected void onPause(){
    	super.onPause();
    	if(SsjjFNSDK.getInstance()!=null)
    	{
    		SsjjFNSDK.getInstance().onPause();
    	}
    }
    
    @Override
    protected void onStop(){
    	super.onStop();
    	if(SsjjFNSDK.getInstance()!=null)
    	{
    		SsjjFNSDK.getInstance().onStop();
    	}
    }
    
    @Override
    protected void onDestroy(){
    	// After the SDK is told, the download receiver is unregistered only when
    	// receiverRegistered says it is still registered; the receiver clears that flag itself
    	// once it has handled a finished download.
    	super.onDestroy();
    	if(SsjjFNSDK.getInstance()!=null)
    	{
    		SsjjFNSDK.getInstance().onDestroy();
    	}
    	//注销下载广播
		if (receiverRegistered)
			context.unregisterReceiver(receiver);
    }
    
    /**
     * SDK的回调设置,用于向Unity发现消息
     */
    
    //设置回调对象名称,方法名为OnAndroidCallback
    public void setAndroidCallbackUnityObjectName(final String name){
    	// The name is assigned inside a UI-thread Runnable, so a message sent before that Runnable
    	// runs still goes to the previous object name.
    	Runnable runn = new Runnable() {
    		public void run() { 
        		mGameObjectName = name;
        		Log.i("",name);
            } 
        }; 
        UnityPlayer.currentActivity.runOnUiThread(runn);
    }
    //向Unity发送消息
    public void onActionToUnity(String param,AuthAction action){
    	// param is placed verbatim between the braces, so it must already be comma-separated JSON
    	// members; for example param "\"res\":\"0\"" gives {"res":"0","Action":"X"}, where X is
    	// the string form of action.
    	UnityPlayer.UnitySendMessage(mGameObjectName, "OnAndroidCallback", "{" + param +",\"Action\":\"" + action + "\"}");
    }
    //初始化SDK
    public void onInitFNSDK(){
    	//Action: ACT_INIT_FAILD --  初始化失败
    	//Action: ACT_INIT_SUCC  --  初始化成功
    	Runnable runn = new Runnable() { 
    		// init is started on the UI thread; if the SDK instance is null nothing happens and
    		// Unity receives no init message at all.
    		public void run() { 
    			if(SsjjFNSDK.getInstance()!=null)
    	    	{
    	    		//调用SDK的相应方法
    	    		SsjjFNSDK.getInstance().init(AuthorizeActivity.this, new SsjjFNInitListener() {
    					@Override
    					public void onSucceed() {
    						// Installing the user listener only here means login, switch and
    						// logout results reach Unity only after init succeeds.
    						Log.i("","初始化成功");
    						onActionToUnity("\"res\":\"0\"",AuthAction.ACT_INIT_SUCC);
    						//设置用户回调
    						onSetUserListener();
    					}
    					
    					@Override
    					public void onFailed(String reason) {
    						Log.i("","初始化失败");
    						// Unity is told about the failure first, then a dialog with one retry
    						// button appears; the empty cancel text means ShowDialogMessage adds
    						// no cancel button, so the only way on is to retry.
    						onActionToUnity("\"res\":\"-1\"",AuthAction.ACT_INIT_FAILD);
    						ShowDialogMessage("登陆平台初始化失败",
    								new MethodCallback() {
    			    					@Override
    			    					public void Excute() {
    			    						// Retrying re-enters the whole init flow, so each
    			    						// failure shows a new dialog and each success installs
    			    						// the user listener again.
    			    						onInitFNSDK();
    			    					}
    			    				}, "重新初始化", "");
    					}
    				});
    	    	}
            } 
        }; 
        UnityPlayer.currentActivity.runOnUiThread(runn);
    }
    //检查更新,回调方法
    //res: 0 检测完成，无需更新
    //res: 1 取消普通更新，可继续
    //res: -1 检测失败
    //res: -2 网络错误
    //res: -3 无SD卡
    public void onCheckVersionUpdate(){
    	//Action: ACT_UPDATE_FAILD --更新失败
    	//Action: ACT_UPDATE_SUCC  -- 无需更新,可继续进入下一步
    	//Action: ACT_UPDATE_CANCEL -- 取消更新,退出游戏
    	Runnable runn = new Runnable() { 
    		// The res codes sent to Unity are 0 when no update is needed, 1 when a normal update
    		// was cancelled and play can go on, -1 for failure or exception, -2 for network error
    		// and -3 when there is no SD card.
    		public void run() { 
    			if(SsjjFNSDK.getInstance()!=null)
    	    	{
    	    		//调用SDK的相应方法
    	    		SsjjFNSDK.getInstance().checkAndUpdateVersion(AuthorizeActivity.this, new SsjjFNUpdateListener() {
						
						@Override
						public void onNotSDCard() {
							Log.i("","未发现SD卡");
							onActionToUnity("\"res\":\"-3\"",AuthAction.ACT_UPDATE_FAILD);
						}
						
						@Override
						public void onNotNewVersion() {
							Log.i("","版本是最新");
							onActionToUnity("\"res\":\"0\"",AuthAction.ACT_UPDATE_SUCC);
						}
						
						@Override
						public void onNormalUpdateLoading() {
						}
						
						@Override
						public void onNetWorkError() {
							Log.i("","检查更新网络错误");
							onActionToUnity("\"res\":\"-2\"",AuthAction.ACT_UPDATE_FAILD);
						}
						
						@Override
						public void onForceUpdateLoading() {
						}
						
						@Override
						public void onException(String arg0) {
							Log.i("","检查更新发生异常");
							onActionToUnity("\"res\":\"-1\"",AuthAction.ACT_UPDATE_FAILD);
						}
						
						@Override
						public void onCheckVersionFailure() {
							Log.i("","检测版本失败");
							onActionToUnity("\"res\":\"-1\"",AuthAction.ACT_UPDATE_FAILD);
						}
						
						@Override
						public void onCancelNormalUpdate() {
							Log.i("","取消普通更新");
							onActionToUnity("\"res\":\"1\"",AuthAction.ACT_UPDATE_SUCC);
						}
						
						@Override
						public void onCancelForceUpdate() {
							// Cancelling a forced update reports ACT_UPDATE_CANCEL with res -1 and
							// then starts the SDK exit sequence, which ends by killing the
							// process.
							Log.i("","取消强制更新");
							onActionToUnity("\"res\":\"-1\"",AuthAction.ACT_UPDATE_CANCEL);
							onRequestExitGame();
						}
					});
    	    	}
            } 
        }; 
        UnityPlayer.currentActivity.runOnUiThread(runn);
    }
    
    //登陆,回调方法
    //AuthAction: ACT_LOGIN_SUCC 登陆成功回调
    //AuthAction: ACT_LOGIN_FAILD 登陆失败回调
    public void onRequestLogin(){
    	// Nothing is sent to Unity from here; the result comes back through the listener installed
    	// by onSetUserListener.
    	Runnable runn = new Runnable() { 
    		public void run() { 
    			if(SsjjFNSDK.getInstance()!=null)
    	    	{
    				//调用SDK的相应方法
    				SsjjFNSDK.getInstance().login(AuthorizeActivity.this);
    	    	}
            } 
        }; 
        UnityPlayer.currentActivity.runOnUiThread(runn);
    }
    
    //切换帐号回调
    //AuthAction: ACT_LOGIN_SWITCH 切换帐号完成回调
    //切换帐号有些sdk没有切换功能,改为用户注销
    public void onRequestSwitchUser(){
    	Runnable runn = new Runnable() { 
    		public void run() { 
    			if(SsjjFNSDK.getInstance()!=null)
    	    	{
    				// When the SDK cannot switch users, the request becomes a logout, so Unity
    				// then receives ACT_LOGIN_LOGOUT rather than ACT_LOGIN_SWITCH.
    				boolean supported = SsjjFNSDK.getInstance().isSurportFunc(SsjjFNTag.FUNC_switchUser);
    				
    				if(supported){
    					//调用SDK的相应方法
    					SsjjFNSDK.getInstance().switchUser(AuthorizeActivity.this);
    				}else{
    					onRequestLogoutUser();
    				}
    	    	}
            } 
        }; 
        UnityPlayer.currentActivity.runOnUiThread(runn);
    }
    //注销
    //AuthAction: ACT_LOGIN_LOGOUT 注销回调
    public void onRequestLogoutUser(){
    	Runnable runn = new Runnable() {
    		public void run() { 
    			if(SsjjFNSDK.getInstance()!=null)
    	    	{
    				// An unsupported logout is only logged, so Unity receives no reply in that
    				// case.
    				boolean supported = SsjjFNSDK.getInstance().isSurportFunc(SsjjFNTag.FUNC_logout);
    				
    				if(supported){
    					//调用SDK的相应方法
    					SsjjFNSDK.getInstance().logout(AuthorizeActivity.this);
    				}else{
    					Log.i("","不支持用户注销");
    				}
    				
    	    	}
            } 
        }; 
        UnityPlayer.currentActivity.runOnUiThread(runn);
    }
    //监听注册的回调方法,用等在登陆注销切换帐号时的回调
    public void onSetUserListener(){
    	Runnable runn = new Runnable() { 
    		public void run() { 
    			if(SsjjFNSDK.getInstance()!=null){
    				// Replaces the SDK's user listener on each call; every login outcome is
    				// translated into one Unity action.
    				SsjjFNSDK.getInstance().setUserListener(new SsjjFNUserListener() {
    					//AuthAction: ACT_LOGIN_SUCC
    					@Override
    					public void onLoginSucceed(SsjjFNUser user) {
    						if(user!=null){
    							// name and uid are quoted, but ext is inserted without quotes, so
    							// its text must itself be a JSON value for Unity to parse the
    							// message.
    							String templBody = "\"username\":\"" + user.name + "\",\"suid\":\""+ user.uid +"\",\"ext\":" + user.ext;
            					onActionToUnity(templBody,AuthAction.ACT_LOGIN_SUCC);
    						}
    					}
    					//AuthAction: ACT_LOGIN_FAILD
    					@Override
    					public void onLoginFailed(String reason) {
    						onActionToUnity("\"res\":\"-1\",\"msg\":\""+ reason +"\"",AuthAction.ACT_LOGIN_FAILD);
    					}
    					//AuthAction: ACT_LOGIN_FAILD
    					@Override
    					public void onLoginCancel() {
    						// A cancelled login is reported the same way as a failure, res -1 with
    						// ACT_LOGIN_FAILD, but without a msg field.
    						onActionToUnity("\"res\":\"-1\"",AuthAction.ACT_LOGIN_FAILD);
    					}
    					//AuthAction: ACT_LOGIN_SWITCH
    					@Override
    					public void onSwitchUser(SsjjFNUser user) {
    						if(user!=null){
    							String templBody = "\"username\":\"" + user.name + "\",\"suid\":\""+ user.uid +"\",\"ext\":" + user.ext;
            					onActionToUnity(templBody,AuthAction.ACT_LOGIN_SWITCH);
    						}
    					}
    					
    					//注销,AuthAction: ACT_LOGIN_LOGOUT
    					@Override
    					public void onLogout() {
    						onActionToUnity("\"res\":\"0\"",AuthAction.ACT_LOGIN_LOGOUT);
    					}
    					//logout出现异常
    					@Override
    					public void onLogoutException(String errorMsg) {
    						// A logout exception is reported as ACT_LOGIN_FAILD with res -1;
    						// errorMsg is not forwarded.
    						onActionToUnity("\"res\":\"-1\"",AuthAction.ACT_LOGIN_FAILD);
    					}
    				});
    			}
            } 
        }; 
        UnityPlayer.currentActivity.runOnUiThread(runn);
    }
    
    public void onRequestPay(final String  uid,final String productName,final String productDesc,final String price,final String productCount , final int rate,final String productId,
    		final String coinName,final String serverid,final String roleName,final String roleId,
    		final String level,final String callbackInfo){
    	// Unlike most methods here, the pay Runnable calls SsjjFNSDK.getInstance() without a null
    	// check first.
    	Runnable runn = new Runnable() { 
    		public void run() { 
    			// 定义最终参数到product，调用SsjjFNSDK.pay 发起订单
    			SsjjFNProduct product = new SsjjFNProduct();
    			// Each argument is copied straight into the product; price, count and level stay
    			// strings, while rate is the only int.
    			product.uid = uid;
    			product.price = price;
    			product.serverId = serverid;						// 服务器ID
    			product.productId = productId;						// 产品/商品：唯一ID
    			product.productName = productName;					// 产品/商品：名称
    			product.productCount = productCount;						// 产品/商品：个数
    			product.productDesc = productDesc; 					// 产品/商品：描述
    			product.rate = rate;							// 比率：游戏币变化比率
    			product.coinName = coinName;
    			product.callbackInfo = callbackInfo;				// 产品：自定义CP数据，游戏数据等
    			product.roleName = roleName;						// 角色：角色
    			product.roleId = roleId;							// 角色：ID
    			product.level = level;								// 角色：级别
    			// All three outcomes use ACT_PAY_BACK and differ only in res: 0 success, -1
    			// failure, 1 cancel.
    			SsjjFNPayListener listener = new SsjjFNPayListener() {
    				//AuthAction: ACT_PAY_BACK
    				@Override
    				public void onSucceed() {
    					Log.i("","订单成功");
    					onActionToUnity("\"res\":\"0\"", AuthAction.ACT_PAY_BACK);
    				}
    				//AuthAction: ACT_PAY_BACK
    				@Override
    				public void onFailed(String errorMsg) {
    					Log.i("","订单失败");
    					onActionToUnity("\"res\":\"-1\"",AuthAction.ACT_PAY_BACK);
    				}
    				//AuthAction: ACT_PAY_BACK
    				@Override
    				public void onCancel() {
    					Log.i("","订单取消");
    					onActionToUnity("\"res\":\"1\"",AuthAction.ACT_PAY_BACK);
    				}
    			};
    			
    			//调用SDK的相应方法
    			SsjjFNSDK.getInstance().pay(AuthorizeActivity.this, product, listener);
            } 
        }; 
        UnityPlayer.currentActivity.runOnUiThread(runn);
    }
    //退出游戏,退出方式,添加平台退出窗口
    public void onRequestExitDialog(){
    	// Uses the platform's own exit dialog when the SDK supports it, otherwise a local
    	// AlertDialog; in both cases confirming sends ACT_EXIT_GAME_OK with res 0 before
    	// onRequestExitGame, and cancelling sends ACT_EXIT_GAME_CANCEL with res 1.
    	Runnable runn = new Runnable() { 
    		public void run() { 
    			if(SsjjFNSDK.getInstance()!=null){
    				boolean supported = SsjjFNSDK.getInstance().isSurportFunc(SsjjFNTag.FUNC_showPlatformExitDialog);
    				if(supported){
    				
    					SsjjFNSDK.getInstance().showPlatformExitDialog(new SsjjFNExitDialogListener() {
							
							@Override
							public void onExit() {
								onActionToUnity("\"res\":\"0\"",AuthAction.ACT_EXIT_GAME_OK);
								onRequestExitGame();
							}
							//AuthAction: ACT_EXIT_GAME_CANCEL
							@Override
							public void onCancel() {
								onActionToUnity("\"res\":\"1\"",AuthAction.ACT_EXIT_GAME_CANCEL);
							}
						});
    				}else{
    	            // The fallback dialog is built on the UI thread because this Runnable was
    	            // posted there.
    	            AlertDialog.Builder builder = new AlertDialog.Builder(AuthorizeActivity.this);
    	            builder.setMessage("确定退出吗？");
    	            builder.setPositiveButton("确定退出", new AlertDialog.OnClickListener() {
    					
    					@Override
    					public void onClick(DialogInterface dialog, int which) {
    	                    dialog.dismiss();
    	                    onActionToUnity("\"res\":\"0\"",AuthAction.ACT_EXIT_GAME_OK);
    	                    
    	                    onRequestExitGame();
    					}
    				});
    	            builder.setNegativeButton("取消退出", new AlertDialog.OnClickListener() {
    					
    					@Override
    					public void onClick(DialogInterface dialog, int which) {
    						dialog.dismiss();
    	                    onActionToUnity("\"res\":\"1\"",AuthAction.ACT_EXIT_GAME_CANCEL);
    					}
    				});
    	            builder.show();
    				}
    				
    			}
            } 
        }; 
        UnityPlayer.currentActivity.runOnUiThread(runn);
    }
    
    //重启应用
    public void OnRestartApplication(){
    	Runnable runn = new Runnable() { 
    		public void run() { 
    			// The launch intent of this package with FLAG_ACTIVITY_CLEAR_TOP restarts the
    			// entry activity and removes activities above it from the task.
    			Intent intent =	getPackageManager().getLaunchIntentForPackage(getPackageName());
    			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    			startActivity(intent);
            } 
        }; 
        UnityPlayer.currentActivity.runOnUiThread(runn);
    }
    
    /**
     * Shows a message with a required ok button and an optional cancel button; callback may be
     * null, in which case ok only dismisses the dialog and informs Unity.
     */
    public void ShowDialogMessage(final String message,final MethodCallback callback,final String ok,final String cancel){
    	Runnable runn = new Runnable() { 
    		public void run() { 
    			 //弹出对话框
	            AlertDialog.Builder builder = new AlertDialog.Builder(AuthorizeActivity.this);
	            builder.setMessage(message);
	            builder.setPositiveButton(ok, new AlertDialog.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
	                    dialog.dismiss();
	                    // The ok button always sends ACT_EXIT_GAME_CANCEL with res 1 before
	                    // running the callback, so Unity receives that message from every dialog
	                    // made here, including the init retry dialog.
	                    onActionToUnity("\"res\":\"1\"",AuthAction.ACT_EXIT_GAME_CANCEL);
	                    if(callback!=null)
	                    	callback.Excute();
					}
				});
	            //cancel为空串时不显示取消按钮
	            if(!"".equals(cancel)){
		            // Passing an empty cancel string leaves out the second button; when it is
		            // shown, pressing it reports ACT_EXIT_GAME_OK with res 0 and starts the exit
		            // sequence.
		            builder.setNegativeButton(cancel, new AlertDialog.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
		                    dialog.dismiss();
		                    onActionToUnity("\"res\":\"0\"",AuthAction.ACT_EXIT_GAME_OK);
							onRequestExitGame();
						}
					});
	            }
	            builder.show();
            } 
        }; 
        UnityPlayer.currentActivity.runOnUiThread(runn);
    }
    //最终退出游戏
    public void onRequestExitGame(){
    	//Action: ACT_FINISH_GAME -- 发送给unity,退出游戏,供unity置状态
    	Runnable runn = new Runnable() { 
    		public void run() { 
    			// The exit runs only through the SDK; if the SDK instance is null, the call does
    			// nothing and the process keeps running.
    			if(SsjjFNSDK.getInstance()!=null){
    				SsjjFNSDK.getInstance().exit(new SsjjFNExitListener() {
						
						@Override
						public void onCompleted() {
							//res: 0  --退出完成
							onActionToUnity("\"res\":\"0\"",AuthAction.ACT_FINISH_GAME);
							// The process is killed right after the message is handed to Unity, so
							// Unity has no later chance to act on ACT_FINISH_GAME.
							android.os.Process.killProcess(android.os.Process.myPid());
						}
					});
    			}
            } 
        }; 
        UnityPlayer.currentActivity.runOnUiThread(runn);
    }
    
    //查询是否支持用户中心
    public void onShowUserCenter(){
    	Runnable runn = new Runnable() { 
    		public void run() { 
    			// This and the next four methods check support and then call the matching SDK
    			// feature; an unsupported feature is only logged and nothing is sent to Unity.
    			boolean supported = SsjjFNSDK.getInstance().isSurportFunc(SsjjFNTag.FUNC_showUserCenter);
    			if(supported){
    				SsjjFNSDK.getInstance().showUserCenter(AuthorizeActivity.this);
    			}else{
    				Log.i("","不支持用户中心");
    			}
            } 
        }; 
        UnityPlayer.currentActivity.runOnUiThread(runn);
    }
    //查询是否支持游戏中心
    public void onShowGameCenter(){
    	Runnable runn = new Runnable() { 
    		public void run() { 
    			boolean supported = SsjjFNSDK.getInstance().isSurportFunc(SsjjFNTag.FUNC_showGameCenter);
    			if(supported){
    				SsjjFNSDK.getInstance().showGameCenter(AuthorizeActivity.this);
    			}else{
    				Log.i("","不支持游戏中心");
    			}
            } 
        }; 
        UnityPlayer.currentActivity.runOnUiThread(runn);
    }
    //查询是否支持BBS
    public void onShowBBS(){
    	Runnable runn = new Runnable() { 
    		public void run() { 
    			boolean supported = SsjjFNSDK.getInstance().isSurportFunc(SsjjFNTag.FUNC_showBBS);
    			if(supported){
    				SsjjFNSDK.getInstance().showBBS(AuthorizeActivity.this);
    			}else{
    				Log.i("","不支持论坛中心");
    			}
            } 
        }; 
        UnityPlayer.currentActivity.runOnUiThread(runn);
    }
    //查询是否支持悬浮球
    public void onShowFloatBar(){
    	Runnable runn = new Runnable() { 
    		public void run() { 
    			boolean supported = SsjjFNSDK.getInstance().isSurportFunc(SsjjFNTag.FUNC_showFloatBar);
    			if(supported){
    				SsjjFNSDK.getInstance().showFloatBar(AuthorizeActivity.this);
    			}else{
    				Log.i("","不支持小助手");
    			}
            } 
        }; 
        UnityPlayer.currentActivity.runOnUiThread(runn);
    }
   //隐藏悬浮窗
    public void onHideFloatBar(){
    	Runnable runn = new Runnable() { 
    		public void run() { 
    			boolean supported = SsjjFNSDK.getInstance().isSurportFunc(SsjjFNTag.FUNC_hideFloatBar);
    			if(supported){
    				SsjjFNSDK.getInstance().hideFloatBar(AuthorizeActivity.this);
    			}else{
    				Log.i("","不支持小助手");
    			}
            } 
        }; 
        UnityPlayer.currentActivity.runOnUiThread(runn);
    }
    //检查支持工能,以分割符组合为字符串返回
    public void onCheckSupportFuncCallBackUnity(){
    	Runnable runn = new Runnable() { 
    		public void run() { 
    			//用字符分割
    			 String[] funArray = {
    					SsjjFNTag.FUNC_hideFloatBar,
    			        SsjjFNTag.FUNC_logout,
    			        SsjjFNTag.FUNC_showBBS,
    			        SsjjFNTag.FUNC_showFloatBar,
    			        SsjjFNTag.FUNC_showGameCenter,
    			        SsjjFNTag.FUNC_showPlatformExitDialog,
    			        SsjjFNTag.FUNC_showUserCenter,
    			        SsjjFNTag.FUNC_switchUser,
                 };
    			// The string is built as name, separator, flag pairs; the last pair is added after
    			// the loop so there is no trailing separator.
    			String resultString = "";
    			boolean supported;
    			// Stops one short of the end so every pair added in the loop is followed by a
    			// separator; for three entries A, B, C with true, false, true the result is A,
    			// true, B, false, C, true joined by the code-1 character.
    			for(int i = 0;i<funArray.length-1;++i){
    				supported = SsjjFNSDK.getInstance().isSurportFunc(funArray[i]);
    				if(supported){
    					resultString += funArray[i] + Separator + "true" + Separator;
    				}else{
    					resultString += funArray[i] + Separator + "false" + Separator;
    				}
    			}
    			// Handles the last array entry on its own; this relies on the array having at
    			// least one element.
    			supported = SsjjFNSDK.getInstance().isSurportFunc(funArray[funArray.length-1]);
				if(supported){
					resultString += funArray[funArray.length-1] + Separator + "true" ;
				}else{
					resultString += funArray[funArray.length-1] + Separator + "false" ;
				}
    			
    			// The result is placed inside a quoted msg value, so Unity must split on the
    			// code-1 character: even positions are names, odd positions are "true" or "false".
    			onActionToUnity("\"msg\":\"" + resultString + "\"", AuthAction.ACT_CHECK_SUPPORT);
            } 
        }; 
        UnityPlayer.currentActivity.runOnUiThread(runn);
    }
    
    public void onLogLoginFinish(final String uid){
    	Runnable runn = new Runnable() { 
    		public void run() { 
    			// Each log method first echoes its arguments to Unity as an ACT_LOG_BACK message
    			// and then forwards them unchanged to the matching SDK log call.
    			onLogBackToUnity("uid:"+uid);
    			SsjjFNSDK.getInstance().logLoginFinish(uid);
            } 
        }; 
        UnityPlayer.currentActivity.runOnUiThread(runn);
    }
    public void onLogSelectServer(final String roleLevel,final String userName,final String serverId){
    	Runnable runn = new Runnable() { 
    		public void run() { 
    			onLogBackToUnity("roleLevel:"+roleLevel + ",userName:"+userName+",serverId:"+serverId);
    			SsjjFNSDK.getInstance().logSelectServer(roleLevel, userName, serverId);
            } 
        }; 
        UnityPlayer.currentActivity.runOnUiThread(runn);
    }
    public void onLogCreateRole(final String roleId,final String roleName,final String serverId,final String serverName){
    	Runnable runn = new Runnable() { 
    		public void run() { 
    			onLogBackToUnity("roleId:"+roleId + ",roleName:"+roleName+",serverId:"+serverId + ",serverName:"+serverName);
    			SsjjFNSDK.getInstance().logCreateRole(roleId, roleName, serverId, serverName);
            } 
        }; 
        UnityPlayer.currentActivity.runOnUiThread(runn);
    }
    public void onLogEnterGame(final String roleId,final String roleName,final String roleLevel,final String serverId,final String serverName){
    	Runnable runn = new Runnable() { 
    		public void run() { 
    			onLogBackToUnity("roleId:"+roleId + ",roleName:"+roleName+",roleLevel:"+roleLevel
    					+",serverId:"+serverId + ",serverName:"+serverName);
    			SsjjFNSDK.getInstance().logEnterGame(roleId, roleName, roleLevel, serverId, serverName);
            } 
        }; 
        UnityPlayer.currentActivity.runOnUiThread(runn);
    }
    public void onLogRoleLevel(final String roleLevel,final String serverId){
    	Runnable runn = new Runnable() { 
    		public void run() { 
    			onLogBackToUnity("roleLevel:"+roleLevel + ",serverId:"+serverId);
    			SsjjFNSDK.getInstance().logRoleLevel(roleLevel, serverId);
            } 
        }; 
        UnityPlayer.currentActivity.runOnUiThread(runn);
    }
    void onLogBackToUnity(String msg){
    	// msg is wrapped in quotes without escaping, so a quote in a role or user name would end
    	// the msg value early.
    	onActionToUnity("\"msg\":\"" + msg + "\"",AuthAction.ACT_LOG_BACK);
    }
    //SsjjFNSpecial
	public void qihooRegRealName(){
			Runnable runn = new Runnable() { 
			public void run() { 
				// Runs only when the special API is supported; the status string from the listener
				// is passed to Unity unchanged as the value field of ACT_QIHOO_REAL_NAME.
				boolean supported = SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_qihooRegRealName);
				if(supported){
					SsjjFNSpecial.getInstance().qihooRegRealName(
							UnityPlayer.currentActivity,new SsjjFNSpecialAdapter.QihooRegRealNameListener() {
							
							@Override
							public void onCompleted(String status) {
								onActionToUnity("\"value\":\"" + status + "\"",AuthAction.ACT_QIHOO_REAL_NAME);
							}
						});
				}
			} 
		}; 
		UnityPlayer.currentActivity.runOnUiThread(runn);
	}
	
	public void qihooQueryAntiAddiction(){
		
		Runnable runn = new Runnable() { 
			public void run() { 
				// The query is issued only when the special API reports support for it.
				boolean supported = SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_qihooQueryAntiAddiction);
				if(supported){
					SsjjFNSpecial.getInstance().qihooQueryAntiAddiction(UnityPlayer.currentActivity, new SsjjFNSpecialAdapter.QihooQueryAntiAddictionListener() {
						
						@Override
						public void onCompleted(String value) {
							if("0".equals(value)){
								
							}else if("1".equals(value)){
								
							}else if("2".equals(value)){
								
							}
						}
					});
				}
			} 
		}; 
		UnityPlayer.currentActivity.runOnUiThread(runn);
	}
	
	// Android UC 显示VIP页面
	public void ucShowVipPage(){
		Runnable runn = new Runnable() { 
			public void run() { 
				// The VIP page is opened only when the special API reports support; its listener
				// sends nothing to Unity.
				boolean supported = SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_ucShowVipPage);
				if(supported){
					SsjjFNSpecial.getInstance().ucShowVipPage(UnityPlayer.currentActivity, new SsjjFNSpecialAdapter.UCShowVipPageListener() {
						
						@Override
						public void onFailed() {
						}
						
						@Override
						public void onExitPage() {
						}
					});
				}
			} 
		}; 
		UnityPlayer.currentActivity.runOnUiThread(runn);
	}
	/////////////////////Android MOMO//////////////////////////////////////
	// Android MOMO 获取好友列表资料
	public void momoGetFriendList(){
		Runnable runn = new Runnable() { 
			public void run() { 
				boolean supported = SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoGetFriendList);
				if(supported){
					// The progress dialog cannot be cancelled by the user, so each listener branch
					// must dismiss it or it would stay on screen.
					ProgressDialog dialog = ProgressDialog.show(UnityPlayer.currentActivity, "朋友信息", "正在获取朋友信息，请稍后...", true, false);
					int authType = 0;
					SsjjFNSpecial.getInstance().momoGetFriendList(authType, new SsjjFNSpecialAdapter.MomoFriendListListener() {
						
						@Override
						public void onFriendListSuccess(ArrayList<SsjjFNSpecialAdapter.MomoUserInfo> list) {
							// Friend names are joined with a newline after each entry and shown in
							// a plain dialog; an empty list gives an empty message.
							StringBuffer sb = new StringBuffer();
							for(SsjjFNSpecialAdapter.MomoUserInfo info : list) {
								sb.append(info.name).append("\n");
							}
							new AlertDialog.Builder(UnityPlayer.currentActivity).setTitle("朋友资料").setMessage(sb.toString()).show();
							dialog.dismiss();
						}
						
						@Override
						public void onFriendListFailed() {
							dialog.dismiss();
						}
					});
				}
			} 
		}; 
		UnityPlayer.currentActivity.runOnUiThread(runn);
	}
	// Android MOMO 获取个人资料 
		public void momoGetUserInfo(){
			Runnable runn = new Runnable() { 
				public void run() { 
					boolean supported = SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoGetUserInfo);
					if(supported){
						// The dialog is shown before the request and is dismissed in both the
						// success branch and the failure branch.
						ProgressDialog dialog = ProgressDialog.show(UnityPlayer.currentActivity, "信息", "正在获取信息，请稍后...", true, false);
						SsjjFNSpecial.getInstance().momoGetUserInfo(new SsjjFNSpecialAdapter.MomoGetUserInfoListener() {
							
							@Override
							public void onGetInfoSuccess(SsjjFNSpecialAdapter.MomoUserInfo info) {
								new AlertDialog.Builder(UnityPlayer.currentActivity).setTitle("个人资料").setMessage(info.toString()).show();
								dialog.dismiss();
							}
							
							@Override
							public void onGetInfoFailed() {
								Toast.makeText(UnityPlayer.currentActivity, "获取用户信息失败", Toast.LENGTH_SHORT).show();
								dialog.dismiss();
							}
						});
					}
				} 
			}; 
			UnityPlayer.currentActivity.runOnUiThread(runn);
		}
		
		// Android MOMO 获取其他用户的个人资料
			public void momoGetUserInfo(final String otherUserId){
				Runnable runn = new Runnable() { 
					public void run() { 
						boolean supported = SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoGetUserInfo);
						if(supported){
							// A null id shows a hint and returns before the progress dialog is
							// created, so no dialog is left open.
							if(otherUserId == null) {
								Toast.makeText(UnityPlayer.currentActivity, "请先获取好友列表资料。", Toast.LENGTH_SHORT).show();
								return;
							}
							
							ProgressDialog dialog = ProgressDialog.show(UnityPlayer.currentActivity, "信息", "正在获取信息，请稍后...", true, false);
							
							SsjjFNSpecial.getInstance().momoGetUserInfo(otherUserId, new SsjjFNSpecialAdapter.MomoGetUserInfoListener() {
								
								@Override
								public void onGetInfoSuccess(SsjjFNSpecialAdapter.MomoUserInfo info) {
									new AlertDialog.Builder(UnityPlayer.currentActivity).setTitle("他人资料").setMessage(info.toString()).show();
									dialog.dismiss();
								}
								
								@Override
								public void onGetInfoFailed() {
									Toast.makeText(UnityPlayer.currentActivity, "获取用户信息失败", Toast.LENGTH_SHORT).show();
									dialog.dismiss();
								}
							});
						}
					} 
				}; 
				UnityPlayer.currentActivity.runOnUiThread(runn);
			}
		
		// Android MOMO 打开分享的界面
		public void momoGetShareWithUiItent(){
			this.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// The share content, image path and callback id are fixed values here rather
					// than taken from the caller; the progress dialog is dismissed on success,
					// failure and cancel alike.
					boolean supported = SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoGetShareWithUiItent);
					if(supported){
						ProgressDialog dialog = ProgressDialog.show(UnityPlayer.currentActivity, "分享", "正在分享，请稍后...", true, false);
						
						int type = 2;
						String content = "分享内容";
						String imageUrl = "/mnt/sdcard/test.png";
						String callbackId = "U678";
						SsjjFNSpecial.getInstance().momoGetShareWithUiItent(UnityPlayer.currentActivity, type, content, imageUrl, callbackId, new SsjjFNSpecialAdapter.MomoShareListener() {
							
							@Override
							public void onShareSuccess() {
								Toast.makeText(UnityPlayer.currentActivity, "分享成功", Toast.LENGTH_SHORT).show();
								dialog.dismiss();
							}
							
							@Override
							public void onShareFailed() {
								Toast.makeText(UnityPlayer.currentActivity, "分享失败", Toast.LENGTH_SHORT).show();
								dialog.dismiss();
							}
							
							@Override
							public void onShareCancel() {
								Toast.makeText(UnityPlayer.currentActivity, "分享取消", Toast.LENGTH_SHORT).show();
								dialog.dismiss();
							}
						});
					}
				}
			});
			
		}
		
		// Android MOMO  分享到MOMO留言板
		public void momoShareToFeed(){
			this.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// Shares fixed text with a null image file through the special API; each of
					// the three outcomes shows a toast and closes the progress dialog.
					boolean supported = SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoShareToFeed);
					if(supported){
						ProgressDialog dialog = ProgressDialog.show(UnityPlayer.currentActivity, "分享到留言板", "正在分享，请稍后...", true, false);
						String content = "分享内容";
						File imageFile = null;
						String callbackId = "U678";
						
						SsjjFNSpecial.getInstance().momoShareToFeed(UnityPlayer.currentActivity, content, imageFile, callbackId, new SsjjFNSpecialAdapter.MomoShareListener() {
							
							@Override
							public void onShareSuccess() {
								Toast.makeText(UnityPlayer.currentActivity, "分享成功", Toast.LENGTH_SHORT).show();
								dialog.dismiss();
							}
							
							@Override
							public void onShareFailed() {
								Toast.makeText(UnityPlayer.currentActivity, "分享失败", Toast.LENGTH_SHORT).show();
								dialog.dismiss();
							}
							
							@Override
							public void onShareCancel() {
								Toast.makeText(UnityPlayer.currentActivity, "分享取消", Toast.LENGTH_SHORT).show();
								dialog.dismiss();
							}
						});
					}
				}
			});
			
		}
		
		
		// Android  momo  对好友发起分享
		public void momoShareToFriend(){
			this.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// Same flow as the other share methods, with fixed friend id, content and
					// callback id values.
					boolean supported = SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoShareToFriend);
					if(supported){
						ProgressDialog dialog = ProgressDialog.show(UnityPlayer.currentActivity, "分享到好友", "正在分享，请稍后...", true, false);
						
						String friendId = "";
						String content = "分享内容";
						String callbackId = "U678";
						
						SsjjFNSpecial.getInstance().momoShareToFriend(UnityPlayer.currentActivity, friendId, content, callbackId, new SsjjFNSpecialAdapter.MomoShareListener() {
							
							@Override
							public void onShareSuccess() {
								Toast.makeText(UnityPlayer.currentActivity, "分享成功", Toast.LENGTH_SHORT).show();
								dialog.dismiss();
							}
							
							@Override
							public void onShareFailed() {
								Toast.makeText(UnityPlayer.currentActivity, "分享失败", Toast.LENGTH_SHORT).show();
								dialog.dismiss();
							}
							
							@Override
							public void onShareCancel() {
								Toast.makeText(UnityPlayer.currentActivity, "分享取消", Toast.LENGTH_SHORT).show();
								dialog.dismiss();
							}
						});
					}
				}
			});
		}
		
		//Android  momo  启动浮标显示 
		public void momoShowUserCenterLogo(){
			this.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// The position argument is a fixed value passed as it stands to the special
					// API.
					boolean supported = SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoShowUserCenterLogo);
					if(supported){
						int position = 2;
						SsjjFNSpecial.getInstance().momoShowUserCenterLogo(UnityPlayer.currentActivity,position);
					}
				}
			});
		}
		
		//Android  momo  隐藏浮标显示 
		public void momoHideUserCenterLogo(){
			this.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// This and the next two methods only check support and call the special API;
					// no result is sent back.
					boolean supported = SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoHideUserCenterLogo);
					if(supported){
						SsjjFNSpecial.getInstance().momoHideUserCenterLogo(UnityPlayer.currentActivity);
					}
				}
			});
			
		}
		
		//momoShowUserCenter
		//功能描述：显示悬浮窗口
		public void momoShowUserCenter(){
			this.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					boolean supported = SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoShowUserCenter);
					if(supported){
						SsjjFNSpecial.getInstance().momoShowUserCenter(UnityPlayer.currentActivity);
					}
				}
			});
		}
		
		//Momo 反馈中心
		public void momoFeedback(){
			this.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					boolean supported = SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoFeedback);
					if(supported){
						SsjjFNSpecial.getInstance().momoFeedback(UnityPlayer.currentActivity);
					}
				}
			});
		}
	
    
    //由native库处理数据
    private native static byte[] makeData(byte[] data);
	/**
	 * Passes the bytes to the native makeData routine from the library loaded in the static block
	 * and returns whatever array it produces.
	 */
	public byte[] DecryProcess(byte[] inputBuff){
		return makeData(inputBuff);
	}
    
	/**
	 * 判断网络连接是否已开
	 */
	public boolean isNetworkConnected() {
	    // Returns true while a connection is still being set up as well as when it is fully up,
	    // and false when there is no active network.
	    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo ni = cm.getActiveNetworkInfo();
	    if (ni != null) {
	        return ni.isConnectedOrConnecting();
	    }
	    
	    return false;
	}

	/**
	 * 获取当前网络类型 0:无网络 1:WIFI 2:其他移动网络 3:3G/4G移动网络
	 */
	public int getNetworkType() {
	    int netType = 0;
	    ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
	    if (networkInfo == null) {
	        return netType;
	    }
	    // Mobile subtypes in the listed 3G and LTE cases map to NETTYPE_CMWAP (3), any other
	    // mobile subtype maps to NETTYPE_CMNET (2), Wi-Fi maps to NETTYPE_WIFI (1), and any other
	    // type leaves 0.
	    int nType = networkInfo.getType();
	    if (nType == ConnectivityManager.TYPE_MOBILE) {
	        int subType = networkInfo.getSubtype();
	        switch (subType) {
	        // /联通3G WCDMA网络
	        case TelephonyManager.NETWORK_TYPE_UMTS: 
	        case TelephonyManager.NETWORK_TYPE_HSDPA:
	        case TelephonyManager.NETWORK_TYPE_HSUPA:
	        case TelephonyManager.NETWORK_TYPE_HSPA:
	        case TelephonyManager.NETWORK_TYPE_HSPAP:
	        // / 电信3G
	        case TelephonyManager.NETWORK_TYPE_EVDO_0:
	        case TelephonyManager.NETWORK_TYPE_EVDO_A:
	        case TelephonyManager.NETWORK_TYPE_EVDO_B: 
	        case TelephonyManager.NETWORK_TYPE_EHRPD:
	        // / 4G
	        case TelephonyManager.NETWORK_TYPE_LTE:
	            // The listed cases fall through to this single assignment, so each of them returns
	            // 3.
	            netType = NETTYPE_CMWAP;
	            break;
	        default:
	            netType = NETTYPE_CMNET;
	            break;
	        }

	    } else if (nType == ConnectivityManager.TYPE_WIFI) {
	        netType = NETTYPE_WIFI;
	    }

	    return netType;
	}

	/**
	 * 获取sd卡剩余空间
	 */
	public long getSDFreeSize() {
	    // SD卡根目录
	    File path = Environment.getExternalStorageDirectory();
	    // Free size is available blocks times block size in bytes, integer-divided twice by 1024;
	    // for example 250000 blocks of 4096 bytes give 1,024,000,000 bytes, which becomes 976 MB.
	    StatFs stat = new StatFs(path.getPath());

	    // 单个存储块的大小
	    long blockSize = stat.getBlockSize();
	    // 空闲的存储块的数量
	    long availableBlocks = stat.getAvailableBlocks();
	    // 转换为MB
	    return (availableBlocks * blockSize) / 1024 / 1024;
	}

	/**
	 * 获取版本名称
	 */
	public String getVersionName() {
	    // The literal text "null" is returned when the package lookup fails, not a null reference.
	    String versionName = "null";
	    PackageManager packageManager = this.getPackageManager();
	    PackageInfo packInfo = null;
	    try {
	        packInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
	        versionName = packInfo.versionName;
	    } catch (PackageManager.NameNotFoundException e) {
	        e.printStackTrace();
	    }
	    return versionName;
	}

	/**
	 * 获取版本号
	 */
	private int getVersionCode() {
	    // Returns 0 when the package lookup fails.
	    int version = 0;
	    PackageManager packageManager = this.getPackageManager();
	    PackageInfo packInfo = null;
	    try {
	        packInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
	        version = packInfo.versionCode;
	    } catch (PackageManager.NameNotFoundException e) {
	        e.printStackTrace();
	    }
	    return version;
	}
	
	/**
	 * Registers the completion receiver, cancels any download whose id was saved earlier, then
	 * enqueues the new APK and saves its id, so only one APK download is tracked at a time.
	 */
	public void downloadFullApk(String domain, String apkName)
	{
		//取得DownloadManager
		downloadMgr = (DownloadManager)getSystemService(Context.DOWNLOAD_SERVICE);
		//注册下载完成时广播
		if (!receiverRegistered)
			context.registerReceiver(receiver, 
				new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		// The flag is set here and cleared by the receiver after a successful install start, which
		// keeps repeated calls from registering the receiver twice.
		receiverRegistered = true;
		
		// domain and apkName are joined without adding a separator, so domain must end with the
		// path separator itself.
		String url = domain + apkName;
		//先取出上次的下载ID判断是否在下载或已经下载
		long value = PreferencesUtils.getLong(context, APK_DOWNLOAD_ID);
		
		//存在数据
		if (value != -1)
		{
			// A stored value other than -1 is taken to be an earlier download; removing it from
			// DownloadManager stops it if it is still running and drops its record before the key
			// is cleared.
			downloadMgr.remove(value);
			PreferencesUtils.removeSharedPreferenceByKey(context, APK_DOWNLOAD_ID);
		}

		//开启下载
		Uri uri = Uri.parse(url);
		download_file_name = apkName;              //设置下载名称
		//指定下载文件夹
		File folder = Environment.getExternalStoragePublicDirectory(DOWNLOAD_FOLDER_NAME);
		//判断文件夹是否存在，不存在创建
		if (!folder.exists() || !folder.isDirectory()) {
		    // The folder is created up front because DownloadManager needs the destination
		    // directory to exist.
		    folder.mkdirs();
		}
		
		DownloadManager.Request request = new DownloadManager.Request(uri);
		//允许在wifi和移动网络下下载
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
		
		// The download is listed in the system downloads UI; the file goes to the public external
		// folder under apkName.
		request.setVisibleInDownloadsUi(true);
		//指定存放地点
		request.setDestinationInExternalPublicDir(DOWNLOAD_FOLDER_NAME, apkName);
		//通过后缀名获取指定类型
		MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
		// The MIME type comes from the URL's file extension; if the extension is not known,
		// mimeString is null.
		String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
		request.setMimeType(mimeString);
		
		//真正开始下载
		PreferencesUtils.putLong(context, APK_DOWNLOAD_ID, downloadMgr.enqueue(request));
	}
	
	/**
	 * 
	 * 描述：下载完成的接收者
	*/
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		// Reacts only when the finished download's id matches the saved id and DownloadManager
		// reports it as successful, so other apps' downloads and failed downloads are ignored.
		@Override
		public void onReceive(Context context, Intent intent) {
			// 获取本次下载任务的ID
			long queryDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
			//先取出上次的下载ID判断是否在下载或已经下载
			long value = PreferencesUtils.getLong(context, APK_DOWNLOAD_ID);
			
			//当前id相同且下载成功
			if (queryDownloadId == value
					&& queryDownloadStatus(downloadMgr, value) == DownloadManager.STATUS_SUCCESSFUL)
			{
				// The key is removed and the receiver unregistered before installing, so a
				// repeated broadcast for the same id cannot start a second install.
				PreferencesUtils.removeSharedPreferenceByKey(context, APK_DOWNLOAD_ID);
				context.unregisterReceiver(receiver);   //注销广播
				receiverRegistered = false;

				//启动安装
				String apkFilePath = new StringBuilder(
						Environment.getExternalStorageDirectory().getAbsolutePath())
						.append(File.separator)
						.append(DOWNLOAD_FOLDER_NAME).append(File.separator)
						.append(download_file_name).toString();
				// The path is rebuilt from the external storage root, the folder name and the
				// in-memory file name, matching where setDestinationInExternalPublicDir placed the
				// file.
				install(context, apkFilePath);
			}
		}
	};
	
	public void regPushNotifications(String cfgSaveDir,String plistpath)
	{
		// Forwards both arguments to PushNotification unchanged.
		PushNotification.regPushNotifications(cfgSaveDir, plistpath);
	}
	/** 
     * 查询下载状态 
     * 
     * @return 下载状态，查询不到时为-1
     */  
    public static int queryDownloadStatus(DownloadManager downloadManager, long id) {  
        // Returns one of DownloadManager's STATUS_ values for the id, or -1 when the query finds
        // no row for it.
        int result = -1;  
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);  
        Cursor c = null;
        try {  
            c = downloadManager.query(query);  
            if (c != null && c.moveToFirst()) {  
                result = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));  
            }  
        } finally {  
            // The cursor is closed in finally, so it is released even if reading the status column
            // throws.
            if (c != null)  
                c.close();  
        }  
        return result;  
    }  
    
	/**
	 * 安装应用
	 * @param context
	 * @param filePath
	 * @return 是否成功打开
	 */
	public static boolean install(Context context, String filePath) {
	    // Returns false without starting anything when the file is missing, empty or not a regular
	    // file; otherwise it opens the APK with the package-archive MIME type and returns true.
	    Intent i = new Intent(Intent.ACTION_VIEW);
	    File file = new File(filePath);
	    if (file == null || file.length() <= 0 || !file.exists()
	            || !file.isFile()) {
	        return false;
	    }
	    i.setDataAndType(Uri.parse("file://" + filePath),
	            "application/vnd.android.package-archive");
	    // FLAG_ACTIVITY_NEW_TASK is needed because the context may be the receiver's context
	    // rather than an activity, and starting an activity from a non-activity context requires
	    // it.
	    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    context.startActivity(i);
	    return true;
	}
}
