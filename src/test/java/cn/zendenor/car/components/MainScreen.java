package cn.zendenor.car.components;

import android.widget.GridView;

import cn.brarano.fht.R;
import cn.zendenor.car.host.AppHost;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Test support for the main screen: login, tab taps and idling.
 */
class MainScreen {

	/** Logs in through the start page (AppHost closes a main screen still open first). */
	static ActivityMain login(int userType, String name, String password) throws Exception {
		return (ActivityMain) AppHost.login(AppHost.startLauncher(), userType, name, password);
	}

	/** Taps tab position on the tab bar, as the user does. */
	static void tab(ActivityMain main, int position) {
		GridView gv = (GridView) main.findViewById(R.id.ly_main_gv_gv1);
		gv.performItemClick(gv.getChildAt(position), position, position);
		idle(300);
	}

	/** Runs the main looper with its clock moved on by ms. */
	static void idle(long ms) {
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	/** Waits (moving the looper clock on) until the condition holds. */
	static boolean waitFor(final Callable<Boolean> condition) throws Exception {
		return AppHost.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				idle(100);
				return condition.call();
			}
		}, 15000);
	}
}
