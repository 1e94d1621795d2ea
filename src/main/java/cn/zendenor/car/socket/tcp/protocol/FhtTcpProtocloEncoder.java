/*
 * Writes each MessageBean as one frame: the flag byte, then the message ID, body attribute, BCD
 * phone number, getMessageBeanNo(), optional body and an XOR check byte, all escaped together,
 * then the flag again. Objects that are not a MessageBean produce no output.
 */
package cn.zendenor.car.socket.tcp.protocol;

import cn.zendenor.car.socket.bean.MessageBean;
import cn.zendenor.car.socket.utils.BCD6;
import cn.zendenor.car.socket.utils.ByteUtils;

import java.util.ArrayList;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

public class FhtTcpProtocloEncoder implements ProtocolEncoder {

	@Override
	public void dispose(IoSession session) throws Exception {

	}

	@Override
	public void encode(IoSession session, Object message,
					   ProtocolEncoderOutput out) throws Exception {
		if (message instanceof MessageBean) {
			MessageBean mb = (MessageBean) message;
			IoBuffer ib = IoBuffer.allocate(100).setAutoExpand(true);
			ib.put(mb.getLogo());
			IoBuffer TempForEscape = IoBuffer.allocate(100).setAutoExpand(true);

			TempForEscape.putShort(mb.getMessage_id());

            TempForEscape.putShort(mb.getMessageBodyAtt().getMessage_body_att());

            TempForEscape.put(BCD6.getByteByString12(mb.getPhoneNum()));

            TempForEscape.putShort(mb.getMessageBeanNo());
			if (mb.getMessage_body() != null) {
                TempForEscape.put(mb.getMessage_body());
            }
			// The check byte is appended before escaping, so it is escaped along with the header
			// and body.
			TempForEscape.put(ByteUtils.getArrayXor(TempForEscape.array()));

			ib.put(escape(TempForEscape));
			ib.put(mb.getLogo());
			ib.shrink();
			ib.flip();
			printLog("send:" + ib.getHexDump());
			out.write(ib);
		}

	}

	/**
	 * flip() sets the limit to the bytes written, so only those are copied and escaped.
	 */
	private byte[] escape(IoBuffer ib) {
		ib.flip();
		byte[] b = new byte[ib.limit()];
		ib.get(b, 0, b.length);
		ArrayList<Byte> br = ByteUtils.escapeList(ByteUtils.getListByArray(b));
		return ByteUtils.getArrayByList(br);
	}

	private void printLog(Object str) {
		System.out.println("Encode-->" + str);
	}
}
