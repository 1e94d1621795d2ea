/*
 * Callbacks fired by SocketAdminMina: errors, sent messages, received messages with their phone
 * number, and idle sessions.
 */
package cn.zendenor.car.socket.tcp;

import cn.zendenor.car.socket.bean.MessageBean;

/**
 * 消息监听器
 * 
 */
public interface SocketListener {
	public void exception(Exception e);

	public void write(MessageBean msg);

	public void read(MessageBean result,String phoneNum);

	public void idle();

}
