/*
 * Reads a vehicle online status from the first body byte, treating only the value 1 as online and
 * any other value as offline.
 */
package cn.zendenor.car.socket.bean;

import java.io.Serializable;

public class MessageBeanCarIsOnLine extends MessageBean implements Serializable {
	private static final long serialVersionUID = -4359611596673502062L;

	public MessageBeanCarIsOnLine(short message_id, String phone_num, byte[] message_body, short message_body_att,
			int messagePackageItem) {
		super(message_id, phone_num, message_body, message_body_att, messagePackageItem);
		// An empty or null body makes this read throw, and bytes after the first are not read.
		byte online = message_body[0];
		isOnline = online == 1;
	}

	boolean isOnline;

	public boolean isOnLine() {
		return isOnline;
	}

	public void setOnLine(boolean isOnline) {
		this.isOnline = isOnline;
	}

	@Override
	public String toString() {
		return super.toString() + "{\"isOnline\":\"" + isOnline + "\"}";
	}
}
