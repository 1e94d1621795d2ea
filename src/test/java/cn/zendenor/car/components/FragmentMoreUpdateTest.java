/*
 * Checks the More tab's update jobs against the first record in the server's versions array. Each
 * test rewrites that record, opens the tab and waits until the tab's version check gives a new
 * result. On wifi a newer version downloads without asking and opens the installer. From the
 * update row a newer version is offered, and its download can go on in a notification or be
 * cancelled partway; an equal version or a failed download each end with a toast. The record is
 * copied before each test, written back after it, and every access to it locks on the server.
 */
package cn.zendenor.car.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.SeekBar;

import cn.brarano.fht.R;
import cn.zendenor.car.app.update.Utils;
import cn.zendenor.car.bean.UpdateApp;
import cn.zendenor.car.host.AppHost;
import cn.zendenor.stubserver.StubServer;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.concurrent.Semaphore;

/** The update jobs of the More tab against the stand-in update service (stubs/server UpdateService). */
@RunWith(RobolectricTestRunner.class)
public class FragmentMoreUpdateTest {

	/**
	 * Size of the APK file the server serves, used to check that a finished download is complete.
	 */
	private static final long PLACEHOLDER_SIZE = new File("stubs/server/apk/fht.apk").length();

	private StubServer server;
	private JSONObject record;
	private JSONObject saved;

	@Before
	public void pointAtTheServer() throws Exception {
		server = AppHost.server();
		// Reads and copies the record under the server's lock, the same lock that serverHas and
		// the restore take.
		synchronized (server) {
			record = server.getData().getJSONArray("versions").getJSONObject(0);
			saved = (JSONObject) record.clone();
		}
	}

	@After
	public void restoreTheRecord() {
		synchronized (server) {
			// Restores the record in place rather than replacing the object, since the server's
			// array still holds this same record.
			record.clear();
			record.putAll(saved);
		}
	}

	/** The server's record for this app: its four-part version (the app is 2.3.1.0) and APK address. */
	private void serverHas(String version, String url) {
		String[] parts = version.split("\\.");
		synchronized (server) {
			record.put("MajorVersion", parts[0]);
			record.put("MinorVersion", parts[1]);
			record.put("ReleaseVersion", parts[2]);
			record.put("BuildVersion", parts[3]);
			record.put("Url", url);
		}
	}

	/** Logs in as a car and switches to the More tab; returns once its version check has answered. */
	private ActivityMain openMore() throws Exception {
		final FragmentMore more = (FragmentMore) FragmentMore.getInstance();
		ActivityMain main = MainScreen.login(1, "粤B12345", "123456");
		// The fragment comes from getInstance before the login, so its update result may be left
		// from an earlier login. The wait therefore needs a value that is non-null and new.
		final UpdateApp before = more.appUpdate;
		MainScreen.tab(main, 5);
		assertTrue(AppHost.waitFor(() -> more.appUpdate != null && more.appUpdate != before, 10000));
		// let the check post what it does next (its toast, the silent download) before the test goes on
		DeviceLink.idle(300);
		return main;
	}

