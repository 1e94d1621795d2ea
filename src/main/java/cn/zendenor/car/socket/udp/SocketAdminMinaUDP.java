/*
 * Keeps one UDP session to a host and fans its traffic out to registered UDPReceiver listeners.
 * getConnection reuses a connected session or builds a new connector, and must succeed before
 * write() can send anything; write() returns false otherwise. The handler passes each received
 * datagram and each sent buffer, decoded as GBK, to every listener, and disposes the connector
 * when the session closes or fails, after which isConnect() turns false and getConnection builds a
 * fresh one.
 */
package cn.zendenor.car.socket.udp;

import cn.zendenor.car.socket.udp.DeviceUpdateSocket.UDPReceiver;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.logging.LoggingFilter;
import org.apache.mina.transport.socket.DefaultDatagramSessionConfig;
import org.apache.mina.transport.socket.nio.NioDatagramConnector;

/**
 * Eagerly created singleton wrapping one MINA UDP connector and its session. Listeners are kept in
 * a copy-on-write list, so the I/O thread can walk it while a screen adds or removes one.
 */
public class SocketAdminMinaUDP {
	private static SocketAdminMinaUDP instance = new SocketAdminMinaUDP();
	private List<UDPReceiver> Listeners = new CopyOnWriteArrayList<UDPReceiver>();
	private ClientHandler clientHandler;
	private NioDatagramConnector conn;
	private IoSession session;
	public static SocketAdminMinaUDP getInstance(){
		return instance;
	}
	private SocketAdminMinaUDP(){

	}
	public void addSocketListener(UDPReceiver listener) {
		if (!Listeners.contains(listener)) {
			Listeners.add(listener);
		}
		printLog("AddSocketListenerSize:"+Listeners.size());
	}


	/**
	 * Blocks until the connect attempt ends, up to the two-minute timeout. A new connector, with a
	 * logging filter, 4 KiB read buffers and a 10-second idle time, is made on each call that
	 * finds no connected session. On failure the connector is disposed and a plain Exception
	 * without message is thrown.
	 */
	public IoSession getConnection(String host, int port) throws Exception {
		if (session != null) {
			if (session.isConnected()) {
				printLog("session!=null");
				return session;
			}
		}
			conn = new NioDatagramConnector();
			conn.setConnectTimeoutMillis(2 * 60 * 1000);
			initFilter();
			DefaultDatagramSessionConfig config = (DefaultDatagramSessionConfig) conn.getSessionConfig();
			config.setUseReadOperation(true);
			config.setMinReadBufferSize(4 * 1024);
			config.setReadBufferSize(4 * 1024);
			config.setIdleTime(IdleStatus.BOTH_IDLE, 10);
			if (clientHandler == null) {
				clientHandler = new ClientHandler();
			}
			conn.setHandler(clientHandler);
			ConnectFuture future = conn.connect(new InetSocketAddress(host,
					port));
			future.awaitUninterruptibly();
			if (future.isDone() && !future.isConnected()) {
				System.out.println("future.isDone() future.isConnected()");
				conn.dispose();
				throw new Exception();
			}
			session = future.getSession();

		return session;
	}

	public int getSessionCount() {
		return conn != null ? conn.getManagedSessionCount() : 0;
	}

	private void initFilter() {
		conn.getFilterChain().addLast("logStart", new LoggingFilter());
	}

	public boolean isConnect() {
		return session != null && session.isConnected();
	}

	private void printLog(String str) {
		System.out.println("SocketAdminMinaUDP:"+str);
	}

	/**
	 * A null argument removes every listener.
	 */
	public void removeSocketListener(UDPReceiver listener) {
		if(listener==null){
			Listeners.clear();
		}else {
			Listeners.remove(listener);
		}
		printLog("removeSocketListenerSize:"+Listeners.size());
	}

	public void stopSocket() throws IOException {
		if (session != null) {
			if (session.isConnected()) {
				// close(false) lets queued writes go out before the session closes.
				session.close(false);
			}
		}
	}

	/**
	 * true only means the bytes were queued on a connected session, not that they arrived.
	 */
	public boolean write(String str)
			throws UnsupportedEncodingException {
		if (session != null) {
			if (session.isConnected()) {
				session.write(IoBuffer.wrap(str.getBytes("GBK")));
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	class ClientHandler extends IoHandlerAdapter {
		public ClientHandler() {
		}

		@Override
		public void exceptionCaught(IoSession session, Throwable cause)
				throws Exception {
			printLog("exceptionCaught");
			// Disposes the connector first, then hands every listener the cause wrapped in a new
			// Exception.
			conn.dispose();
			for (UDPReceiver listener : Listeners) {
				listener.exception(new Exception(cause));
			}
		}

		@Override
		public void messageReceived(IoSession session, Object message)
				throws Exception {
			printLog("messageReceived:"+message.getClass().toString());
			IoBuffer ib= (IoBuffer) message;
			// Decodes the backing array from index 0 up to the limit as GBK; every listener gets
			// the same string.
			String result=new String(ib.array(),0, ib.limit(),"GBK");
			printLog(result);

			for (UDPReceiver listener : Listeners) {
				listener.read(result);
				printLog("ib:"+ib);
			}
		}

		@Override
		public void messageSent(IoSession session, Object message)
				throws Exception {
			printLog("messageSent:"+message.getClass().toString());
			super.messageSent(session, message);
			// Only IoBuffer messages are reported; write() always sends one, so each sent string
			// reaches every listener's write callback.
			if(message instanceof IoBuffer){
				IoBuffer ib= (IoBuffer) message;
				String result=new String(ib.array(),0, ib.limit(),"GBK");
				for (UDPReceiver listener : Listeners) {
					listener.write(result);
				}
				printLog("ib:"+ib);
			}
		}

		@Override
		public void sessionClosed(IoSession session) throws Exception {
			printLog("sessionClosed");
			// Disposing here leaves isConnect() false, so the next getConnection builds a new
			// connector.
			conn.dispose();
		}

		@Override
		public void sessionIdle(IoSession session, IdleStatus status)
				throws Exception {
			printLog("sessionIdle");
		}

		@Override
		public void sessionOpened(IoSession session) throws Exception {
			super.sessionOpened(session);
			printLog("sessionOpened");
		}
	}
}
