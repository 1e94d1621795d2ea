package cn.zendenor.car.components;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import cn.brarano.fht.R;
import cn.zendenor.car.host.AppHost;
import cn.zendenor.car.socket.tcp.SocketAdminMina;
import cn.zendenor.stubserver.DeviceServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Test support for the device link: the stand-in platform's device endpoint, and the steps that
 * bring the app's TCP session up as on a device (the network broadcast, then the app's 5 s delay).
 */
class DeviceLink {

	static DeviceServer device() throws Exception {
		return AppHost.server().getDevice();
	}

	/** Sends the network broadcast and moves the clock past the app's connect delay. */
	static void networkUp() {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShadowLooper.idleMainLooper();
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
	}

	/**
	 * Logs in as in a new process: the listeners that main screens of earlier tests left on the
	 * process-wide socket (the app never removes its own) are dropped first.
	 */
	static ActivityMain login(int userType, String name, String password) throws Exception {
		AppHost.closeOpenMain();
		SocketAdminMina.getInstance().removeSocketListener(null);
		return MainScreen.login(userType, name, password);
	}

	/** Logs in, brings the link up and waits until the title shows the current car online. */
	static ActivityMain loginOnline(int userType, String name, String password) throws Exception {
		ActivityMain main = login(userType, name, password);
		networkUp();
		waitOnline(main);
		return main;
	}

	static void waitOnline(ActivityMain main) throws Exception {
		final TextView title = (TextView) main.findViewById(R.id.main_carno_tv);
		if (!waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return title.getText().toString().endsWith("(在线)");
			}
		})) {
			throw new AssertionError("not online: " + title.getText());
		}
	}

	/** Waits for this toast (the app posts its toasts). */
	static boolean toast(final String text) throws Exception {
		return waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** Runs the main looper's due tasks until the condition holds, 8 s (real time) at most. */
	static boolean waitFor(Callable<Boolean> condition) throws Exception {
		return AppHost.waitFor(condition, 8000);
	}

	/** Runs the main looper's due tasks for this long (real time; the clock stays). */
	static void idle(long ms) throws Exception {
		AppHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return false;
			}
		}, ms);
	}

	/** The frames with this id the device endpoint got from the app since index from, as "phone body". */
	static List<String> sent(int id, int from) throws Exception {
		List<String> l = new ArrayList<String>();
		List<DeviceServer.Frame> all = device().received();
		for (int i = from; i < all.size(); i++) {
			DeviceServer.Frame f = all.get(i);
			if (f.id == id) {
				l.add(f.phone + " " + hex(f.body));
			}
		}
		return l;
	}

	/** Dismisses every dialog still showing. */
	static void closeDialogs() throws Exception {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				d.dismiss();
			}
		}
		ShadowLooper.idleMainLooper();
	}

	static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02X", x));
		}
		return sb.toString();
	}
}
