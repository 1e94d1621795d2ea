/*
 * Drives the remote-operation tab under Robolectric against the stub server, and checks both the
 * frames the simulated terminal receives and the toasts, dialogs and views the app shows in reply.
 * Each test logs in through DeviceLink, clicks a tab-3 button to open a dialog, fills it in, and
 * submits it with the helper. It then polls with DeviceLink.waitFor or moves the main looper clock
 * forward. Frames are counted from `from`, the size of the device's received list taken before the
 * action, so earlier frames never match. Tests that change the stub server's car record restore it
 * in a finally block, and every test ends by closing all dialogs.
 */
package cn.zendenor.car.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.brarano.fht.R;
import cn.zendenor.car.host.AppHost;
import cn.zendenor.car.utils.android.BitMapUtils;
import cn.zendenor.stubserver.DeviceServer;
import cn.zendenor.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Tab 3 (远程操作): each button's command reaches the terminal and its answer comes back. */
@RunWith(RobolectricTestRunner.class)
public class FragmentRemoteOperateTest {

	/**
	 * Prefix of every expected frame string below; the trailing space is part of what each
	 * DeviceLink.sent entry is compared with.
	 */
	private static final String TID = "013800138000 ";

	/** The car 粤B12345 logged in, on tab 3, with the link up. */
	private static ActivityMain remoteTab() throws Exception {
		// Callers start with the link already up, without the networkUp and waitOnline steps the
		// first test performs by hand; MainScreen.tab also idles the looper 300 ms after the tap.
		ActivityMain main = DeviceLink.loginOnline(1, "粤B12345", "123456");
		MainScreen.tab(main, 3);
		return main;
	}

	/** Clicks the button and returns the dialog it opens. */
	private static Dialog open(ActivityMain main, int button) {
		main.findViewById(button).performClick();
		// getLatestDialog gives the most recently created dialog, so it must be read right after
		// the click, before anything else opens one.
		return ShadowDialog.getLatestDialog();
	}

	/** The app's dialogs are process-wide (DialogUtils): none is left open for the next test. */
	@After
	public void closeDialogs() throws Exception {
		DeviceLink.closeDialogs();
	}

	/**
	 * Toasts are cleared first so the DeviceLink.toast checks that follow only see what this click
	 * produced.
	 */
	private static void submit(Dialog d) {
		ShadowToast.reset();
		d.findViewById(R.id.dialog_submit).performClick();
	}

	@Test
	public void textAndQuestionReachTheTerminalOnlyWhenItIsOnline() throws Exception {
		// Plain login leaves the terminal offline, so the first click on the text button must be
		// refused with the not-online toast instead of sending anything.
		ActivityMain main = DeviceLink.login(1, "粤B12345", "123456");
		MainScreen.tab(main, 3);
		main.findViewById(R.id.remote_text).performClick();
		assertTrue(DeviceLink.toast("当前车辆不在线"));

		// Only after the screen sees the car online is the baseline taken, so frames sent while
		// connecting are not counted.
		DeviceLink.networkUp();
		DeviceLink.waitOnline(main);
		int from = DeviceLink.device().received().size();
		Dialog d = open(main, R.id.remote_text);
		submit(d);
		// An empty text field is rejected before any frame goes out.
		assertTrue(DeviceLink.toast("文本信息不能为空"));
		((EditText) d.findViewById(R.id.remoteoperate_dialog_text_et)).setText("你好");
		((View) d.findViewById(R.id.remote_dispatch_dialog_tts_ct)).performClick();
		// The text was set and the TTS checkbox ticked just above; the frame check polls because
		// the toast can appear before the 0x8300 frame reaches the device.
		submit(d);
		assertTrue(DeviceLink.toast("文本信息已发送"));
		// flags (tts 0x08) + the GBK text
		assertTrue(DeviceLink.waitFor(() -> DeviceLink.sent(0x8300, from).contains(TID + "08C4E3BAC3")));

		// The items field takes one item per line, here two; question and the terminal's answer
		// come back together in one toast.
		d = open(main, R.id.remote_ask);
		((EditText) d.findViewById(R.id.remoteoperate_dialog_question_et)).setText("到了吗");
		((EditText) d.findViewById(R.id.remoteoperate_dialog_question_items_et)).setText("到了\n没到");
		submit(d);
		// the terminal answers with item 1
		assertTrue(DeviceLink.toast("发送的问题：到了吗\n收到终端应答:到了"));
	}

