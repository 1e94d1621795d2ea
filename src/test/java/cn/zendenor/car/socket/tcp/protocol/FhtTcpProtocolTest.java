package cn.zendenor.car.socket.tcp.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.zendenor.car.bean.UserBean;
import cn.zendenor.car.components.FHTApplication;
import cn.zendenor.car.socket.bean.MessageBean;
import cn.zendenor.car.socket.bean.MessageBeanCarIsOnLine;
import cn.zendenor.car.socket.bean.MessageBeanCarLocation;
import cn.zendenor.car.socket.bean.MessageBeanMultimediaCarmra;
import cn.zendenor.car.socket.bean.MessageBeanTerminalVersion;
import cn.zendenor.car.socket.bean.MessageBeanUtils.MultimediaUtils;
import cn.zendenor.car.socket.bean.MessageBeanUtils.MultimediaUtils.SocketMultimediaState;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.filterchain.IoFilter.NextFilter;
import org.apache.mina.core.future.WriteFuture;
import org.apache.mina.core.service.DefaultTransportMetadata;
import org.apache.mina.core.session.DummySession;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.core.session.IoSessionConfig;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.List;

/** The 7E frame as the app writes and reads it: flags, escaping, checksum, BCD phone, bits, packages. */
@RunWith(RobolectricTestRunner.class)
public class FhtTcpProtocolTest {

	private final IoSession session = new DummySession();

	@After
	public void resetCamera() {
		MultimediaUtils.setState(SocketMultimediaState.CameraNull);
		MultimediaUtils.multi = null;
	}

	@Test
	public void encoderWritesFlagsBigEndianHeaderBcdPhoneAndEscapesEverythingBetweenTheFlags() throws Exception {
		// heartbeat: no body; checksum = XOR of header = C6
		assertEquals("7E8FE30000013800138000" + "0000C67E", encode(0x8FE3, 0, new byte[0]));
		// 7E and 7D inside the body become 7D 02 and 7D 01; the checksum is of the bytes before escaping
		assertEquals("7E830000020138001380000007" + "7D027D01" + "2F7E", encode(0x8300, 7, new byte[] { 0x7E, 0x7D }));
		// a checksum of 7E is escaped as well
		assertEquals("7E83000001013800138000" + "0000" + "567D027E", encode(0x8300, 0, new byte[] { 0x56 }));
	}

	@Test
	public void decoderUnescapesEachFrameOfAReadAndTakesTheElevenDigitPhone() throws Exception {
		// online answer, then a version text holding a 7E and a 7D, in one read
		List<Object> beans = decode("7E8FE60001013800138000000101C27E"
				+ "7E0F0A000301380013800000027D027D0141" + checksumOf("0F0A00030138001380000002" + "7E7D41") + "7E");
		assertEquals(2, beans.size());
		MessageBeanCarIsOnLine online = (MessageBeanCarIsOnLine) beans.get(0);
		assertEquals("13800138000", online.getPhonenum());
		assertTrue(online.isOnLine());
		assertEquals("\u007e}A", ((MessageBeanTerminalVersion) beans.get(1)).getVersion());
	}

	@Test
	public void aFrameSplitAcrossTwoReadsIsUnescapedOnce() throws Exception {
		// a TCP session, whose reads may end inside a frame
		DummySession tcp = new DummySession();
		tcp.setTransportMetadata(new DefaultTransportMetadata("mina", "dummy", false, true, SocketAddress.class,
				IoSessionConfig.class, Object.class));
		FhtTcpCumulativeProtocolDecoder decoder = new FhtTcpCumulativeProtocolDecoder();
		// a version text holding 7D 01 (sent as 7D 01 01); the first read ends before the checksum
		String frame = frame(0x0F0A, 0, 0, new byte[] { 0x7D, 0x01, 0x41 });
		assertTrue(decode(decoder, tcp, frame.substring(0, frame.length() - 4)).isEmpty());
		List<Object> beans = decode(decoder, tcp, frame.substring(frame.length() - 4));
		assertEquals("}\u0001A", ((MessageBeanTerminalVersion) beans.get(0)).getVersion());
	}

	@Test
	public void repliesPrintAndSerialize() throws Exception {
		FHTApplication.user = new UserBean();
		// a lock answer: the reply serial, then the position
		String fix = "00000000" + "00000003" + "0157FAFC" + "06CC62AC" + "0016" + "028A" + "0100" + "240521161800";
		Object lock = decode(frame(0x0500, 0, 0, bytes("0007" + fix))).get(0);
		new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(lock);
		// a parameter answer without the upload interval (item 0x29): one item 0x01 of one byte
		Object params = decode(frame(0x0104, 0, 0, bytes("0008" + "01" + "00000001" + "01" + "1E"))).get(0);
		assertTrue(params.toString().endsWith("null"));
	}

