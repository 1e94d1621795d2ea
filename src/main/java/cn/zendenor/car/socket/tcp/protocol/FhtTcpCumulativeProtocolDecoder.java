/*
 * Turns bytes from a MINA session into message beans. Each call unescapes the buffered bytes, then
 * parseIoBuffer walks them frame by frame from a flag byte (TcpConstants.LOGO), initID sorts the
 * ID into known, skipped or incomplete, parseMessage reads header and body, and buildMessage picks
 * the bean class. A frame cut off by the end of data is rewound to its start flag, and doDecode
 * puts the matching escaped bytes back for the next call. Multimedia packets gather into one
 * object held in static fields of MessageBeanUtils.MultimediaUtils.
 */
package cn.zendenor.car.socket.tcp.protocol;

import cn.zendenor.car.socket.bean.MessageBean;
import cn.zendenor.car.socket.bean.MessageBeanAsk;
import cn.zendenor.car.socket.bean.MessageBeanCarControlGB;
import cn.zendenor.car.socket.bean.MessageBeanCarIsBind;
import cn.zendenor.car.socket.bean.MessageBeanCarIsOnLine;
import cn.zendenor.car.socket.bean.MessageBeanCarLocation;
import cn.zendenor.car.socket.bean.MessageBeanMultimediaCarmra;
import cn.zendenor.car.socket.bean.MessageBeanMultimediaCarmraFail;
import cn.zendenor.car.socket.bean.MessageBeanTerminalParamGB;
import cn.zendenor.car.socket.bean.MessageBeanTerminalVersion;
import cn.zendenor.car.socket.bean.MessageBeanUniversal;
import cn.zendenor.car.socket.bean.MessageBeanUtils;
import cn.zendenor.car.socket.bean.TcpConstants;
import cn.zendenor.car.socket.utils.BCD6;
import cn.zendenor.car.socket.utils.ByteUtils;
import cn.zendenor.car.socket.utils.ShortUtils;
import cn.zendenor.car.socket.utils.StringUtils;
import cn.zendenor.car.utils.android.LogToastUtils;

import java.util.ArrayList;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

public class FhtTcpCumulativeProtocolDecoder extends CumulativeProtocolDecoder {

    // 转义
    public static IoBuffer escapeReverse(IoBuffer ib) {
        // Unescapes all remaining bytes and writes them back into the same buffer from index 0;
        // clear() drops the old position and mark, and flip() leaves position 0 and limit at the
        // unescaped length.
        byte[] b = new byte[ib.remaining()];
        ib.get(b, 0, b.length);
        ib.clear();
        ArrayList<Byte> bytes = ByteUtils.escapeReverseList(ByteUtils
                .getListByArray(b));
        ib.put(ByteUtils.getArrayByList(bytes));
        ib.flip();
        return ib;
    }