	@Test
	public void photoArrivesInPackagesOpensTheImageAndIsKept() throws Exception {
		final ActivityMain main = remoteTab();
		// Baseline for the 0x8801 check below, so only the capture request sent by this submit is
		// compared.
		int from = DeviceLink.device().received().size();
		Dialog d = open(main, R.id.remote_campturimage);
		submit(d);
		final TextView progress = (TextView) d.findViewById(R.id.dialog_camera_progress);
		// LinkedHashSet keeps each distinct progress text once in first-seen order, so
		// steps.get(0) is the earliest text the polling caught.
		final Set<String> seen = new LinkedHashSet<String>();
		// Every poll records the current text before testing for the final one, so intermediate
		// package counters are collected along the way.
		assertTrue(DeviceLink.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				seen.add(progress.getText().toString());
				return progress.getText().toString().equals("接收完成");
			}
		}));
		// channel 1, size 1, quality 3
		assertEquals(Arrays.asList(TID + "010001000000010388381D78"), DeviceLink.sent(0x8801, from));
		List<String> steps = new ArrayList<String>(seen);
		assertEquals("接收中...", steps.get(0));
		// Polling can skip steps, so only one text needs to match a counter such as "3/5  60%",
		// with 1 to 4 packages out of 5.
		boolean counted = false;
		for (String step : steps) {
			counted |= step.matches("[1-4]/5  [0-9]+%");
		}
		assertTrue(steps.toString(), counted);
		// The title-right text reaching 100% marks the image as fully received.
		assertTrue(DeviceLink.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) main.findViewById(R.id.fht_title_right)).getText().toString().equals("100%");
			}
		}));
		// the image dialog opens, and the photo is kept as a file
		Dialog image = ShadowDialog.getLatestDialog();
		// The image is shown in a new dialog, not in the capture dialog.
		assertNotSame(d, image);
		assertTrue(image.findViewById(R.id.main_dialog_image) != null);
		boolean saved = false;
		// The expected file name joins the plate and a timestamp, and the file must sit in a
		// directory named Image.
		for (File f : BitMapUtils.getCameraFiles(main)) {
			saved |= f.getName().equals("粤B12345_20240521161800.jpeg") && f.getParentFile().getName().equals("Image");
		}
		assertTrue(saved);

		// the title-right button shows it again; the history strip lists the kept photos
		image.dismiss();
		// With the image dismissed, clicking the title-right view must show it again.
		main.findViewById(R.id.fht_title_right).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();
		d = open(main, R.id.remote_campturimage);
		// Show-history fills the horizontal strip with at least the photo just saved.
		d.findViewById(R.id.dialog_camera_showhistory).performClick();
		ViewGroup strip = (ViewGroup) d.findViewById(R.id.dialog_camera_hsv);
		assertTrue(strip.isShown() && strip.getChildCount() >= 1);

		// a terminal that does not answer: 拍照失败 after 30 s
		StubServer server = AppHost.server();
		// The car record is edited under the server's lock, since the stub's own threads may read
		// it at the same time.
		synchronized (server) {
			server.findCar("13800138000").put("Available", "false");
		}
		try {
			submit(d);
			// idle(300) lets the request go out; moving the main clock on 30 s then lets the app's
			// capture timeout fire.
			DeviceLink.idle(300);
			ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
			assertTrue(DeviceLink.toast("拍照失败"));
			assertEquals("拍照失败", ((TextView) d.findViewById(R.id.dialog_camera_progress)).getText().toString());
		} finally {
			synchronized (server) {
				// Set back even when an assertion fails, so later tests find the terminal
				// answering.
				server.findCar("13800138000").put("Available", "true");
			}
		}
	}

	@Test
	public void controlButtonsWaitUnderTheOverlayForTheAnswerOrTenSeconds() throws Exception {
		ActivityMain main = remoteTab();
		View overlay = main.findViewById(R.id.remoteoperate_progress_layout);
		// Parallel arrays: the button, the title used in both the confirm question and the done
		// toast, and the expected "message-id body" pair.
		int[] buttons = { R.id.remote_car_lock_off, R.id.remote_car_lock_on, R.id.remote_car_oil_off,
				R.id.remote_car_oil_on, R.id.remote_car_electricity_off, R.id.remote_car_electricity_on };
		String[] titles = { "解防", "设防", "断油", "恢复油", "断电", "恢复电" };
		String[] commands = { "8500 00", "8500 01", "8F01 01000000", "8F01 02000000", "8F01 04000000", "8F01 08000000" };
		for (int i = 0; i < buttons.length; i++) {
			// Baseline per button, so each iteration checks only its own frame.
			int from = DeviceLink.device().received().size();
			Dialog d = open(main, buttons[i]);
			// The confirm question is the first child of the dialog's layout and quotes the title.
			assertEquals("确定发送:\"" + titles[i] + "\"指令吗?",
					((TextView) ((ViewGroup) d.findViewById(R.id.dialog_layout)).getChildAt(0)).getText().toString());
			submit(d);
			// The overlay is up right after submit and gone once the done toast has appeared.
			assertEquals(View.VISIBLE, overlay.getVisibility());
			assertTrue(titles[i] + ": " + ShadowToast.getTextOfLatestToast(), DeviceLink.toast("\"" + titles[i] + "\"处理完成"));
			assertEquals(View.GONE, overlay.getVisibility());
			// For example "8F01 04000000" splits into id 0x8F01 and body 04000000, and exactly one
			// such frame, TID + "04000000", must have been sent since `from`.
			String[] c = commands[i].split(" ");
			assertEquals(Arrays.asList(TID + c[1]), DeviceLink.sent(Integer.parseInt(c[0], 16), from));
		}

		// the terminal stops answering: 处理超时 after 10 s
		StubServer server = AppHost.server();
		synchronized (server) {
			server.findCar("13800138000").put("Available", "false");
		}
		try {
			submit(open(main, R.id.remote_car_lock_on));
			// After 500 ms without an answer the overlay is still up; moving the clock on 10 s
			// lets the timeout toast and hide it.
			DeviceLink.idle(500);
			assertEquals(View.VISIBLE, overlay.getVisibility());
			ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
			assertTrue(DeviceLink.toast("处理超时"));
			assertEquals(View.GONE, overlay.getVisibility());
		} finally {
			synchronized (server) {
				server.findCar("13800138000").put("Available", "true");
			}
		}
	}

	@Test
	public void phoneListenLocationRateResetAndUpgrade() throws Exception {
		ActivityMain main = remoteTab();
		DeviceServer device = DeviceLink.device();
		// One baseline serves the whole test, so later checks use contains or an index among all
		// frames of a message id.
		int from = device.received().size();
		Dialog d = open(main, R.id.remote_device_phone);
		EditText phone = (EditText) d.findViewById(R.id.remoteoperate_dialog_phone_et);
		// A 7-digit number fails the format check; the 11-digit one below passes.
		phone.setText("1380013");
		submit(d);
		assertTrue(DeviceLink.toast("手机号格式不正确"));
		phone.setText("13912345678");
		submit(d);
		assertTrue(DeviceLink.toast("电话已发送"));
		// Dial and listen both go out as 0x8400, in that order, and differ only in their first
		// body byte.
		d = open(main, R.id.remote_device_listener);
		((EditText) d.findViewById(R.id.remoteoperate_dialog_phone_et)).setText("13912345678");
		submit(d);
		assertTrue(DeviceLink.toast("监听已发送"));
		// the toast comes once the app has written the frame, which may still be on its way
		assertTrue(DeviceLink.waitFor(() -> DeviceLink.sent(0x8400, from)
				.equals(Arrays.asList(TID + "003133393132333435363738", TID + "013133393132333435363738"))));

		// location rate: 查询 shows the terminal's value, 确认 sets a new one
		StubServer server = AppHost.server();
		try {
			d = open(main, R.id.remote_car_terminal_location_get_rate);
			final EditText rate = (EditText) d.findViewById(R.id.remoteoperate_dialog_num_et);
			// In this dialog dialog_bg acts as the query button; the field is filled from the
			// terminal's answer, hence the polling.
			d.findViewById(R.id.dialog_bg).performClick();
			assertTrue(DeviceLink.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return rate.getText().toString().equals("30");
				}
			}));
			// Submitting 15 sends a 0x8103 parameter frame, checked by polling since the toast may
			// come first.
			rate.setText("15");
			submit(d);
			assertTrue(DeviceLink.toast("定位频率已发送"));
			assertTrue(DeviceLink.waitFor(new Callable<Boolean>() {
				public Boolean call() throws Exception {
					return DeviceLink.sent(0x8103, from).contains(TID + "0100000029040000000F");
				}
			}));
		} finally {
			synchronized (server) {
				// Removed in finally so the rate set here does not carry over to other tests.
				server.findCar("13800138000").remove("LocationRate");
			}
		}

		// Reset takes no input: after submit the dialog closes and a 0x8105 frame with body 04
		// goes out.
		d = open(main, R.id.remote_device_reset);
		submit(d);
		DeviceLink.idle(300);
		assertFalse(d.isShowing());
		assertTrue(DeviceLink.sent(0x8105, from).contains(TID + "04"));

		// upgrade: the firmware field takes the terminal's version, the progress comes over UDP
		d = open(main, R.id.remote_device_update);
		// The firmware field is filled from the version the terminal reports.
		final EditText firmware = (EditText) d.findViewById(R.id.remote_device_update_firmware_version);
		assertTrue(DeviceLink.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return firmware.getText().toString().equals("BD808-V2.1");
			}
		}));
		((EditText) d.findViewById(R.id.remote_device_update_socket_host)).setText("127.0.0.1");
		// a port too long for a number, or left empty, gets a toast
		EditText udpPort = (EditText) d.findViewById(R.id.remote_device_update_socket_udpport);
		// An 11-digit port cannot be parsed, so the query button gives a bad-port toast.
		udpPort.setText("80808080808");
		d.findViewById(R.id.dialog_bg).performClick();
		assertTrue(DeviceLink.toast("端口格式不正确"));
		// With a valid UDP port but no TCP port, submit is still refused.
		udpPort.setText(String.valueOf(device.getUdpPort()));
		submit(d);
		assertTrue(DeviceLink.toast("服务器地址或端口不能为空"));
		((EditText) d.findViewById(R.id.remote_device_update_socket_tcpport)).setText("7000");
		final TextView message = (TextView) d.findViewById(R.id.remote_device_update_download_message);
		// Querying with every field set shows a status line that begins with the terminal number.
		d.findViewById(R.id.dialog_bg).performClick();
		assertTrue(DeviceLink.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return message.getText().toString().startsWith("终端13800138000:");
			}
		}));
		// Submit starts the upgrade; the status text changes until it reads the finished message.
		submit(d);
		assertTrue(DeviceLink.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return message.getText().toString().equals("终端13800138000:升级完成");
			}
		}));
		// 01, then url;apn;user;pwd;host;tcp port;udp port;manufacturer;firmware;hardware;
		String host = DeviceLink.hex("127.0.0.1".getBytes("GBK"));
		String fw = DeviceLink.hex("BD808-V2.1".getBytes("GBK"));
		// Index 1 is the second 0x8105 frame since `from`; index 0 is the reset frame sent earlier
		// in this test.
		String body = DeviceLink.sent(0x8105, from).get(1);
		assertEquals(TID + "013B3B3B3B" + host + "3B1B583B" + String.format("%04X", device.getUdpPort()) + "3B3B" + fw + "3B3B", body);
	}

	@Test
	public void upgradeTakesATerminalVersionShorterThanTenCharactersWhole() throws Exception {
		StubServer server = AppHost.server();
		Object version;
		synchronized (server) {
			// put returns the previous value, kept so the finally block can restore the record
			// exactly.
			version = server.findCar("13800138000").put("TerminalVersion", "V2.1");
		}
		try {
			ActivityMain main = remoteTab();
			Dialog d = open(main, R.id.remote_device_update);
			final EditText firmware = (EditText) d.findViewById(R.id.remote_device_update_firmware_version);
			// A version of four characters, under ten, must appear in the field unchanged.
			assertTrue(DeviceLink.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return firmware.getText().toString().equals("V2.1");
				}
			}));
		} finally {
			synchronized (server) {
				server.findCar("13800138000").put("TerminalVersion", version);
			}
		}
	}
}
