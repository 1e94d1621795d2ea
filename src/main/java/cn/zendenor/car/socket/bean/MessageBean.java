/*
 * Holds one decoded protocol message: the message id, the terminal phone number, the raw body
 * bytes, and two packed header words. Those two words are the body attribute and the package item,
 * and each is unpacked into a nested object that can rebuild the packed value. The constructor
 * takes the packed short and int straight from the header and decodes them at once. Subclasses
 * call it first and then parse the body bytes into their own fields. The body array is stored by
 * reference, not copied.
 */
package cn.zendenor.car.socket.bean;

import java.io.Serializable;
import java.util.Arrays;

public class MessageBean implements Serializable {
	public static class MessageBodyAtt implements Serializable {
		private static final long serialVersionUID = -3159961363163368051L;
		private boolean isLongMessage;
		private short messageBodyLength;

		public MessageBodyAtt(boolean isLongMessage, short messageBodyLength) {
			super();
			this.isLongMessage = isLongMessage;
			this.messageBodyLength = messageBodyLength;
		}

		// bit 13 marks a split message, the low 10 bits hold the body length
		public MessageBodyAtt(short message_body_att) {
			// Bits 10 to 12, 14 and 15 are dropped, so a round trip through getMessage_body_att
			// clears them; e.g. 0x2405 gives a long message with length 5 and re-encodes as
			// 0x2005.
			isLongMessage = (message_body_att & 0x2000) == 0x2000;
			this.messageBodyLength = (short) (message_body_att & 0x3ff);
		}

		/**
		 * Keep the length within 0 to 1023 for the word to decode back the same, because it is
		 * OR-ed in without masking and larger values would occupy the flag bits.
		 */
		public short getMessage_body_att() {
			short message_body_att = 0;
			if (isLongMessage) {
				message_body_att = (short) 0x2000;
			}
			return (short) (messageBodyLength | message_body_att);
		}

		public short getMessageBodyLength() {
			return messageBodyLength;
		}

		public boolean isLongMessage() {
			return isLongMessage;
		}

		public void setLongMessage(boolean isLongMessage) {
			this.isLongMessage = isLongMessage;
		}

		public void setMessageBodyLength(short messageBodyLength) {
			this.messageBodyLength = messageBodyLength;
		}

		@Override
		public String toString() {
			return "MessageBodyAtt [isLongMessage=" + isLongMessage + ", messageBodyLength=" + messageBodyLength + "]";
		}
	}

	public static class MessagePackageItem implements Serializable {
		private static final long serialVersionUID = -6867956301652147783L;
		private short packageID;
		private short packgeCount;

		// low 16 bits: package id, high 16 bits: package count
		public MessagePackageItem(int t) {
			// Example: 0x00030002 gives packageID 2 and packgeCount 3; halves of 0x8000 and above
			// come back as negative shorts.
			packageID = (short) (t & 0xffff);
			packgeCount = (short) ((t >> 16) & 0xffff);
		}

		public short getPackageID() {
			return packageID;
		}

		public int getPackageItem() {
			// The id is masked to 16 bits because the short widens with sign extension; the count
			// needs no mask since the shift pushes its sign bits out, so 0x00030002 re-encodes to
			// itself.
			return (packageID & 0xffff) | (packgeCount << 16);
		}

		public short getPackgeCount() {
			return packgeCount;
		}

		public void setPackageID(short packageID) {
			this.packageID = packageID;
		}

		public void setPackgeCount(short packgeCount) {
			this.packgeCount = packgeCount;
		}

		@Override
		public String toString() {
			return "MessagePackageItem [packgeCount=" + packgeCount + ", packageID=" + packageID + "]";
		}
	}

	private static final long serialVersionUID = 1L;
	private static short no = 0;
	private byte logo = TcpConstants.LOGO;
	private byte[] message_body;
	private MessageBodyAtt message_body_att;
	private short message_id;
	private short messageBeanNo = 0;
	private MessagePackageItem messagePackageItem;
	private String phone_num;

	public MessageBean(short message_id, String phone_num, byte[] message_body, short message_body_att,
			int messagePackageItem) {
		super();
		this.message_id = message_id;
		// A null phone number is replaced with a fixed placeholder of zeros here only; the setters
		// below store whatever they get, including null.
		this.phone_num = phone_num == null ? "00000000000" : phone_num;
		this.message_body = message_body;
		// Both header words are decoded at construction, so the nested objects exist for every
		// instance built through this constructor until a setter replaces them.
		this.message_body_att = new MessageBodyAtt(message_body_att);
		this.messagePackageItem = new MessagePackageItem(messagePackageItem);
	}

	public static short getNo() {
		return MessageBean.no;
	}

	public byte getLogo() {
		return logo;
	}

	public byte[] getMessage_body() {
		return message_body;
	}

	public short getMessage_id() {
		return message_id;
	}

	public short getMessageBeanNo() {
		return messageBeanNo;
	}

	public MessageBodyAtt getMessageBodyAtt() {
		return message_body_att;
	}

	public MessagePackageItem getMessagePackageItem() {
		return messagePackageItem;
	}

	/**
	 * Both spellings of the phone getter, like both setters below, read and write the same field.
	 */
	public String getPhonenum() {
		return phone_num;
	}

	public String getPhoneNum() {
		return phone_num;
	}

	public void setLogo(byte logo) {
		this.logo = logo;
	}

	public void setMessage_body(byte[] message_body) {
		this.message_body = message_body;
	}

	public void setMessage_id(short message_id) {
		this.message_id = message_id;
	}

	public void setMessageBeanNo(short messageBeanNo) {
		this.messageBeanNo = messageBeanNo;
	}

	public void setMessagebodyAtt(MessageBodyAtt messagebody_artt) {
		this.message_body_att = messagebody_artt;
	}

	public void setMessagebodyAtt(short messagebody_artt) {
		this.message_body_att = new MessageBodyAtt(messagebody_artt);
	}

	public void setMessagePackageItem(MessagePackageItem messagePackageItem) {
		this.messagePackageItem = messagePackageItem;
	}

	public void setPhone_num(String phone_num) {
		this.phone_num = phone_num;
	}

	public void setPhonenum(String phonenum) {
		this.phone_num = phonenum;
	}

	@Override
	public String toString() {
		// Builds JSON-like text by concatenation; the nested objects add their own toString
		// output, and a null body prints as null through Arrays.toString.
		return "{\"logo\":\"" + logo + "\"" + ", \"message_body\":" + "\"" + (Arrays.toString(message_body)) + "\""
				+ ", \"message_body_att\":" + "\"" + message_body_att + "\", \"message_id\":" + "\"" + message_id
				+ "\", \"messageBeanNo\":\"" + messageBeanNo + "\", \"messagePackageItem\":\"" + messagePackageItem
				+ "\", \"phone_num\":" + "\"" + phone_num + "\"}";
	}

}