    private static void printLog(Object str) {
        LogToastUtils.printLog("Decoder", str.toString());
    }
    /**
     * Chooses the bean class by message ID; an ID matched by no branch returns null, which
     * parseMessage drops. The body is null when its length is zero.
     */
    private MessageBean buildMessage(short messageId, String terminalphoneNum,
                                     short messageBodyAttr, int pakcageItem, byte[] messageBody) {
        MessageBean mb = null;
        printLog("buildMessage messageId:"
                + StringUtils.getHexString(ShortUtils.getByteByShort(messageId)));
        if (messageId == TcpConstants.ID_CAR
                || messageId == TcpConstants.ID_USER
                || messageId == TcpConstants.ID_HEART) {
            mb = new MessageBean(messageId, terminalphoneNum, messageBody,
                    messageBodyAttr, pakcageItem);
        } else if ((messageId == (TcpConstants.ID_CARISONLINE))) {// 车载机是否在线
            mb = new MessageBeanCarIsOnLine(messageId, terminalphoneNum,
                    messageBody, messageBodyAttr, pakcageItem);
        } else if ((messageId == (TcpConstants.ID_ALARM_BIND))) {// 车载机是否绑定
            mb = new MessageBeanCarIsBind(messageId, terminalphoneNum,
                    messageBody, messageBodyAttr, pakcageItem);
        } else if (messageId == (TcpConstants.ID_LOCATION_REPORT)
                || messageId == (TcpConstants.ID_LOCATION_FIND_ANSWER)) { // 实时定位

            mb = new MessageBeanCarLocation(messageId, terminalphoneNum,
                    messageBody, messageBodyAttr, pakcageItem);
        } else if (messageId == (TcpConstants.ID_MEDIA_RECEIVER)) {
            // Media packets update the shared multimedia object; whenever it exists it is
            // returned, so the same instance is written out again for each media packet.
            buildMulti(messageId, terminalphoneNum, messageBodyAttr, pakcageItem,messageBody);
            printLog("multi:" + MessageBeanUtils.MultimediaUtils.multi);
            printLog("hashCode:" + hashCode());
            if (MessageBeanUtils.MultimediaUtils.multi != null) {
                mb = MessageBeanUtils.MultimediaUtils.multi;
            }
        } else if (messageId == TcpConstants.ID_UNIVERSAL) {
            mb = new MessageBeanUniversal(messageId, terminalphoneNum,
                    messageBody, messageBodyAttr, pakcageItem);
        } else if (messageId == TcpConstants.ID_MEDIAFAIL) {
            mb = new MessageBeanMultimediaCarmraFail(messageId, terminalphoneNum,
                    messageBody, messageBodyAttr, pakcageItem);
        } else if (messageId == TcpConstants.ID_ASK_RESPONSE) {
            mb = new MessageBeanAsk(messageId, terminalphoneNum, messageBody,
                    messageBodyAttr, pakcageItem);
        } else if (messageId == TcpConstants.ID_ControlGB_Response
                || messageId == TcpConstants.ID_CONTROL_Response) {
            mb = new MessageBeanCarControlGB(messageId, terminalphoneNum,
                    messageBody, messageBodyAttr, pakcageItem);
        } else if (messageId == TcpConstants.ID_Find_Device_Param_Response) {
            mb = new MessageBeanTerminalVersion(messageId, terminalphoneNum,
                    messageBody, messageBodyAttr, pakcageItem);
        } else if (messageId == TcpConstants.ID_Find_Device_Param_ResponseGB) {
            printLog("ID_Find_Device_Param_ResponseGB");
            mb = new MessageBeanTerminalParamGB(messageId, terminalphoneNum,
                    messageBody, messageBodyAttr, pakcageItem);
        }
        return mb;
    }

    /**
     * MessagePackageItem splits the package item into a count and a one-based ID. Packet 1 creates
     * a new shared object only in the CameraCouldReceive state. Any other packet is stored only if
     * that object exists, its phone number ends with this one, its package count matches and
     * cameraISReceive() is true; packet 3 of 5 goes to slot 2. Other packets are dropped.
     */
    private void buildMulti(short messageId, String phoneNum,
                            short messageBodyAttr, int packageItme, byte[] messageBody) {
        MessageBean.MessagePackageItem item = new MessageBean.MessagePackageItem(packageItme);
        printLog("state:" + MessageBeanUtils.MultimediaUtils.getState());
            if (item.getPackageID() == 1
                    && MessageBeanUtils.MultimediaUtils.getState() == (MessageBeanUtils.MultimediaUtils.SocketMultimediaState.CameraCouldReceive)) {

                MessageBeanUtils.MultimediaUtils.multi = new MessageBeanMultimediaCarmra(
                        messageId, phoneNum, messageBody, messageBodyAttr,
                        packageItme);
            } else if (MessageBeanUtils.MultimediaUtils.multi != null
                    && MessageBeanUtils.MultimediaUtils.multi.getPhonenum().endsWith(phoneNum)
                    && MessageBeanUtils.MultimediaUtils.multi.getMessagePackageItem()
                    .getPackgeCount() == item.getPackgeCount()) {
                if (MessageBeanUtils.MultimediaUtils.cameraISReceive()) {
                    printLog("item.getPackageID():" + (int) item.getPackageID());
                    MessageBeanUtils.MultimediaUtils.multi.addMultimediaContent(item.getPackageID() - 1,
                            IoBuffer.wrap(messageBody));
                }
            }
    }

    /**
     * Returning true makes the base class call again while data remains. Returning false keeps the
     * rest of the buffer until more bytes arrive. The kept bytes go back in their escaped form, so
     * the next call unescapes each byte only once.
     */
    @Override
    protected boolean doDecode(IoSession session, IoBuffer in,
                               ProtocolDecoderOutput out) throws Exception {
        printLog("Decode:" + in.getHexDump());
        // Copies the escaped bytes first; duplicate() leaves this buffer's position alone, and
        // escapeReverse then overwrites the buffer.
        byte[] raw = new byte[in.remaining()];
        in.duplicate().get(raw);
        escapeReverse(in);
        boolean result = parseIoBuffer(in, out);
        if (in.hasRemaining()) {
            // the escaped bytes that gave the unescaped bytes before the kept ones
            int r = 0;
            // Each step covers one unescaped byte: an escape pair, REPEAT_LOGO[0] followed by
            // REPEAT_LOGO[1] or REPEAT_BODY[1], advances r by two, any other byte by one. With
            // position 3 and a pair at raw[1] and raw[2], r goes 1, 3, 4 and the kept bytes start
            // at raw[4].
            for (int i = 0; i < in.position(); i++) {
                r += (raw[r] == TcpConstants.REPEAT_LOGO[0] && r + 1 < raw.length
                        && (raw[r + 1] == TcpConstants.REPEAT_LOGO[1]
                        || raw[r + 1] == TcpConstants.REPEAT_BODY[1])) ? 2 : 1;
            }
            in.clear();
            in.put(raw, r, raw.length - r);
            in.flip();
        }
        return result;
    }

