/*
 * Decodes a general acknowledgement body made of a big-endian send number followed by a result
 * byte. It checks that number against one class-wide expected value set through setSendNo. The
 * expected number, the question and the answer texts are static, so every instance shares them,
 * and an unset expected number compares as 0.
 */
package cn.zendenor.car.socket.bean;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class MessageBeanAsk extends MessageBean implements Serializable {
	private static short SendNo;

	public static String[] getAskText() {
		return askText;
	}

	public static String getQuestion() {
		return question;
	}

	public static short getSendNo() {
		return SendNo;
	}
	
	private static String[] askText;
	private static String question;
	public static String getSendString() {
		return null;
	}

	public static void setAskText( String question,String[] askText) {
		MessageBeanAsk.askText = askText;
		MessageBeanAsk.question = question;
	}

	public static void setSendNo(short sendNo) {
		SendNo = sendNo;
	}

	private static final long serialVersionUID = -6338029973559056627L;
	MessageBeanAskBody body;

	public MessageBeanAsk(short message_id, String phone_num, byte[] message_body, short message_body_att,
			int messagePackageItem) {
		super(message_id, phone_num, message_body, message_body_att, messagePackageItem);
		ByteBuffer bf = ByteBuffer.wrap(message_body);
		// The body needs at least three bytes or the ByteBuffer reads throw
		// BufferUnderflowException, and a null body fails in wrap.
		body = new MessageBeanAskBody(bf);
	}

	public MessageBeanAskBody getBody() {
		return body;
	}

	@Override
	public String toString() {
		return super.toString() + body.toString();
	}

	/**
	 * Declared as an inner class, not a static one, so each body holds a reference to its
	 * enclosing message.
	 */
	public class MessageBeanAskBody implements Serializable {
		private static final long serialVersionUID = 1L;
		private short send_no;
		private byte result;

		public MessageBeanAskBody(ByteBuffer bf) {
			super();
			this.send_no = bf.getShort();
			// The stored result is one less than the wire byte: a byte of 1 gives 0 and a byte of
			// 0 gives -1.
			this.result = (byte) (bf.get() - (byte) 1);
		}

		public boolean checkSendNo() {
			return send_no == SendNo;
		}

		public byte getResult() {
			return result;
		}

		public short getSend_no() {
			return send_no;
		}

		@Override
		public String toString() {
			return "MessageBodyUniversal [send_no=" + send_no + ", result=" + result + "]";
		}
	}
}