	/** Presses a dialog button; the dialog hands the click on through the main looper. */
	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// The click reaches the dialog's listener only once the main looper runs.
		ShadowLooper.idleMainLooper();
	}

	private static Intent waitForStart(final Activity activity) throws Exception {
		// The one-element array lets the lambda keep the intent it found.
		final Intent[] started = new Intent[1];
		// Gives null when no activity starts within 10 seconds; assertInstallerFor then fails on
		// it.
		AppHost.waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null, 10000);
		return started[0];
	}

	private static void assertInstallerFor(Intent install) {
		assertNotNull("no installer intent", install);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		// The APK must land in a fht/fhtDown folder and have the full size of the served file.
		assertTrue(apk.getPath(), apk.getParentFile().getPath().endsWith("fht/fhtDown"));
		assertEquals(PLACEHOLDER_SIZE, apk.length());
	}

	@Test
	public void openingMoreOnWifiDownloadsANewerVersionInTheBackground() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Reports a connected wifi network, so opening the tab downloads the newer version without
		// asking.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		serverHas("2.3.1.1", "apk/fht.apk");
		ActivityMain main = openMore();
		assertTrue(AppHost.waitFor(() -> "有新版本了".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertInstallerFor(waitForStart(main));
		Notification n = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
		assertEquals(R.layout.more_version_update, n.contentView.getLayoutId());
	}

	@Test
	public void updateRowOffersANewerVersionWhoseDownloadMovesToTheNotificationOrStops() throws Exception {
		final byte[] apk = Files.readAllBytes(new File("stubs/server/apk/fht.apk").toPath());
		final Semaphore gate = new Semaphore(0);
		// the APK in two parts, the second once the test opens the gate
		server.getHttpServer().createContext("/apk/slow.apk", ex -> {
			ex.sendResponseHeaders(200, apk.length);
			OutputStream os = ex.getResponseBody();
			os.write(apk, 0, 4096);
			os.flush();
			gate.acquireUninterruptibly();
			os.write(apk, 4096, apk.length - 4096);
			os.close();
		});
		try {
			serverHas("3.0.0.0", "apk/slow.apk");
			ActivityMain main = openMore();

			// 后台下载: the download goes on in the progress notification, then the installer opens
			AlertDialog progress = startDownload(main);
			assertEquals("后台下载", progress.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
			assertEquals("取消下载", progress.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
			press(progress, DialogInterface.BUTTON_POSITIVE);
			// Choosing background closes the dialog. Releasing the gate then lets the rest arrive,
			// and the installer opens with notification 0 using the update layout.
			assertFalse(progress.isShowing());
			gate.release();
			assertInstallerFor(waitForStart(main));
			Notification n = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
			assertEquals(R.layout.more_version_update, n.contentView.getLayoutId());

			// 取消下载: the download stops, part written, and nothing is installed
			progress = startDownload(main);
			// Cancelling before the rest is sent leaves the file shorter than the APK, and no
			// activity starts.
			press(progress, DialogInterface.BUTTON_NEGATIVE);
			gate.release();
			DeviceLink.idle(1000);
			assertTrue(Utils.getApkFile().length() < apk.length);
			assertNull(shadowOf(main).getNextStartedActivity());
		} finally {
			// Ten spare permits free any handler thread still waiting, so no request stays blocked
			// once the context is removed.
			gate.release(10);
			server.getHttpServer().removeContext("/apk/slow.apk");
		}
	}

	/** Update row → 下载; returns the progress dialog once it shows the first part arrived. */
	private static AlertDialog startDownload(ActivityMain main) throws Exception {
		main.findViewById(R.id.fm_more_updateapp).performClick();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("软件版本更新", shadowOf(offer).getTitle().toString());
		press(offer, DialogInterface.BUTTON_POSITIVE);
		final AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
		// Returns only after the progress bar shows that the first part has arrived.
		assertTrue(AppHost.waitFor(() -> ((SeekBar) shadowOf(progress).getView()).getProgress() > 0, 10000));
		return progress;
	}

	@Test
	public void updateRowTellsWhenUpToDateOrWhenTheDownloadFails() throws Exception {
		// A server version equal to the app's gives the up-to-date toast.
		serverHas("2.3.1.0", "apk/fht.apk"); // the app's own version
		ActivityMain main = openMore();
		main.findViewById(R.id.fm_more_updateapp).performClick();
		assertEquals("你的版本已是最新的", ShadowToast.getTextOfLatestToast());

		// With apk/missing.apk the download fails: the failure toast shows and the progress dialog
		// closes.
		serverHas("3.0.0.0", "apk/missing.apk");
		main = openMore();
		main.findViewById(R.id.fm_more_updateapp).performClick();
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		final AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(AppHost.waitFor(() -> "网络或SD卡异常".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertFalse(progress.isShowing());
	}
}
