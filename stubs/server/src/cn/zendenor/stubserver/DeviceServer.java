/*
 * Stand-in for the tracking platform's device endpoint: the TCP service that relays the app's
 * commands to the car terminals and their answers back (the 7E frame of the app's
 * cn.zendenor.car.socket package), and the UDP service that reports a terminal's upgrade progress.
 * It is a test tool, not part of the app. The terminals are played from the data file of the
 * StubServer it belongs to (cars, their GPS track and photos):
 *
 *   0x8FE1 / 0x8FE2 (login)   -> pushes a 0x0200 position (the latest track point) of each car of
 *                                the session; a point's Alarm field gives the alarm word
 *   0x8FE6 online query       -> 0x8FE6 [01] when the car is Available and has a track, else [00]
 *   0x8201 location query     -> 0x0201 serial + the car's latest track point
 *   0x8302 question           -> 0x0302 serial + the id of the first answer listed, 300 ms later
 *   0x8801 take a photo       -> 0x0001 (serial, 8801, 0) ~150 ms later, then the car's photo of
 *                                that channel (else its latest) in 0x0801 packages of 512 bytes
 *   0x8FE7 missing package    -> that 0x0801 package again
 *   0x8500 / 0x8F01 control   -> 0x0500 / 0x0F01 serial + the latest track point, 300 ms later
 *   0x8F0A terminal version   -> 0x0F0A GBK text: the car's TerminalVersion (a default if none)
 *   0x8104 terminal params    -> 0x0104 serial, 1 item: 0x29 (location rate, s) = LocationRate
 *   0x8103 set params         -> stores item 0x29 as the car's LocationRate
 *   0x8105 [01 ...] upgrade   -> starts the upgrade whose progress the UDP service reports
 *   0x8105 [04], 0x8300, 0x8400, 0x8FE3, 0x8FE5 are taken without an answer.
 * Answers carry the request's BCD phone. Only online cars answer. Each frame goes out in its own
 * write with a short pause after it, as a terminal link would deliver them.
 *
 * UDP: a datagram "*<tid>,A#" (GBK) registers its sender for that terminal's upgrade progress and
 * gets the current state back; once an upgrade starts, the progress texts are sent to every
 * registered address until 100%.
 *
 * Ports: attach() binds TCP to a free port, UDP to the same number when free, and writes the TCP
 * port into every car's PHPort, so the login answers point the app here.
 */
