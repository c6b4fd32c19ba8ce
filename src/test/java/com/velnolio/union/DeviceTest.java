/*
 * Checks the device queries of AuthorizeActivity against Robolectric shadows: network type and
 * connectivity, free external storage, the version name, and the APK download together with its
 * completion receiver. The download tests lower SDK_INT around downloadFullApk, then send
 * DownloadManager completion broadcasts to see when an install activity is started.
 */
package com.velnolio.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.velnolio.sy4399.wxapi.WXPayEntryActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest extends UnityTestBase {

	@Test
	public void networkTypeAndConnection() {
		AuthorizeActivity activity = launch();
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected Wi-Fi network is reported as type 1.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(activity.isNetworkConnected());
		assertEquals(1, activity.getNetworkType());
		// A connected mobile LTE network is reported as type 3.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
		assertEquals(3, activity.getNetworkType());
		// With no active network, the activity reports itself disconnected and the type is 0.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(activity.isNetworkConnected());
		assertEquals(0, activity.getNetworkType());
	}

	@Test
	public void sdFreeSizeAndVersionName() {
		AuthorizeActivity activity = launch();
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 5000, 2560);
		// The expected value uses the 2560 available blocks, not the 5000 free ones: available
		// blocks times the block size, divided down to whole megabytes.
		assertEquals(2560L * ShadowStatFs.BLOCK_SIZE / 1024 / 1024, activity.getSDFreeSize());
		assertEquals("1.0", activity.getVersionName());
	}

	@Test
	public void downloadedApkIsInstalledWhenItsDownloadCompletes() throws Exception {
		AuthorizeActivity activity = launch();
		Context app = RuntimeEnvironment.getApplication();
		download(activity);
		// downloadFullApk stores the DownloadManager id under apkDownloadId, and completion
		// broadcasts are matched against it.
		long id = PreferencesUtils.getLong(app, "apkDownloadId");
		DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		ShadowDownloadManager shadowDm = shadowOf(dm);
		assertEquals(1, shadowDm.getRequestCount());
		DownloadManager.Request request = shadowDm.getRequest(id);
		assertEquals("http://downloads.invalid/game.apk", shadowOf(request).getUri().toString());
		// The request URL is the base plus the file name, and the destination ends in
		// tank/game.apk.
		assertTrue(shadowOf(request).getDestination().getPath().endsWith("/tank/game.apk"));

		File apk = new File(Environment.getExternalStorageDirectory(), "tank/game.apk");
		apk.getParentFile().mkdirs();
		// Puts a small file where the download lands and marks the request successful, as a
		// finished download would be.
		Files.write(apk.toPath(), new byte[] {1, 2, 3});
		shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);

		// A completion for any other id, here id + 1, must start nothing.
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 1));
		sent();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		// The matching id starts an ACTION_VIEW install of the file as a package archive, and the
		// stored id is removed, so it reads -1 afterwards.
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		sent();
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("file://" + apk.getAbsolutePath(), install.getDataString());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(-1, PreferencesUtils.getLong(app, "apkDownloadId"));
	}

	@Test
	public void destroyReleasesTheDownloadReceiver() {
		// A first activity is built and destroyed without downloading, so the checks below concern
		// only the receiver registered by the second activity's download.
		Robolectric.buildActivity(AuthorizeActivity.class).setup().destroy();
		ActivityController<AuthorizeActivity> controller = Robolectric.buildActivity(AuthorizeActivity.class).setup();
		download(controller.get());
		Intent complete = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(complete));
		controller.destroy();
		// Destroying the activity unregisters the completion receiver.
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(complete));
	}

	/**
	 * Runs downloadFullApk with SDK_INT at 28, then sets it to 35 in finally even if the call
	 * throws.
	 */
	private static void download(AuthorizeActivity activity) {
		// Robolectric refuses non-standard public folders from SDK 29 on, whereas Android keeps legacy
		// storage for an app that targets SDK 23: its check is passed by the SDK level it reads.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
		try {
			activity.downloadFullApk("http://downloads.invalid/", "game.apk");
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
		}
	}

	@Test
	public void wxPayEntryFinishes() {
		// WXPayEntryActivity finishes itself during setup.
		assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().isFinishing());
	}
}
