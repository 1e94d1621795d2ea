/*
 * Robolectric tests that drive MainActivity and its helpers the way a user would, then check the
 * intents, dialogs and download requests the app produces. Each test builds a fresh activity with
 * start() and presses the layout's rows by position with clickRow(). The platform services
 * involved (package manager, download manager, main looper) are Robolectric shadows. Tests that
 * depend on them prepare them before start(), and run the looper by hand so that posted work and
 * broadcasts take effect before the assertions.
 */
package com.example.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.util.update.DownLoadBean;
import com.util.update.DownUpLoadUtils;
import com.utils.activity.ResolverActivity;
import com.utils.android.PhoneInfoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity start() {
		// setup() takes the activity through create, start and resume, so anything onCreate shows,
		// such as the update dialog, already exists when the test body runs.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** The four rows of activity_main, clicked as the user does (android:onClick). */
	private static void clickRow(Activity activity, int row) {
		// The first child of the content frame is the root of the inflated layout, and rows are
		// picked by their child index. Reordering the rows in activity_main therefore changes
		// which action each test presses.
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		((ViewGroup) content.getChildAt(0)).getChildAt(row).performClick();
	}

	@Test
	public void pickedImageIsShared() {
		MainActivity main = start();
		clickRow(main, 0);
		// The image picker is started for a result with request code 1 and wrapped in a chooser,
		// so the real GET_CONTENT intent is read from EXTRA_INTENT.
		ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(1, pick.requestCode);
		Intent get = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
		assertEquals("image/*", get.getType());
		// Without this, the next getNextStartedActivity call could return the picker intent
		// instead of the share intent that follows.
		shadowOf(main).clearNextStartedActivities();

		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		// The share is wrapped in a chooser as well, and the picked uri must come through
		// unchanged as the stream.
		Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(picked, send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void rateOpensTheMarketPage() {
		MainActivity main = start();
		clickRow(main, 2);
		Intent market = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=cn.brarano.fht", market.getDataString());
	}

	@Test
	public void shareWritesTheImageAndStartsTheChosenApp() throws Exception {
		// This registers exactly one activity that accepts ACTION_SEND of text/plain in the
		// default category, so the resolver's grid is expected to list one entry, with the label
		// set here.
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		ComponentName wx = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
		ActivityInfo info = pm.addActivityIfNotPresent(wx);
		info.nonLocalizedLabel = "微信";
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "text/plain");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		pm.addIntentFilterForActivity(wx, filter);
		File png = new File(Environment.getExternalStorageDirectory(), "temp/liantu.png");
		// The file is deleted first so that a non-zero length afterwards proves the click on row 3
		// wrote it.
		png.delete();

		MainActivity main = start();
		clickRow(main, 3);
		assertTrue(png.length() > 0);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(ResolverActivity.class.getName(), chooser.getComponent().getClassName());

		// The resolver is built with the chooser intent the app started, so it resolves the same
		// target intent the app prepared.
		ResolverActivity resolver = Robolectric.buildActivity(ResolverActivity.class, chooser).setup().get();
		GridView gv = (GridView) resolver.findViewById(R.id.gv);
		assertEquals(1, gv.getAdapter().getCount());
		View item = gv.getAdapter().getView(0, null, gv);
		assertEquals("微信", ((TextView) item.findViewById(R.id.text1)).getText().toString());
		// Picking the entry must start the registered component with the app's text extra and
		// finish the resolver.
		gv.performItemClick(item, 0, 0);
		Intent started = shadowOf(resolver).getNextStartedActivity();
		assertEquals(wx, started.getComponent());
		assertEquals("fdsfsd", started.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(resolver.isFinishing());
	}

	@Test
	public void newerVersionIsDownloadedAndInstalledWhenDone() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Signature own = new Signature("0102030405");
		// The app's own package is given this signature. The downloaded archive is then accepted
		// only when its signature matches it.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] { own };

		MainActivity main = start();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The download is queued through the main looper, so it must be idled before the request
		// count is read.
		ShadowLooper.idleMainLooper();
		DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(1, shadowOf(dm).getRequestCount());
		Cursor c = dm.query(new DownloadManager.Query());
		c.moveToFirst();
		long id = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID));
		String local = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
		c.close();
		DownloadManager.Request request = shadowOf(dm).getRequest(id);
		assertEquals("http://app.sample-site.example/index.php?mod=appdown&act=android", shadowOf(request).getUri().toString());
		// The request is marked successful before any completion broadcast, so the receiver finds
		// the download finished.
		shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);

		// an archive signed by someone else is not offered for install
		PackageInfo apk = new PackageInfo();
		apk.packageName = app.getPackageName();
		apk.signatures = new Signature[] { new Signature("0a0b0c") };
		// The archive info is bound to the download's local file name, so this is the package the
		// app inspects for that file.
		shadowOf(app.getPackageManager()).setPackageArchiveInfo(local, apk);
		Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id);
		app.sendBroadcast(done);
		ShadowLooper.idleMainLooper();
		// With the signature 0a0b0c, which differs from the app's own, no install activity may be
		// started.
		assertNull(shadowOf(main).getNextStartedActivity());

		// The same broadcast is sent again after the signatures match, which shows the receiver
		// handles each completion on its own and now starts the package installer.
		apk.signatures = new Signature[] { own };
		app.sendBroadcast(done);
		ShadowLooper.idleMainLooper();
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void cancelDownloadsNothing() {
		// Pressing the negative button on the update dialog must leave the download manager
		// without any request.
		start();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(0, shadowOf(dm).getRequestCount());
	}

	@Test
	public void versionRuleAgainstTheApp231() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		String[] newer = { "6.1", "2.3.2", "2.10", "2.3.1.1", "2.3.b" };
		String[] notNewer = { "2.3.1.0", "2.3.1", "1.9.9", "2.2.9", "2.3", "2.3.0.5" };
		for (String v : newer) {
			assertTrue(v, DownUpLoadUtils.hasNewVersion(app, new DownLoadBean(v, "u")));
		}
		for (String v : notNewer) {
			assertFalse(v, DownUpLoadUtils.hasNewVersion(app, new DownLoadBean(v, "u")));
		}
	}

	@Test
	public void providerNameOnAPhoneWithoutASim() {
		// The default Robolectric telephony shadow reports no SIM operator, so the provider name
		// is expected to be null rather than an empty or placeholder string.
		assertNull(new PhoneInfoUtils(RuntimeEnvironment.getApplication()).getProvidersName());
	}
}
