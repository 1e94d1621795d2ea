/*
 * Decodes a vehicle-control reply whose body starts with a two-byte big-endian send number. The
 * remaining bytes are handed to a MessageBeanCarLocation built with the same header values. A
 * nested request type converts between a lock flag and the single control byte. A static sendType
 * string is shared by all instances.
 */
package cn.zendenor.car.socket.bean;

import cn.zendenor.car.socket.utils.ByteUtils;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class MessageBeanCarControlGB extends MessageBean implements Serializable {
	public static class MessageBodyControlByteGBRequest {

		private boolean lock = false;

		public MessageBodyControlByteGBRequest() {
			super();
		}

		public MessageBodyControlByteGBRequest(byte controlByte) {
			super();
			// Which bit index 7 refers to depends on the bit order ByteUtils.getBitArrayByByte
			// uses; only a value of 1 there counts as locked.
			lock = ByteUtils.getBitArrayByByte(controlByte)[7] == 1;
		}

		/**
		 * Encodes only the lock flag as 0x01 or 0, so any other bits of a byte decoded above are
		 * not carried back.
		 */
		public byte getControlByte() {
			byte result = 0;
			if (lock) {
				result = 0x01;
			}
			return result;
		}

		public boolean isLock() {
			return lock;
		}

		public void setLock(boolean lock) {
			this.lock = lock;
		}

		public String toStringName() {
			StringBuffer sb = new StringBuffer();
			// Returns a Chinese label meaning the vehicle is locked or unlocked.
			sb.append(lock ? "车辆加锁" : "车辆解锁");
			return sb.toString();
		}

	}

	private static String sendType;

	public static String getSendType() {
		return sendType;
	}

	public static void setSendType(String sendType) {
		MessageBeanCarControlGB.sendType = sendType;
	}

	class MessageBodyGBControlResponse implements Serializable {
		private static final long serialVersionUID = 1L;

		public MessageBodyGBControlResponse(short sendNo, MessageBeanCarLocation location) {
			super();
			this.sendNo = sendNo;
			this.location = location;
		}

		MessageBeanCarLocation location;
		short sendNo;

		public MessageBeanCarLocation getLocation() {
			return location;
		}

		public short getSendNo() {
			return sendNo;
		}

	}

	private static final long serialVersionUID = 5432538178138800532L;
	/**
	 * Not assigned by the constructor, so it stays null unless code in this package sets it.
	 */
	MessageBodyControlByteGBRequest messageBodyControl;
	MessageBodyGBControlResponse messageBodyControlResponse;

	public MessageBeanCarControlGB(short message_id, String phone_num, byte[] message_body, short message_body_att,
			int messagePackageItem) {
		super(message_id, phone_num, message_body, message_body_att, messagePackageItem);
		ByteBuffer buffer = ByteBuffer.wrap(message_body);
		short sendNo = buffer.getShort();
		// The location body is a copy of everything after the send number, e.g. a 30-byte body
		// yields a 28-byte location body; a body shorter than two bytes throws
		// BufferUnderflowException.
		byte[] dst = new byte[buffer.remaining()];
		buffer.get(dst);
		// The original body attribute word is passed on unchanged, so its length field still
		// counts the two send number bytes.
		MessageBeanCarLocation location = new MessageBeanCarLocation(message_id, phone_num, dst, message_body_att,
				messagePackageItem);
		messageBodyControlResponse = new MessageBodyGBControlResponse(sendNo, location);
	}

	public MessageBodyControlByteGBRequest getMessageBodyControl() {
		return messageBodyControl;
	}

	public MessageBodyGBControlResponse getMessageBodyControlResponse() {
		return messageBodyControlResponse;
	}

	@Override
	public String toString() {
		return super.toString() + "\n{sendNo:\"" + messageBodyControlResponse.getSendNo() + "\", location:\""
				+ messageBodyControlResponse.getLocation() + "\"} ";
	}
}
