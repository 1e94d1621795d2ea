/*
 * Drives the main screen's TCP link to the platform's device endpoint under Robolectric. The tests
 * cover login and the queries that follow it, closing on pause, reconnecting on the network
 * broadcast and after the server drops the link, and releasing the connector after a refused
 * connect. They also cover delivering a location to listeners while one is removed, connecting
 * with Wi-Fi only, and showing a pushed alarm. DeviceLink does the waiting: it runs main-looper
 * tasks in real time, and it turns frames into "phone hexbody" strings, picked by message id.
 * Server records are changed under the server's lock and put back in finally blocks.
 */
package cn.zendenor.car.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Vibrator;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.zendenor.car.host.AppHost;
import cn.zendenor.car.socket.bean.MessageBean;
import cn.zendenor.car.socket.bean.MessageBeanCarLocation;
import cn.zendenor.car.socket.bean.MessageBeanFactory;
import cn.zendenor.car.socket.tcp.SocketAdminMina;
import cn.zendenor.car.socket.tcp.SocketListener;
import cn.zendenor.stubserver.DeviceServer;
import cn.zendenor.stubserver.StubServer;

import org.apache.mina.transport.socket.nio.NioSocketConnector;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** The device link of the main screen: session, polling, keep-alive, restart, alarm pushes. */
@RunWith(RobolectricTestRunner.class)
public class ActivityMainSocketTest {

	/**
	 * Dialogs stay in the shared shadow state, so each test dismisses whatever it left showing
	 * before the next one looks for its latest dialog.
	 */
	@After
	public void closeDialogs() throws Exception {
		DeviceLink.closeDialogs();
	}