    /**
     * Returns 1 for an ID listed in TcpConstants.IDS. Otherwise the frame is skipped by scanning
     * to the next flag byte: 2 if one is found, 3 if the data ends first.
     */
    private int initID(IoBuffer in, short messageId) {
        int type = -1;// 1 success 2 continue 3 unknown
        for (short id : TcpConstants.IDS) {
            if (messageId == id) {
                type = 1;
                return type;
            }
        }
        if (initStart(in)) {
            type = 2;
        } else {
            type = 3;
        }
        return type;
    }

    /**
     * Consumes bytes through the next flag byte and marks the position just after it; on false
     * every remaining byte is consumed and the mark is unchanged.
     */
    private boolean initStart(IoBuffer in) {
        boolean result = false;
        while (in.hasRemaining()) {
            if (in.get() == TcpConstants.LOGO) {
                in.mark();
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Returns true only when whole frames used up the buffer; each early exit returns false with
     * the position on a start flag to keep, or at the limit when nothing was marked.
     */
    private boolean parseIoBuffer(IoBuffer in, ProtocolDecoderOutput out) {
        boolean result = false;
        printLog("转义:" + in.getHexDump());
        while (in.hasRemaining()) {
            try {
                if (initStart(in)) {
                    short messageID = in.getShort();
                    switch (initID(in, messageID)) {
                    case 1:
                        parseMessage(in, out, messageID);
                        break;
                    case 2:
                        break;
                    case 3:
                        resetBuffer(in);
                        return result;
                    }
                } else {
                    // The mark sits after the flag found most recently; it is -1 when no flag was
                    // found since the buffer was cleared.
                    if (in.markValue() != -1) {
                        resetBuffer(in);
                    }
                    return result;
                }
            } catch (Exception e) {
                // A frame cut short makes get or getShort throw a BufferUnderflowException;
                // rewinding to its start flag keeps the partial frame for the next call.
                if (in.markValue() != -1) {
                    resetBuffer(in);
                    return result;
                }
            }
        }
        result = true;
        return result;
    }

    /**
     * Reads the fields after flag and ID: 2-byte body attribute, 6-byte BCD phone number, a
     * skipped 2-byte field, a 4-byte package item only for long messages, the body, then check
     * byte and end flag. A 10-byte body without package item makes a 25-byte frame: 1 + 2 + 2 + 6
     * + 2 + 10 + 1 + 1.
     */
    private void parseMessage(IoBuffer in, ProtocolDecoderOutput out,
                              short messageID) {
        short messageBodyAtt = in.getShort();// 2+2
        MessageBean.MessageBodyAtt messageBodyAttr = new MessageBean.MessageBodyAtt(messageBodyAtt);
        printLog("BodyAttr:" + messageBodyAttr.toString());
        byte[] b6 = new byte[6];
        in.get(b6, 0, b6.length);
        String terminalphoneNum = BCD6.getStringByByte6(b6);
        in.getShort();// 2+10
        int packageItem = 0;
        if (messageBodyAttr.isLongMessage()) {
            packageItem = in.getInt();// +4
        }
        byte[] messageBody = null;
        int messageLentgh = messageBodyAttr.getMessageBodyLength();
        if (messageLentgh > 0) {// + Message_Length
            messageBody = new byte[messageLentgh];
            in.get(messageBody, 0, messageBody.length);

        }
        // checksum and end flag
        in.get();
        in.get();
        MessageBean mb = buildMessage(messageID, terminalphoneNum,
                messageBodyAtt, packageItem, messageBody);
        if (mb != null) {
            out.write(mb);
        }
    }

    /**
     * Returns to the mark, just after a start flag, then one byte further back, so the kept bytes
     * begin with the flag and the next initStart finds it.
     */
    private void resetBuffer(IoBuffer in) {
        in.reset();
        in.position(in.position() - 1);
    }
}
