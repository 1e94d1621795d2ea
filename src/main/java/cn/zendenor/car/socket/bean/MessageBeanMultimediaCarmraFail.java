/*
 * A MessageBean subtype with no fields or parsing of its own: the constructor passes the id, phone
 * number, raw body, body attribute and package item straight to MessageBean.
 */
package cn.zendenor.car.socket.bean;

import java.io.Serializable;

public class MessageBeanMultimediaCarmraFail extends MessageBean implements Serializable{
	
	private static final long serialVersionUID = 5188155483628232874L;
	
	public MessageBeanMultimediaCarmraFail(short message_id
			, String phone_num, byte[] message_body,
			short message_body_att,
			int messagePackageItem) {
		super(message_id, phone_num, message_body, message_body_att, messagePackageItem);
	}
	
}