	@Test
	public void linkComesUpOnTheNetworkBroadcastClosesOnPauseAndReconnectsAfterAnError() throws Exception {
		final DeviceServer device = DeviceLink.device();
		// Frames received before this point belong to earlier tests; counting from here limits the
		// checks to this login.
		final int from = device.received().size();
		ActivityMain main = DeviceLink.loginOnline(1, "粤B12345", "123456");
		// car login, then the online and location queries of the car
		assertTrue(DeviceLink.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// The phone number followed by a space, with nothing after it, means the frame's
				// body was empty.
				return DeviceLink.sent(0x8201, from).contains("013800138000 ");
			}
		}));
		// Exactly one frame with this id since from: a duplicate would fail the list equality.
		assertEquals(Arrays.asList("013800138000 "), DeviceLink.sent(0x8FE2, from));
		assertEquals("013800138000 ", DeviceLink.sent(0x8FE6, from).get(0));
		// the car's latest position, as the terminal reported it, on the car-state page
		MainScreen.tab(main, 2);
		// The check below relies on each value coming right after its label in the visible texts,
		// hence indexOf("纬度") + 1.
		List<String> texts = AppHost.visibleTexts(main);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("卫星时间", "2024-05-21 16:18:00")));
		assertTrue(texts.toString(), texts.get(texts.indexOf("纬度") + 1).startsWith("北纬:22.5"));

		Instrumentation in = ShadowInstrumentation.getInstrumentation();
		// Pause must leave no open link on the device side. Logins are counted only after that, so
		// any rise later proves a new session.
		in.callActivityOnPause(main);
		assertTrue(DeviceLink.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return device.openLinks() == 0;
			}
		}));
		final int logins = device.received(0x8FE2).size();
		in.callActivityOnResume(main);
		// After resume, the connectivity broadcast and the 5 s delay that networkUp moves past are
		// what bring the link up again.
		DeviceLink.networkUp();
		assertTrue(DeviceLink.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return device.received(0x8FE2).size() > logins;
			}
		}));

		// the platform drops the link: the app connects again 2 s later
		device.resetLinks();
		assertTrue(DeviceLink.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return device.openLinks() == 0;
			}
		}));
		// The real-time idle lets the closed link be reported to the main looper. Only then is the
		// clock moved 2 s to fire the reconnect, which must add a third login: one before resume,
		// one after it and one now, so more than logins + 1.
		DeviceLink.idle(300);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertTrue(DeviceLink.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return device.received(0x8FE2).size() > logins + 1 && device.openLinks() > 0;
			}
		}));
	}

	@Test
	public void aRefusedConnectReleasesItsConnector() throws Exception {
		StubServer server = AppHost.server();
		// Binding port 0 and closing it at once gives a port that was just free, so connects to it
		// are refused.
		ServerSocket gone = new ServerSocket(0);
		gone.close();
		Object port;
		synchronized (server) {
			// put returns the car's previous port, which the finally block writes back.
			port = server.findCar("13800138000").put("PHPort", String.valueOf(gone.getLocalPort()));
		}
		try {
			DeviceLink.login(1, "粤B12345", "123456");
			// the link of an earlier test is closed and its connector released
			final NioSocketConnector before = MapSteps.field(SocketAdminMina.getInstance(), "conn");
			assertTrue(DeviceLink.waitFor(() -> before == null || before.isDisposed()));
			DeviceLink.networkUp();
			assertTrue(DeviceLink.waitFor(() -> {
				NioSocketConnector conn = MapSteps.field(SocketAdminMina.getInstance(), "conn");
				// The refused attempt must have made its own connector and disposed of it.
				return conn != before && conn.isDisposed();
			}));
		} finally {
			synchronized (server) {
				server.findCar("13800138000").put("PHPort", port);
			}
		}
	}

	@Test
	public void aLocationReachesEveryListenerWhileAScreenRemovesAnother() throws Exception {
		DeviceLink.loginOnline(1, "粤B12345", "123456");
		// Three latches order the race: reading opens when the first listener holds a location,
		// removed releases it once other is gone, and reached opens when the last listener gets
		// that same location.
		final CountDownLatch reading = new CountDownLatch(1), removed = new CountDownLatch(1), reached = new CountDownLatch(1);
		final AtomicReference<MessageBean> held = new AtomicReference<MessageBean>();
		SocketAdminMina admin = SocketAdminMina.getInstance();
		// the first holds the delivery of one location until the other listener is gone
		admin.addSocketListener(new Located() {
			void located(MessageBean location) throws Exception {
				// compareAndSet lets only the first location be held; any later one passes
				// straight through.
				if (held.compareAndSet(null, location)) {
					reading.countDown();
					// The wait is bounded at 8 s, so a failure earlier in the test cannot block
					// the reader for ever.
					removed.await(8, TimeUnit.SECONDS);
				}
			}
		});
		Located other = new Located();
		admin.addSocketListener(other);
		admin.addSocketListener(new Located() {
			void located(MessageBean location) {
				if (location == held.get()) {
					reached.countDown();
				}
			}
		});
		admin.write(MessageBeanFactory.getLocation("13800138000"));
		assertTrue(reading.await(8, TimeUnit.SECONDS));
		// The listener is removed while delivery is paused part way through the list; the same
		// location must still reach the third listener.
		admin.removeSocketListener(other);
		removed.countDown();
		assertTrue(reached.await(8, TimeUnit.SECONDS));
	}

	/** A socket listener that hears locations only. */
	private static class Located implements SocketListener {
		/**
		 * Subclasses override this; by default a location is ignored.
		 */
		void located(MessageBean location) throws Exception {
		}

		public void read(MessageBean result, String phoneNum) {
			// Only car-location messages reach located; other reads are dropped.
			if (result instanceof MessageBeanCarLocation) {
				try {
					located(result);
				} catch (Exception e) {
					// Wrapped unchecked because read declares no checked exception.
					throw new IllegalStateException(e);
				}
			}
		}

		public void write(MessageBean msg) {
		}

		public void exception(Exception e) {
		}

		public void idle() {
		}
	}

	@Test
	public void linkComesUpOnAWifiOnlyDevice() throws Exception {
		// a tablet: Wi-Fi and no mobile radio
		ShadowConnectivityManager cm = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE));
		// Wi-Fi is marked connected and made the active network, and the mobile entry is cleared,
		// so the link must come up with no mobile network.
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		cm.setActiveNetworkInfo(wifi);
		// loginOnline throws if the title never shows the car online; that is the whole check of
		// this test.
		DeviceLink.loginOnline(1, "粤B12345", "123456");
	}

	@Test
	public void alarmPushedForTheCarBoundToThisPhoneVibratesAndOpensTheAlarmMap() throws Exception {
		// the platform has this phone bound for the alarms of 粤B67890 (its latest report has the emergency bit)
		StubServer server = AppHost.server();
		synchronized (server) {
			// Setting the car's bound id to this app's push registration id routes the alarm of
			// 13800138001 to this phone; the finally block resets it to empty.
			server.findCar("13800138001").put("AdPhoneId", JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication()));
		}
		try {
			final ActivityMain main = DeviceLink.loginOnline(1, "粤B67890", "654321");
			assertTrue(DeviceLink.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					// While the alarm is pending, the latest dialog may be null or some other
					// dialog, so each is tested before its text is read.
					Dialog d = ShadowDialog.getLatestDialog();
					return d != null && d.isShowing() && alarmText(d).contains("紧急报警");
				}
			}));
			Dialog alarm = ShadowDialog.getLatestDialog();
			assertEquals("你的爱车:粤B67890在：2024-05-20 15:16:00发生以下报警信息： 紧急报警,  请关注", alarmText(alarm));
			Vibrator vibrator = (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);
			// The alarm must also vibrate the phone for 500 ms.
			assertEquals(500, shadowOf(vibrator).getMilliseconds());

			// Clicking the message opens the alarm map, which is tab 6; the 300 ms idle lets the
			// switch run.
			content(alarm).performClick();
			DeviceLink.idle(300);
			assertEquals(6, main.getTabOnItemClickListener().getTab());
		} finally {
			synchronized (server) {
				server.findCar("13800138001").put("AdPhoneId", "");
			}
		}
	}

	private static TextView content(Dialog d) {
		// The dialog's text view is the first child of the window's content frame.
		return (TextView) ((ViewGroup) d.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
	}

	private static String alarmText(Dialog d) {
		Object v = ((ViewGroup) d.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
		// Gives empty text until the first child is a TextView, so waitFor keeps polling instead
		// of failing on a cast.
		return v instanceof TextView ? ((TextView) v).getText().toString() : "";
	}
}
