/*
 * Runs a single Apache MINA TCP client shared through a static instance. getConnection reuses a
 * live session or builds a new connector with logging, codec and keepalive filters, then blocks
 * until it connects to the host and port of the user's current car. ClientHandler relays session
 * events to the registered SocketListeners, and location messages are first converted to map
 * coordinates on a new thread. Heartbeats come from three places: the keepalive filter, the idle
 * callback, and messageReceived at most once a minute.
 */
package cn.zendenor.car.socket.tcp;

import cn.zendenor.car.bean.CarBean;
import cn.zendenor.car.bean.UserBean;
import cn.zendenor.car.map.utils.HttpMapME;
import cn.zendenor.car.socket.bean.MessageBean;
import cn.zendenor.car.socket.bean.MessageBeanCarLocation;
import cn.zendenor.car.socket.bean.MessageBeanFactory;
import cn.zendenor.car.socket.tcp.protocol.FhtTcpCumulativeProtocolDecoder;
import cn.zendenor.car.socket.tcp.protocol.FhtTcpProtocloEncoder;

import com.amap.api.maps.model.LatLng;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.keepalive.KeepAliveFilter;
import org.apache.mina.filter.keepalive.KeepAliveMessageFactory;
import org.apache.mina.filter.keepalive.KeepAliveRequestTimeoutHandler;
import org.apache.mina.filter.logging.LoggingFilter;
import org.apache.mina.transport.socket.DefaultSocketSessionConfig;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public class SocketAdminMina {
	private static SocketAdminMina instance = new SocketAdminMina();

	public static SocketAdminMina getInstance() {
		return instance;
	}

	/**
	 * CopyOnWriteArrayList lets MINA threads and the location threads iterate while listeners are
	 * added or removed; each loop sees a snapshot taken when it started.
	 */
	private List<SocketListener> Listeners = new CopyOnWriteArrayList<SocketListener>();
	private IoSession session;
	private NioSocketConnector conn;
	private ClientHandler clientHandler;
	private KeepAliveMessageFactoryImpl heartBeatFactory;
	private KeepAliveFilter heartFilter;

	private SocketAdminMina() {
	}

	/**
	 * 添加 socket监听器 很重要的东西
	 * 
	 * @param listener
	 */
	public void addSocketListener(SocketListener listener) {
		// contains uses equals, so adding an equal listener a second time is ignored.
		if (!Listeners.contains(listener)) {
			Listeners.add(listener);
		}
		printLog("AddSocketListenerSize:" + Listeners.size());
	}

	/**
	 * 如果Session 为null 或未连接, 就生成新的Session
	 * 
	 * @return Session
	 */
	
	public IoSession getConnection(UserBean ub) throws Exception {
		if (session != null && session.isConnected()) {
			printLog("session!=null");
			return session;
		}
		
		// Every reconnect creates a fresh connector. The old one is disposed only by the handler's
		// close and exception callbacks or the failure path below.
		conn = new NioSocketConnector();
		conn.setConnectTimeoutMillis(120000); // this is 2 mins
		
		// Filters added to the connector apply to sessions it creates later, so the chain must be
		// complete before connect is called.
		initFilter(ub);
		DefaultSocketSessionConfig config = (DefaultSocketSessionConfig) conn
				.getSessionConfig();
		config.setKeepAlive(true);
		config.setOobInline(true);
		config.setTcpNoDelay(true);
		config.setUseReadOperation(true);
		config.setMinReadBufferSize(4096);
		config.setReadBufferSize(4096);
		// After 10 seconds with no read or write, MINA raises BOTH_IDLE, which reaches sessionIdle
		// and sends a heartbeat.
		config.setIdleTime(IdleStatus.BOTH_IDLE, 10); // 十秒没操作，进入空闲 然后就会发心跳包
		// The handler is created once and keeps the first UserBean it was given; later calls with
		// another user still send heartbeats for the first one, as do the shared heartbeat factory
		// and filter.
		if (clientHandler == null) {
			clientHandler = new ClientHandler(ub);
		}

		conn.setHandler(clientHandler);
		CarBean cb = ub.getCurrentCarBean();
		ConnectFuture future = conn.connect(
				new InetSocketAddress(cb.getPHHost(), cb.getPHPort()));

		// Blocks the calling thread until the attempt finishes, which can take up to the 120000 ms
		// connect timeout.
		future.awaitUninterruptibly(); // 等待连接创建完成

		// On failure the new connector is disposed and a plain Exception with no message is
		// thrown, leaving the session field as it was.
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

	private void initFilter(UserBean ub) {
		conn.getFilterChain().addLast("logStart", new LoggingFilter());
		conn.getFilterChain()
				.addLast(
						"code",
						new ProtocolCodecFilter(new FhtTcpProtocloEncoder(),
								new FhtTcpCumulativeProtocolDecoder()));
		// Writes pass from the tail to the head of the chain, so heartbeat beans from the
		// keepalive filter go through the codec encoder before reaching the socket.
		conn.getFilterChain().addLast("heart", initHeartFilter(ub));
	}

	private KeepAliveFilter initHeartFilter(UserBean bean) {
		if (heartBeatFactory == null) {
			heartBeatFactory = new KeepAliveMessageFactoryImpl(bean);
		}
		if (heartFilter == null) {
			heartFilter = new KeepAliveFilter(heartBeatFactory,
					IdleStatus.BOTH_IDLE,
					KeepAliveRequestTimeoutHandler.LOG);

		}
		// 空闲事件继续向后传递
		heartFilter.setForwardEvent(true);
		// 发送频率
		heartFilter.setRequestInterval(20); // 20秒 没操作会发送心跳包
		return heartFilter;

	}

	class KeepAliveMessageFactoryImpl implements KeepAliveMessageFactory {
		UserBean bean;

		public KeepAliveMessageFactoryImpl(UserBean bean) {
			super();
			this.bean = bean;
		}

		/**
		 * Both checks return false, so no incoming message is consumed as a heartbeat and every
		 * one reaches the handler; a missing reply is only logged by the LOG timeout handler.
		 */
		@Override
		public boolean isRequest(IoSession session, Object message) {
			return false;
		}

		@Override
		public boolean isResponse(IoSession session, Object message) {
			return false;
		}

		@Override
		public Object getRequest(IoSession session) {
			// Builds a new heartbeat bean from the stored user each time the filter asks for one.
			return MessageBeanFactory.getHeart(bean);
		}

		@Override
		public Object getResponse(IoSession session, Object request) {
			// 永远不会被加到这里
			return null;
		}

	}

	/**
	 * 输出LOG
	 * 
	 * @param str
	 */
	private void printLog(String str) {
		System.out.println(str);
	}

	/**
	 * 移除 socket监听器 可以是一个指定的监听器 也可以是NULL即删除全部
	 * 
	 * @param listener
	 */
	public void removeSocketListener(SocketListener listener) {
		// A null argument clears every listener at once instead of removing one.
		if (listener == null) {
			Listeners.clear();
		} else {
			Listeners.remove(listener);
		}
		printLog("removeSocketListenerSize:" + Listeners.size());
	}

	/**
	 * 停止SOCKET
	 * 
	 * @throws IOException e
	 */
	public void stopSocket() throws IOException {
		// close(false) lets queued writes flush before closing. The field is not cleared, so the
		// next getConnection sees a disconnected session and reconnects.
		if (this.session != null && this.session.isConnected()) {
			this.session.close(false);
		}
	}

	/**
	 * 写入消息 给服务器端
	 * 
	 * @param bean 消息对象
	 * @return 会话已连接并已写入返回 true，否则 false
	 */
	public boolean write(MessageBean bean) {
		// MINA writes asynchronously, so true means the bean was queued on a connected session,
		// not that it was delivered; nothing is queued while disconnected.
		if (session != null && session.isConnected()) {
			session.write(bean);
			return true;
		} else {
			return false;

		}
	}

	class ClientHandler extends IoHandlerAdapter {
		/**
		 * Starts at 0 so the first received message always triggers a heartbeat.
		 */
		long receiverTimeStap = 0;
		private UserBean bean;

		public ClientHandler(UserBean heartBean) {
			super();
			this.bean = heartBean;
		}

		@Override
		public void exceptionCaught(IoSession session, Throwable cause)
				throws Exception {
			printLog("exceptionCaught");
			// Disposes the whole connector before telling listeners, so the session is unusable
			// until getConnection is called again.
			conn.dispose();
			for (SocketListener sl : Listeners) {
				sl.exception(new Exception(cause));
			}
		}

		@Override
		public void messageReceived(IoSession session, Object message)
				throws Exception {

			printLog("messageReceived:" + message.getClass().toString());

			// Messages that are not MessageBean instances are only logged and never reach
			// listeners.
			if (message instanceof MessageBean) {
				MessageBean mb = (MessageBean) message;
				String phoneNo=mb.getPhonenum();
				if (mb instanceof MessageBeanCarLocation) {
					correntCarLocationLatlngAndSend(mb,phoneNo);
				} else {
					for (SocketListener sl : Listeners) {
						sl.read(mb,phoneNo);
					}
				}
			}

			// With messages at t, t+30s and t+61s, only the ones at t and t+61s send a heartbeat,
			// because the stamp is reset only when more than 60000 ms have passed.
			if(System.currentTimeMillis()-receiverTimeStap>60000){ //1分钟
				receiverTimeStap= System.currentTimeMillis();
				write(MessageBeanFactory.getHeart(bean));
			}

		}

		private void correntCarLocationLatlngAndSend(final MessageBean mb,final String phoneNo) {
			final MessageBeanCarLocation location=(MessageBeanCarLocation)mb;
			// The coordinate lookup runs on its own thread so the MINA I/O thread is not blocked.
			// A location may therefore reach listeners after messages received later.
			new Thread(){public void run() {
				LatLng latlng = HttpMapME.getGBLatlng(location.getLat(),
						location.getLon());
				location.setAmapLatlng(latlng.latitude,latlng.longitude);
				for (SocketListener sl : Listeners) {
					sl.read(mb,phoneNo);
				}
			};}.start();
		}

		@Override
		public void messageSent(IoSession session, Object message)
				throws Exception {
			printLog("messageSent:" + message.getClass().toString());

			// Listeners are told after the send completes, and this includes heartbeats, since
			// those are MessageBean objects too.
			if (message instanceof MessageBean) {

				for (SocketListener sl : Listeners) {
					sl.write((MessageBean) message);
				}
			}
			super.messageSent(session, message);
		}

		@Override
		public void sessionClosed(IoSession session) throws Exception {
			printLog("sessionClosed");
			// Disposing here means a reconnect always goes through getConnection, which builds a
			// new connector.
			conn.dispose();
		}

		@Override
		public void sessionIdle(IoSession session, IdleStatus status)
				throws Exception {
			printLog("sessionIdle");
			for (SocketListener sl : Listeners) {
				sl.idle();
			}
			// Listeners see every idle event, but only BOTH_IDLE adds this heartbeat on top of the
			// one from the keepalive filter.
			if (status == IdleStatus.BOTH_IDLE){
			write(MessageBeanFactory.getHeart(bean));
			}

		}

		@Override
		public void sessionOpened(IoSession session) throws Exception {
			super.sessionOpened(session);
			printLog("sessionOpened");
		}

	}

}