	@Test
	public void locationWordsMapTheirBitsMostSignificantByteFirst() throws Exception {
		FHTApplication.user = new UserBean();
		MessageBeanCarLocation a = location(0x00000003, 0x20001003);
		assertEquals("超速报警,紧急报警", a.getAlarmString());
		MessageBeanCarLocation.MessageBeanCarLocationState s = a.getMbcs();
		assertTrue(s.isCar_acc() && s.isCar_dingwei() && s.isCar_door_lock() && s.isCar_shefangstate());
		assertFalse(s.isCar_oid() || s.isCar_elec() || s.isCar_door_front() || s.isCar_zhongdongstate() || s.isCar_shache());
		// BCD time yyMMddHHmmss, latitude in 1e-6 degrees, speed in 0.1 km/h
		assertEquals("2024-05-21 16:18:00", a.getGpsTime());
		assertEquals(22.5431, a.getLat(), 1e-9);
		assertEquals(65, a.getSpeed());

		MessageBeanCarLocation b = location(0x88030100, 0x00422C00);
		assertEquals("电源报警,非法开门报警,非法点火报警,刹车报警,震动报警", b.getAlarmString());
		s = b.getMbcs();
		assertTrue(s.isCar_oid() && s.isCar_elec() && s.isCar_door_front() && s.isCar_zhongdongstate() && s.isCar_shache());
		assertFalse(s.isCar_acc() || s.isCar_dingwei() || s.isCar_door_lock() || s.isCar_shefangstate());
		assertFalse(location(0, 0).checkAlarm());
	}

	@Test
	public void photoPackagesAreJoinedInPackageOrderOnceTheRequestIsAccepted() throws Exception {
		MultimediaUtils.multi = null;
		byte[] head = new byte[36]; // media id, type, format, event, channel, location
		head[3] = 9;
		// before the terminal accepted the request, package 1 is not taken up
		assertTrue(decode(frame(0x0801, 3, 1, concat(head, new byte[] { 1, 2 }))).isEmpty());

		MultimediaUtils.setState(SocketMultimediaState.CameraCouldReceive);
		List<Object> beans = decode(frame(0x0801, 3, 1, concat(head, new byte[] { 1, 2 })));
		MessageBeanMultimediaCarmra photo = (MessageBeanMultimediaCarmra) beans.get(0);
		assertEquals(9, photo.getMultimediaID());
		assertEquals("1/3 33%", photo.getSimpleBean().getProgress());
		// package 3 before package 2; a package of another photo (other count) is left out
		assertSame(photo, decode(frame(0x0801, 3, 3, new byte[] { 0x7E })).get(0));
		decode(frame(0x0801, 4, 2, new byte[] { 8 }));
		assertFalse(photo.getSimpleBean().checkOver());
		assertNull(photo.getMultimediaContent()[1]);
		decode(frame(0x0801, 3, 2, new byte[] { 3, 4 }));
		assertTrue(photo.getSimpleBean().checkOver());
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		for (IoBuffer b : photo.getMultimediaContent()) {
			byte[] part = new byte[b.remaining()];
			b.get(part);
			jpeg.write(part);
		}
		assertArrayEquals(new byte[] { 1, 2, 3, 4, 0x7E }, jpeg.toByteArray());
	}

	// ------------------------------------------------------------------ helpers

	private String encode(int id, int serial, byte[] body) throws Exception {
		MessageBean mb = new MessageBean((short) id, "13800138000", body.length == 0 ? null : body, (short) body.length, 0);
		mb.setMessageBeanNo((short) serial);
		final List<Object> out = new ArrayList<Object>();
		new FhtTcpProtocloEncoder().encode(session, mb, new ProtocolEncoderOutput() {
			public void write(Object encoded) {
				out.add(encoded);
			}

			public void mergeAll() {
			}

			public WriteFuture flush() {
				return null;
			}
		});
		IoBuffer b = (IoBuffer) out.get(0);
		return b.getHexDump().replace(" ", "");
	}

	private List<Object> decode(String hex) throws Exception {
		return decode(new FhtTcpCumulativeProtocolDecoder(), session, hex);
	}

	private static List<Object> decode(FhtTcpCumulativeProtocolDecoder decoder, IoSession session, String hex) throws Exception {
		final List<Object> out = new ArrayList<Object>();
		decoder.decode(session, IoBuffer.wrap(bytes(hex)), new ProtocolDecoderOutput() {
			public void write(Object message) {
				out.add(message);
			}

			public void flush(NextFilter nextFilter, IoSession s) {
			}
		});
		return out;
	}

	private MessageBeanCarLocation location(int alarm, int state) throws Exception {
		String body = String.format("%08X%08X", alarm, state) + "0157FAFC" + "06CC62AC" + "0016" + "028A" + "0100" + "240521161800";
		return (MessageBeanCarLocation) decode(frame(0x0200, 0, 0, bytes(body))).get(0);
	}

	/** A frame as the platform sends it: header, package fields when split, body, checksum, escaped. */
	private static String frame(int id, int count, int index, byte[] body) {
		StringBuilder inner = new StringBuilder(String.format("%04X%04X013800138000%04X", id,
				body.length | (count > 0 ? 0x2000 : 0), 1));
		if (count > 0) {
			inner.append(String.format("%04X%04X", count, index));
		}
		inner.append(hex(body));
		StringBuilder escaped = new StringBuilder("7E");
		for (byte b : bytes(inner + checksumOf(inner.toString()))) {
			escaped.append(b == 0x7E ? "7D02" : b == 0x7D ? "7D01" : String.format("%02X", b));
		}
		return escaped.append("7E").toString();
	}

	private static String checksumOf(String hex) {
		int x = 0;
		for (byte b : bytes(hex)) {
			x ^= b;
		}
		return String.format("%02X", x & 0xFF);
	}

	private static byte[] concat(byte[] a, byte[] b) {
		byte[] c = new byte[a.length + b.length];
		System.arraycopy(a, 0, c, 0, a.length);
		System.arraycopy(b, 0, c, a.length, b.length);
		return c;
	}

	private static byte[] bytes(String hex) {
		byte[] b = new byte[hex.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}

	private static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02X", x));
		}
		return sb.toString();
	}
}
