package cn.zendenor.car.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brarano.fht.R;
import cn.zendenor.car.adapter.MainFragmentUtils;
import cn.zendenor.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;

/**
 * Starts the app in its host, Robolectric: Robolectric creates the application from the manifest, this
 * starts the manifest's launcher activity and prints what the screen shows. Given -Dfht.user and
 * -Dfht.password (and -Dfht.userType=2 for a group user) it logs in and prints the screen it reaches.
 * Without -Dfht.http.url it runs the stand-in server (stubs/server) in-process.
 * Run: mvn -q test -Dtest=AppHost [-Dfht.user=粤B12345 -Dfht.password=123456]
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

	private static StubServer server;

	@Test
	public void start() throws Exception {
		serverUrl();
		Activity activity = startLauncher();
		print(activity);
		String user = System.getProperty("fht.user");
		if (user != null) {
			Activity next = login(activity, Integer.parseInt(System.getProperty("fht.userType", "1")), user,
					System.getProperty("fht.password", ""));
			print(next != null ? next : activity);
			if (next == null) {
				System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			}
		}
	}

	private static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName() + " ==");
		for (String text : visibleTexts(activity)) {
			System.out.println(text);
		}
	}

	/**
	 * The platform address the app uses: -Dfht.http.url when given, else the stand-in server started
	 * here (the app reads each setting once, when the class that holds it loads).
	 */
	public static synchronized String serverUrl() throws Exception {
		// Each Robolectric sandbox (one per test configuration) loads the app and this class anew, so each
		// starts its own stand-in unless the run points at an outside one, and points the settings at it
		// again before each of its tests (another sandbox's tests may have run in between).
		if (server == null && (System.getProperty("fht.http.url") == null || Boolean.getBoolean("fht.stub.inprocess"))) {
			server = StubServer.start(new File("stubs/server/data.json"), 0);
			System.setProperty("fht.stub.inprocess", "true");
		}
		// An outside stand-in given by -Dfht.http.url alone serves the other addresses at the same base.
		String base = server != null ? server.getHttpUrl() : System.getProperty("fht.http.url");
		String[][] settings = { { "fht.http.url", "" }, { "fht.update.url", "WebService.asmx" },
				{ "fht.aliyun.geocode.url", "regeocoding?type=111&l=" },
				{ "fht.tencent.geocode.url", "ws/geocoder/v1/?key=YOUR_TENCENT_MAP_KEY&location=" },
				{ "fht.tencent.translate.url", "ws/coord/v1/translate?type=1&key=YOUR_TENCENT_MAP_KEY&locations=" } };
		for (String[] setting : settings) {
			if (server != null || System.getProperty(setting[0]) == null) {
				System.setProperty(setting[0], base + setting[1]);
			}
		}
		return System.getProperty("fht.http.url");
	}

	/** The in-process stand-in server, or null when the run points at another one. */
	public static StubServer server() throws Exception {
		serverUrl();
		return server;
	}

	/** Resolves MAIN/LAUNCHER through the package manager and starts that activity. */
	public static Activity startLauncher() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(found.get(0).activityInfo.name);
		Activity activity = Robolectric.buildActivity(type, main).setup().get();
		ShadowLooper.idleMainLooper();
		return activity;
	}

	/**
	 * Fills the login form of the start page, presses login and waits for the result. Returns the
	 * activity the app starts (set up in the host), or null when it stays (a toast tells why).
	 */
	public static Activity login(Activity startPage, int userType, String name, String password) throws Exception {
		serverUrl();
		closeOpenMain();
		((TextView) startPage.findViewById(R.id.startpage_et_username)).setText(name);
		((TextView) startPage.findViewById(R.id.startpage_et_userpassword)).setText(password);
		startPage.findViewById(userType == 2 ? R.id.ly_startpage_rb_users : R.id.ly_startpage_rb_user).performClick();
		ShadowToast.reset();
		startPage.findViewById(R.id.startpage_submit).performClick();
		final Activity page = startPage;
		final Intent[] started = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				started[0] = shadowOf(page).getNextStartedActivity();
				return started[0] != null || ShadowToast.getLatestToast() != null;
			}
		}, 15000);
		if (started[0] == null) {
			return null;
		}
		Class<? extends Activity> type = Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class);
		Activity next = Robolectric.buildActivity(type, started[0]).setup().get();
		ShadowLooper.idleMainLooper();
		return next;
	}

	/**
	 * The tab fragments are process-wide singletons and Robolectric keeps the app's static state between
	 * tests, so a main screen left open by an earlier test still holds them; it is closed (paused,
	 * stopped, destroyed) before the next login, as the app itself keeps only one (singleTask).
	 */
	public static void closeOpenMain() {
		for (int i = 0; i < MainFragmentUtils.fragments.length; i++) {
			Activity a = MainFragmentUtils.fragments[i].getActivity();
			if (a != null && closed.add(a)) {
				Instrumentation in = ShadowInstrumentation.getInstrumentation();
				System.out.println("MainScreen: closing " + a);
				for (int step = 0; step < 3; step++) {
					try {
						if (step == 0) {
							in.callActivityOnPause(a);
						} else if (step == 1) {
							in.callActivityOnStop(a);
						} else {
							in.callActivityOnDestroy(a);
						}
					} catch (Throwable e) {
						// a receiver registered in an earlier test's application is unknown to
						// this one; the map SDK has no native part in the host, so its onDestroy
						// fails after the fragments are gone
						System.out.println("MainScreen: " + e);
					}
				}
				ShadowLooper.idleMainLooper();
			}
		}
	}

	private static final Set<Activity> closed = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());

	/** Runs the main looper's due tasks until the condition holds; false after timeoutMs. */
	public static boolean waitFor(Callable<Boolean> condition, long timeoutMs) throws Exception {
		long end = System.currentTimeMillis() + timeoutMs;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			if (condition.call()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}

	/** The texts and hints of the shown TextViews, in layout order. */
	public static List<String> visibleTexts(Activity activity) {
		List<String> out = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView) {
			TextView tv = (TextView) v;
			if (tv.getText().length() > 0) {
				out.add(tv.getText().toString());
			} else if (tv.getHint() != null) {
				out.add("[" + tv.getHint() + "]");
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}
}
