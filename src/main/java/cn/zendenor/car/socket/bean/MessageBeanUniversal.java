/*
 * Parses a universal reply message. The parent constructor stores the header fields, then the raw
 * body bytes are wrapped in a ByteBuffer and read by the inner body class as a 2-byte send number,
 * a 2-byte send id and a 1-byte result, in that order. A static camera number sits beside it as
 * process-wide state, reached through a plain getter and setter.
 */
package cn.zendenor.car.socket.bean;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class MessageBeanUniversal extends MessageBean implements Serializable {


    private static final long serialVersionUID = -6338029973559056627L;
    MessageBeanUniversalBody body;


    /**
     * Static, so it is shared by every instance and every thread rather than held per message; it
     * starts at -1 until a setter call replaces it.
     */
    private static short SendCameraNo=-1;
	public static short getSendCameraNo() {
		return SendCameraNo;
	}



	public static void setSendCameraNo(short sendCameraNo) {
		SendCameraNo = sendCameraNo;
	}


	public MessageBeanUniversal(short message_id, String phone_num,
                                byte[] message_body, short message_body_att, int messagePackageItem) {
        super(message_id, phone_num, message_body, message_body_att, messagePackageItem);
        // ByteBuffer.wrap reads big-endian by default, and the body array must hold at least 5
        // bytes or the body constructor throws BufferUnderflowException.
        ByteBuffer bf = ByteBuffer.wrap(message_body);
        body = new MessageBeanUniversalBody(bf);
    }

    public MessageBeanUniversalBody getBody() {
        return body;
    }

    @Override
    public String toString() {
        return super.toString() + body.toString();
    }


    public class MessageBeanUniversalBody implements Serializable {
        private static final long serialVersionUID = 1L;


        private short send_no;

        private short send_id;
        private byte result;


        public MessageBeanUniversalBody(ByteBuffer bf) {
            super();
            // The read order fixes the wire layout: bytes 0-1 are send_no, bytes 2-3 are send_id
            // and byte 4 is result.
            send_no = bf.getShort();
            send_id = bf.getShort();
            result = bf.get();
        }

        public byte getResult() {
            return result;
        }

        public short getsend_id() {
            return send_id;
        }

        public short getSend_no() {
            return send_no;
        }


        @Override
        public String toString() {
            // Shorts are widened to int before hex formatting, so a negative value is
            // sign-extended, e.g. (short)0x8001 prints as ffff8001.
            return "MessageBodyUniversal [reply_no="
                    + Integer.toHexString(send_no) + ", replay_id="
                    + Integer.toHexString(send_id) + ", result=" + result + "]";
        }

    }

}