package cn.zendenor.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceServer {

	private static final Charset GBK = Charset.forName("GBK");
	private static final String DEFAULT_VERSION = "BD808-V2.1.0-20240501";
	private static final int DEFAULT_RATE = 30;
	/** Photo bytes per 0x0801 package (the body must stay under 1024). */
	private static final int PACKAGE_SIZE = 512;
	/** Pause after each frame, so the app reads every frame on its own. */
	private static final int FRAME_PAUSE_MS = 40;

	/** One frame as received: id, 12 BCD digits of the phone, serial, body. */
	public static class Frame {
		public final int id;
		public final String phone;
		public final int serial;
		public final byte[] body;

		Frame(int id, String phone, int serial, byte[] body) {
			this.id = id;
			this.phone = phone;
			this.serial = serial;
			this.body = body;
		}

		@Override
		public String toString() {
			return String.format("%04X %s #%d %s", id, phone, serial, hex(body));
		}
	}

	private final StubServer owner;
	private final ServerSocket tcp;
	private final DatagramSocket udp;
	private final List<Link> links = new CopyOnWriteArrayList<Link>();
	private final List<Frame> received = new CopyOnWriteArrayList<Frame>();
	/** Upgrade progress in percent by terminal; absent = no upgrade ordered. */
	private final Map<String, Integer> upgrades = Collections.synchronizedMap(new HashMap<String, Integer>());
	private final Map<String, Set<SocketAddress>> watchers = Collections
			.synchronizedMap(new HashMap<String, Set<SocketAddress>>());
	private volatile boolean stopped;

	private DeviceServer(StubServer owner, ServerSocket tcp, DatagramSocket udp) {
		this.owner = owner;
		this.tcp = tcp;
		this.udp = udp;
	}

	/** Binds both endpoints on the loopback address and points the cars' PHPort at the TCP one. */
	public static DeviceServer attach(StubServer owner) throws IOException {
		InetAddress lo = InetAddress.getLoopbackAddress();
		ServerSocket tcp = new ServerSocket(0, 50, lo);
		DatagramSocket udp;
		try {
			udp = new DatagramSocket(new InetSocketAddress(lo, tcp.getLocalPort()));
		} catch (IOException e) {
			udp = new DatagramSocket(new InetSocketAddress(lo, 0));
		}
		final DeviceServer server = new DeviceServer(owner, tcp, udp);
		synchronized (owner) {
			for (JSONObject car : StubServer.list(owner.getData(), "cars")) {
				car.put("PHPort", String.valueOf(tcp.getLocalPort()));
			}
		}
		daemon("device-tcp", new Runnable() {
			public void run() {
				server.acceptLoop();
			}
		});
		daemon("device-udp", new Runnable() {
			public void run() {
				server.udpLoop();
			}
		});
		return server;
	}

	public int getTcpPort() {
		return tcp.getLocalPort();
	}

	public int getUdpPort() {
		return udp.getLocalPort();
	}

	/** Every frame received so far, in order. */
	public List<Frame> received() {
		return new ArrayList<Frame>(received);
	}

	/** The frames received with this message id. */
	public List<Frame> received(int id) {
		List<Frame> l = new ArrayList<Frame>();
		for (Frame f : received) {
			if (f.id == id) {
				l.add(f);
			}
		}
		return l;
	}

	/** Number of app connections open now. */
	public int openLinks() {
		int n = 0;
		for (Link l : links) {
			n += l.socket.isClosed() ? 0 : 1;
		}
		return n;
	}

	/** Drops every app connection with a reset, as a failing platform link does. */
	public void resetLinks() {
		for (Link l : links) {
			try {
				l.socket.setSoLinger(true, 0);
			} catch (IOException e) {
			}
			l.close();
		}
	}

	public void stop() {
		stopped = true;
		try {
			tcp.close();
		} catch (IOException e) {
		}
		udp.close();
		for (Link l : links) {
			l.close();
		}
	}

	// ------------------------------------------------------------------ frame

	/** 7E | id | attr | phone | serial | [count, index] | body | xor | 7E, the middle escaped. */
	public static byte[] encode(int id, byte[] phone6, int serial, int pkgCount, int pkgIndex, byte[] body) {
		ByteBuffer b = ByteBuffer.allocate(16 + body.length + 1);
		b.putShort((short) id);
		b.putShort((short) (body.length & 0x3FF | (pkgCount > 0 ? 0x2000 : 0)));
		b.put(phone6);
		b.putShort((short) serial);
		if (pkgCount > 0) {
			b.putShort((short) pkgCount);
			b.putShort((short) pkgIndex);
		}
		b.put(body);
		byte x = 0;
		for (int i = 0; i < b.position(); i++) {
			x ^= b.get(i);
		}
		b.put(x);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0x7E);
		for (int i = 0; i < b.position(); i++) {
			int v = b.get(i) & 0xFF;
			if (v == 0x7E || v == 0x7D) {
				out.write(0x7D);
				out.write(v == 0x7E ? 0x02 : 0x01);
			} else {
				out.write(v);
			}
		}
		out.write(0x7E);
		return out.toByteArray();
	}

	/** The unescaped content between two flags, or null when it is no well-formed frame. */
	static Frame decode(byte[] escaped) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < escaped.length; i++) {
			int v = escaped[i] & 0xFF;
			if (v == 0x7D && i + 1 < escaped.length && (escaped[i + 1] == 1 || escaped[i + 1] == 2)) {
				out.write(escaped[++i] == 2 ? 0x7E : 0x7D);
			} else {
				out.write(v);
			}
		}
		byte[] f = out.toByteArray();
		if (f.length < 13) {
			return null;
		}
		ByteBuffer b = ByteBuffer.wrap(f);
		int id = b.getShort() & 0xFFFF;
		int attr = b.getShort() & 0xFFFF;
		byte[] phone = new byte[6];
		b.get(phone);
		int serial = b.getShort() & 0xFFFF;
		if ((attr & 0x2000) != 0) {
			b.getInt();
		}
		int len = attr & 0x3FF;
		if (b.remaining() != len + 1) {
			return null;
		}
		byte[] body = new byte[len];
		b.get(body);
		return new Frame(id, bcd(phone), serial, body);
	}

	private static String bcd(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append((x >> 4) & 0xF).append(x & 0xF);
		}
		return sb.toString();
	}

	private static byte[] bcd(String digits) {
		String s = digits;
		while (s.length() < 12) {
			s = "0" + s;
		}
		byte[] b = new byte[6];
		for (int i = 0; i < 6; i++) {
			b[i] = (byte) (((s.charAt(2 * i) - '0') << 4) | (s.charAt(2 * i + 1) - '0'));
		}
		return b;
	}

	private static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < b.length && i < 48; i++) {
			sb.append(String.format("%02X", b[i]));
		}
		return b.length > 48 ? sb + "…(" + b.length + ")" : sb.toString();
	}

	// ------------------------------------------------------------------ TCP

	private void acceptLoop() {
		while (!stopped) {
			try {
				Socket s = tcp.accept();
				s.setTcpNoDelay(true);
				final Link link = new Link(s);
				links.add(link);
				daemon("device-link", new Runnable() {
					public void run() {
						link.readLoop();
					}
				});
			} catch (IOException e) {
				if (!stopped) {
					e.printStackTrace();
				}
			}
		}
	}

	/** One app connection. */
	private class Link {
		final Socket socket;
		private final OutputStream out;
		private int serial;
		/** The packages of the last photo sent and its phone (for 0x8FE7). */
		private volatile List<byte[]> photo;
		private volatile byte[] photoPhone;

		Link(Socket socket) throws IOException {
			this.socket = socket;
			this.out = socket.getOutputStream();
		}

		void readLoop() {
			try {
				InputStream in = socket.getInputStream();
				ByteArrayOutputStream cur = null;
				int v;
				while ((v = in.read()) >= 0) {
					if (v == 0x7E) {
						if (cur != null && cur.size() > 0) {
							Frame f = decode(cur.toByteArray());
							cur = null;
							if (f != null) {
								received.add(f);
								log("<- " + f);
								handle(f);
							}
						} else {
							cur = new ByteArrayOutputStream();
						}
					} else if (cur != null) {
						cur.write(v);
					}
				}
			} catch (IOException e) {
				// the app closed the link
			} catch (RuntimeException e) {
				e.printStackTrace();
			} finally {
				close();
			}
		}

		void close() {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}

		/** Writes one frame and pauses, so no two frames share a read on the other side. */
		synchronized void send(int id, byte[] phone6, int pkgCount, int pkgIndex, byte[] body) {
			try {
				byte[] frame = encode(id, phone6, serial++, pkgCount, pkgIndex, body);
				out.write(frame);
				out.flush();
				log(String.format("-> %04X %s %s", id, bcd(phone6), hex(body)));
				Thread.sleep(FRAME_PAUSE_MS);
			} catch (IOException e) {
				close();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}

		private void handle(final Frame f) {
			final byte[] phone = bcd(f.phone);
			JSONObject car = car(f.phone);
			switch (f.id) {
			case 0x8FE2: // car login
				pushLater(car == null ? Collections.<JSONObject> emptyList() : Collections.singletonList(car));
				return;
			case 0x8FE1: // user login: the group's cars
				pushLater(groupCars(f.body.length >= 4 ? ByteBuffer.wrap(f.body).getInt() : -1));
				return;
			case 0x8FE6:
				send(0x8FE6, phone, 0, 0, new byte[] { (byte) (online(car) ? 1 : 0) });
				return;
			case 0x8105:
				if (f.body.length > 0 && f.body[0] == 1 && car != null) {
					startUpgrade(tid(car));
				}
				return;
			case 0x8103:
				setRate(car, f.body);
				return;
			default:
				break;
			}
			if (!online(car)) {
				return; // the terminal does not answer
			}
			ByteBuffer b;
			switch (f.id) {
			case 0x8201:
				send(0x0201, phone, 0, 0, replyWithPosition(f.serial, car));
				break;
			case 0x8500: // the terminal carries the control out a moment later
			case 0x8F01:
				daemon("device-control", new Runnable() {
					public void run() {
						pause(300);
						send(f.id == 0x8500 ? 0x0500 : 0x0F01, phone, 0, 0, replyWithPosition(f.serial, car));
					}
				});
				break;
			case 0x8302: // the driver picks the first answer a moment later
				// body: flags, question length, question, then the answers (id, length, text)
				final byte first = f.body[2 + (f.body[1] & 0xFF)];
				daemon("device-answer", new Runnable() {
					public void run() {
						pause(300);
						send(0x0302, phone, 0, 0, ByteBuffer.allocate(3).putShort((short) f.serial).put(first).array());
					}
				});
				break;
			case 0x8F0A:
				String version;
				synchronized (owner) {
					version = car.getString("TerminalVersion");
				}
				send(0x0F0A, phone, 0, 0, (version == null ? DEFAULT_VERSION : version).getBytes(GBK));
				break;
			case 0x8104:
				b = ByteBuffer.allocate(12);
				b.putShort((short) f.serial).put((byte) 1).putInt(0x29).put((byte) 4).putInt(rate(car));
				send(0x0104, phone, 0, 0, b.array());
				break;
			case 0x8801:
				takePhoto(f, car, phone);
				break;
			case 0x8FE7:
				if (f.body.length >= 4) {
					resendPackage(ByteBuffer.wrap(f.body).getShort(2));
				}
				break;
			default:
				break; // 0x8300, 0x8400, 0x8FE3, 0x8FE5: taken
			}
		}

		/** Positions of these cars, a moment after login (the app registers its listeners first). */
		private void pushLater(final List<JSONObject> cars) {
			daemon("device-push", new Runnable() {
				public void run() {
					pause(200);
					for (JSONObject car : cars) {
						byte[] pos = position(car);
						if (pos != null && online(car)) {
							send(0x0200, bcd(tid(car)), 0, 0, pos);
						}
					}
				}
			});
		}

		private void takePhoto(final Frame f, final JSONObject car, final byte[] phone) {
			final int channel = f.body.length > 0 ? f.body[0] : 1;
			daemon("device-photo", new Runnable() {
				public void run() {
					pause(150);
					send(0x0001, phone, 0, 0,
							ByteBuffer.allocate(5).putShort((short) f.serial).putShort((short) 0x8801).put((byte) 0).array());
					JSONObject media = photo(car, channel);
					if (media == null) {
						return;
					}
					byte[] jpeg = Base64.getDecoder().decode(media.getString("Img"));
					byte[] pos = position(car);
					int mediaId = Integer.parseInt(media.getString("ID"));
					List<byte[]> packages = new ArrayList<byte[]>();
					ByteBuffer first = ByteBuffer.allocate(8 + 28 + Math.min(PACKAGE_SIZE, jpeg.length));
					first.putInt(mediaId).put((byte) 0).put((byte) 0).put((byte) 0).put((byte) channel).put(pos);
					first.put(jpeg, 0, first.remaining());
					packages.add(first.array());
					for (int at = first.capacity() - 36; at < jpeg.length; at += PACKAGE_SIZE) {
						packages.add(java.util.Arrays.copyOfRange(jpeg, at, Math.min(jpeg.length, at + PACKAGE_SIZE)));
					}
					photo = packages;
					photoPhone = phone;
					pause(150);
					for (int i = 0; i < packages.size(); i++) {
						send(0x0801, phone, packages.size(), i + 1, packages.get(i));
					}
				}
			});
		}

		private void resendPackage(int index) {
			List<byte[]> p = photo;
			if (p != null && index >= 1 && index <= p.size()) {
				send(0x0801, photoPhone, p.size(), index, p.get(index - 1));
			}
		}
	}

	// ------------------------------------------------------------------ data

	/** The car whose terminal number is these 12 BCD digits (the number left-padded with 0). */
	private JSONObject car(String phone12) {
		synchronized (owner) {
			for (JSONObject c : StubServer.list(owner.getData(), "cars")) {
				if (bcd(bcd(c.getString("TerminalID"))).equals(phone12)) {
					return c;
				}
			}
		}
		return null;
	}

	private List<JSONObject> groupCars(int userId) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		synchronized (owner) {
			for (JSONObject g : StubServer.list(owner.getData(), "groups")) {
				if (g.getIntValue("UserID") == userId) {
					l.addAll(owner.carsOf(g));
				}
			}
		}
		return l;
	}

	private String tid(JSONObject car) {
		synchronized (owner) {
			return car.getString("TerminalID");
		}
	}

	/** A terminal is online when its car is in service and it has reported positions. */
	private boolean online(JSONObject car) {
		if (car == null) {
			return false;
		}
		synchronized (owner) {
			JSONArray gps = car.getJSONArray("gps");
			return "true".equalsIgnoreCase(car.getString("Available")) && gps != null && gps.size() > 0;
		}
	}

	private JSONObject latest(JSONObject car) {
		synchronized (owner) {
			return StubServer.latestGps(car);
		}
	}

	/** The 28-byte location of the car's latest track point, or null without a track. */
	private byte[] position(JSONObject car) {
		JSONObject p = car == null ? null : latest(car);
		if (p == null) {
			return null;
		}
		synchronized (owner) {
			ByteBuffer b = ByteBuffer.allocate(28);
			b.putInt(p.getIntValue("Alarm"));
			b.putInt(p.getIntValue("Status"));
			b.putInt(p.getIntValue("Latitude"));
			b.putInt(p.getIntValue("Longitude"));
			b.putShort((short) p.getIntValue("Elevation"));
			b.putShort((short) Math.round(p.getDoubleValue("Speed") * 10));
			b.putShort((short) p.getIntValue("Direction"));
			// "2024-05-21 16:18:00" -> 240521161800
			b.put(bcd(p.getString("GPSTime").replaceAll("\\D", "").substring(2, 14)));
			return b.array();
		}
	}

	private byte[] replyWithPosition(int serial, JSONObject car) {
		byte[] pos = position(car);
		return ByteBuffer.allocate(2 + pos.length).putShort((short) serial).put(pos).array();
	}

	/** The photo of this channel (else any), the latest by time. */
	private JSONObject photo(JSONObject car, int channel) {
		synchronized (owner) {
			JSONObject best = null;
			for (int pass = 0; pass < 2 && best == null; pass++) {
				for (JSONObject m : StubServer.list(car, "media")) {
					if ((pass == 1 || m.getIntValue("MMChannel") == channel)
							&& (best == null || m.getString("GPSTime").compareTo(best.getString("GPSTime")) > 0)) {
						best = m;
					}
				}
			}
			return best;
		}
	}

	private int rate(JSONObject car) {
		synchronized (owner) {
			Integer r = car.getInteger("LocationRate");
			return r == null ? DEFAULT_RATE : r;
		}
	}

	/** 0x8103: count, then {id u32, len u8, value}; item 0x29 is the location rate. */
	private void setRate(JSONObject car, byte[] body) {
		if (car == null || body.length < 1) {
			return;
		}
		ByteBuffer b = ByteBuffer.wrap(body);
		int n = b.get() & 0xFF;
		for (int i = 0; i < n && b.remaining() >= 5; i++) {
			int id = b.getInt();
			int len = b.get() & 0xFF;
			if (len > b.remaining()) {
				return;
			}
			if (id == 0x29 && len == 4) {
				int value = b.getInt();
				synchronized (owner) {
					car.put("LocationRate", value);
				}
			} else {
				b.position(b.position() + len);
			}
		}
	}

	// ------------------------------------------------------------------ UDP

	private void udpLoop() {
		Pattern query = Pattern.compile("\\*(\\d+),A#");
		byte[] buf = new byte[1024];
		while (!stopped) {
			try {
				DatagramPacket p = new DatagramPacket(buf, buf.length);
				udp.receive(p);
				String text = new String(p.getData(), 0, p.getLength(), GBK);
				log("udp <- " + text);
				Matcher m = query.matcher(text);
				if (m.find()) {
					String tid = m.group(1);
					Set<SocketAddress> set;
					synchronized (watchers) {
						set = watchers.get(tid);
						if (set == null) {
							set = new CopyOnWriteArraySet<SocketAddress>();
							watchers.put(tid, set);
						}
					}
					set.add(p.getSocketAddress());
					sendUdp(p.getSocketAddress(), progressText(tid));
				}
			} catch (IOException e) {
				if (!stopped) {
					e.printStackTrace();
				}
			}
		}
	}

	private String progressText(String tid) {
		Integer p = upgrades.get(tid);
		if (p == null) {
			return "终端" + tid + ":无升级任务";
		}
		return p >= 100 ? "终端" + tid + ":升级完成" : "终端" + tid + ":正在下载升级包 " + p + "%";
	}

	/** Runs the upgrade: the progress goes to every watcher of the terminal in steps of 25%. */
	private void startUpgrade(final String tid) {
		upgrades.put(tid, 0);
		daemon("device-upgrade", new Runnable() {
			public void run() {
				for (int p = 0; p <= 100 && !stopped; p += 25) {
					upgrades.put(tid, p);
					Set<SocketAddress> set = watchers.get(tid);
					if (set != null) {
						for (SocketAddress a : set) {
							sendUdp(a, progressText(tid));
						}
					}
					pause(300);
				}
			}
		});
	}

	private void sendUdp(SocketAddress to, String text) {
		try {
			byte[] b = text.getBytes(GBK);
			udp.send(new DatagramPacket(b, b.length, to));
			log("udp -> " + text);
		} catch (IOException e) {
			// the watcher is gone
		}
	}

	// ------------------------------------------------------------------ helpers

	private void log(String s) {
		if (owner.log) {
			System.out.println("device " + s);
		}
	}

	private static void pause(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private static void daemon(String name, Runnable r) {
		Thread t = new Thread(r, name);
		t.setDaemon(true);
		t.start();
	}
}
