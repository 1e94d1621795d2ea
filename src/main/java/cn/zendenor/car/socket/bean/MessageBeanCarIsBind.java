/*
 * Reads a vehicle binding status from the first body byte: only the value 1 means bound, and any
 * other value means not bound.
 */
package cn.zendenor.car.socket.bean;

import java.io.Serializable;

public class MessageBeanCarIsBind extends MessageBean implements Serializable {
	private static final long serialVersionUID = -4359611596673502062L;

	public MessageBeanCarIsBind(short message_id, String phone_num, byte[] message_body, short message_body_att,
			int messagePackageItem) {
		super(message_id, phone_num, message_body, message_body_att, messagePackageItem);
		// An empty or null body makes this read throw, and bytes after the first are ignored.
		byte bind = message_body[0];
		isBind = bind == 1;
	}

	boolean isBind;

	public boolean isBind() {
		return isBind;
	}

	public void setBind(boolean isBind) {
		this.isBind = isBind;
	}

	@Override
	public String toString() {
		return super.toString() + "{\"isBind\":\"" + isBind + "\"}";
	}
}
