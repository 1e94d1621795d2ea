/*
 * Builds outgoing MessageBean requests for a terminal identified by its phone number. Each public
 * method lays out a request body as big-endian ByteBuffer bytes with GBK text, as a single byte,
 * or as no body at all. It then passes that body, a message id and a body attribute to
 * getMessageBean. Every public method goes through getMessageBodyAttInstance and getMessageBean.
 * These build one MessageBodyAtt and one MessageBean on first use and afterwards overwrite and
 * return those same objects. A caller must finish with a returned bean before asking for the next,
 * because the next call replaces its id, body, phone number and serial number.
 */
package cn.zendenor.car.socket.bean;

import cn.zendenor.car.bean.UserBean;
import cn.zendenor.car.socket.bean.MessageBean.MessageBodyAtt;
import cn.zendenor.car.socket.bean.MessageBean.MessagePackageItem;
import cn.zendenor.car.socket.utils.ByteUtils;
import cn.zendenor.car.socket.utils.IntUtils;
import cn.zendenor.car.socket.utils.StringUtils;
import cn.zendenor.car.utils.android.LogToastUtils;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class MessageBeanFactory {
	/**
	 * Shared bean returned by every factory method once it exists; see getMessageBean.
	 */
	private static MessageBean mb;
	private static MessageBodyAtt attr;
	private static byte logoStart=TcpConstants.LOGO;
	/**
	 * Serial counter stamped on each built bean and bumped per call; it is cast to short, so 32767
	 * is followed by -32768.
	 */
	private static int messageSerialNo=0;

	public static MessageBean getAskRequest(
			String terminalPhoneNum,
			final boolean emergency,
			final boolean inScreen,
			final boolean outScreen,
			final boolean tts,
			final String question,
			final String[] text) {
		printLog(question+" "+Arrays.toString(text));
		// Body layout: one flag byte, one byte with the question's GBK byte count, the question
		// bytes, then the numbered answer items. Exceeding 1024 bytes throws
		// BufferOverflowException.
		ByteBuffer bf = ByteBuffer.allocate(1024);
		bf.put(BodyUtils.getTextAskRequestType(emergency, inScreen, outScreen, tts));
		// The count is cast to byte, so a question of 300 GBK bytes is announced as 44.
		bf.put((byte) ByteUtils.getGBKByteByString(question).length);
		putBuffer(question, bf);
		bf.put(BodyUtils.getQuestionItems(text));
		// position() is the number of bytes written, so the attribute length and the trimmed copy
		// match; e.g. flag 1 + count 1 + 4 question bytes + one 2-byte item (3 + 2) gives 11.
		int bodyLength=bf.position();
		MessageBodyAtt attr=MessageBeanFactory.getMessageBodyAttInstance(false, (short)bodyLength); 
		MessageBean mb=MessageBeanFactory.getMessageBean(TcpConstants.ID_ASK_REQUEST,terminalPhoneNum,
				ByteUtils.copyOfRange(bf.array(), 0, bodyLength), attr, 0);
		return mb;
	}

	public static MessageBean getCamera(
			String terminalPhoneNum,
			final int cameraParm,
			final byte compressRate,
			final int size) {
		// 12 matches the fixed body from BodyUtils.getCamera; array() returns the whole backing
		// array, which that method fills completely.
		MessageBodyAtt attr=MessageBeanFactory.getMessageBodyAttInstance(false, (short)12); 
		MessageBean mb=MessageBeanFactory.getMessageBean(TcpConstants.ID_CAMERA_REQUEST,terminalPhoneNum,
				MessageBeanFactory.BodyUtils.getCamera(cameraParm, compressRate, size).array(), attr, 0);
		return mb;
	}

	public static MessageBean getCameraComopensationPackageBean(
			String terminalPhoneNum,
			final short index,
			final short packageCount){
		// 4 matches the two shorts written by getComopensationPackage.
		MessageBodyAtt attr=MessageBeanFactory.getMessageBodyAttInstance(false, (short)4); 
		MessageBean mb=MessageBeanFactory.getMessageBean(TcpConstants.ID_MEDIA_COMPENSATION_PACKAGE,terminalPhoneNum,
				MessageBeanFactory.BodyUtils.getComopensationPackage(index, packageCount).array(),attr,0);
		return mb;
	}

	public static MessageBean getCarAlarmBind(
			String terminalPhoneNum,
			final String imei,
			final int operateType) {
		// 62 matches the allocation in getAlarmBindBody, whose unused tail stays zero, so the body
		// is always padded to 62 bytes. The client type is fixed at 0 and operateType is cast to
		// byte.
		MessageBodyAtt attr=MessageBeanFactory.getMessageBodyAttInstance(false, (short)62); 
		MessageBean mb=MessageBeanFactory.getMessageBean(TcpConstants.ID_ALARM_BIND,terminalPhoneNum,
				MessageBeanFactory.BodyUtils.getAlarmBindBody((byte)0x00, imei, (byte)operateType).array(),attr,0);
		return mb;
	}

	public static MessageBean getCarControl(
			String terminalPhoneNum, 
			final byte control0) {
		ByteBuffer bf = MessageBeanFactory.BodyUtils.getControlBody(control0);
		MessageBodyAtt attr=MessageBeanFactory.getMessageBodyAttInstance(false, (short)4); 
		MessageBean mb=MessageBeanFactory.getMessageBean(TcpConstants.ID_CONTROL_Request,terminalPhoneNum,
				bf.array(),attr,0);
		return mb;
	}

	public static  MessageBean getCarControlGB(
			final String terminalPhoneNum,
			final byte control) {
		// The body is just the control byte.
		MessageBodyAtt attr=MessageBeanFactory.getMessageBodyAttInstance(false, (short)1); 
		MessageBean mb=MessageBeanFactory.getMessageBean(TcpConstants.ID_ControlGB_Request,terminalPhoneNum,
				new byte[]{control},attr,0);
		return mb;
	}

	/**
	 * 获得是否在线的消息bean<br>
	 */
	public static MessageBean getCarIsOnLine(String terminalPhoneNum) {
		// A null body with length 0 means the request is the header alone; getFindFireWare,
		// getFindTerminalAllParam, getHeart and getLocation use the same pattern.
		MessageBodyAtt attr=MessageBeanFactory.getMessageBodyAttInstance(false, (short)0); 
		MessageBean mb=MessageBeanFactory.getMessageBean(TcpConstants.ID_CARISONLINE,terminalPhoneNum,
				null,attr,0);
		return mb;
	}
	
	public static MessageBean getDevicePhone( 
			String terminalPhoneNum,final byte type,final int i,final String phoneStr) {
		// Body: the type byte followed by the GBK phone string, or only the type byte when the
		// string is null or empty.
		ByteBuffer bf =ByteBuffer.allocate(1024);
		bf.put(type);
		putBuffer(phoneStr, bf);
		int bodyLength=bf.position();
		MessageBodyAtt attr=MessageBeanFactory.getMessageBodyAttInstance(false, (short)bodyLength); 
		MessageBean mb=MessageBeanFactory.getMessageBean(TcpConstants.ID_Device_Phone,terminalPhoneNum,
				ByteUtils.copyOfRange(bf.array(), 0, bodyLength),attr,0);
		return mb;
	}
	
	public static MessageBean getDevicePhone( 
			String terminalPhoneNum,
			final byte type,
			final String phoneNum) {
		// Same layout as the overload above: type byte, then the GBK phone number if non-empty.
		ByteBuffer bf =ByteBuffer.allocate(1024);
		bf.put(type);
		putBuffer(phoneNum, bf);
		int bodyLength=bf.position();
		MessageBodyAtt attr=MessageBeanFactory.getMessageBodyAttInstance(false, (short)bodyLength); 
		MessageBean mb=MessageBeanFactory.getMessageBean(TcpConstants.ID_Device_Phone,terminalPhoneNum,
				ByteUtils.copyOfRange(bf.array(), 0, bodyLength),attr,0);
		return mb;
	}

	public static MessageBean getDeviceReset( String terminalPhoneNum) {
		MessageBodyAtt attr=MessageBeanFactory.getMessageBodyAttInstance(false, (short)1); 
		// Shares ID_Device_Control with getDeviceUpdate; the two bodies differ in their first byte
		// (0x04 here, 0x01 there).
		MessageBean mb=MessageBeanFactory.getMessageBean(TcpConstants.ID_Device_Control,terminalPhoneNum,
				new byte[]{(byte) 0x04},attr,0);
		return mb;
	}

	public static  MessageBean getDeviceUpdate(
			String terminalPhoneNum,
			final String netName,
			final String netUserName, 
			final String netUserPassword,
			final String socketHost,
			final int tcpPort,
			final int udpPort, 
			final String manufacturerID,
			final String versionFirmware,
			final String versionHardware,
			final String versionUrl,
			String limitTime) {

		// Body: 0x01, then URL, network name, user name, password and host as GBK text. Next come
		// the TCP and UDP ports as 2-byte values, then manufacturer, firmware and hardware
		// versions. Each of these fields is followed by ';' (0x3B), and the 2-byte time limit
		// comes last.
		ByteBuffer buffer =ByteBuffer.allocate(1024);
		byte GB_split=';';
		buffer.put((byte)0x01);

//		1. 内容2: 结束符0x3B 2. 内容3: 结束符0x3B 3. 内容4: 结束符0x3B 4. 内容5: 结束符0x3B 5. 内容6: 结束符0x3B
//		6. 内容7: 结束符0x3B
//		7. 内容8:2字节TCP 通讯端口
//		8. 内容9: 结束符0x3B 9. 内容10:2字节UDP 通讯端口 10. 内容11: 结束符0x3B 11. 内容12: 结束符0x3B 12. 内容13: 结束符0x3B
//		13. 内容14: 结束符0x3B 14. 内容15: 2字节时间限制
		putBuffer(versionUrl, buffer).put(GB_split);

		// A null or empty string leaves just its ';', so the fields after it start earlier.
		putBuffer(netName,buffer).put(GB_split);
		putBuffer(netUserName,buffer).put(GB_split);
		putBuffer(netUserPassword,buffer).put(GB_split);
		putBuffer(socketHost,buffer).put(GB_split);
		// Ports keep only their low 16 bits: 8080 is written as 0x1F 0x90 and 65535 as 0xFF 0xFF.
		putBufferShort(tcpPort, buffer).put(GB_split);
		putBufferShort(udpPort,buffer).put(GB_split);
		putBuffer(manufacturerID,buffer).put(GB_split);
		putBuffer(versionFirmware,buffer).put(GB_split);
		putBuffer(versionHardware,buffer).put(GB_split);
		// If limitTime is null or not a decimal in short range, nothing is written and the body
		// ends with the ';' after the hardware version.
		putBufferShort(limitTime,buffer);

		int position=buffer.position();
		MessageBodyAtt attr=MessageBeanFactory.getMessageBodyAttInstance(false, (short)position); 
		MessageBean mb=MessageBeanFactory.getMessageBean(TcpConstants.ID_Device_Control,terminalPhoneNum,
				ByteUtils.copyOfRange(buffer.array(), 0, position),attr,0);
		return mb;
	}

	public static  MessageBean getFindFireWare(
			String  terminalID) {
		MessageBodyAtt attr=MessageBeanFactory.getMessageBodyAttInstance(false, (short)0); 
		MessageBean mb=MessageBeanFactory.getMessageBean(TcpConstants.ID_Find_Device_Param_Request,terminalID,
				null,attr,0);
		return mb;
	}

	public static  MessageBean getFindTerminalAllParam(String terminalPhoneNum) {
		MessageBodyAtt attr=MessageBeanFactory.getMessageBodyAttInstance(false, (short)0); 
		MessageBean mb=MessageBeanFactory.getMessageBean(TcpConstants.ID_Find_Device_AllParam_RequestGB,terminalPhoneNum,
				null,attr,0);
		return mb;
	}

	public static  MessageBean getFindTerminalParm( 
			final String terminalPhoneNum,
			final int[] itemIds) {
		// Body: a count byte, then each item id as a 4-byte int; two ids give 1 + 8 = 9 bytes. At
		// most 255 ids fit (1 + 255 × 4 = 1021), and 256 throw BufferOverflowException.
		ByteBuffer buffer=ByteBuffer.allocate(1024);
		int length=itemIds.length;
		buffer.put((byte) length);
		for(int i=0;i<length;i++){
			buffer.putInt(itemIds[i]);
		}
		int position=buffer.position();
		MessageBodyAtt attr=MessageBeanFactory.getMessageBodyAttInstance(false, (short)position); 
		MessageBean mb=MessageBeanFactory.getMessageBean(TcpConstants.ID_Find_Device_Param_RequestGB,terminalPhoneNum,
				ByteUtils.copyOfRange(buffer.array(), 0, position),attr,0);
		return mb;
	}

	public static MessageBean getHeart(UserBean ub) {
		// Eleven zeros is the phone number used unless the user is of type carSingal, which uses
		// the current car's terminal.
		String terminalPhoneNum="00000000000";
		if(ub.getUserType()==UserBean.UserType.carSingal){
			terminalPhoneNum=ub.getCurrentCarBean().getTerminalID();
		}
		MessageBodyAtt attr=MessageBeanFactory.getMessageBodyAttInstance(false, (short)0); 
		MessageBean mb=MessageBeanFactory.getMessageBean(TcpConstants.ID_HEART,terminalPhoneNum,
				null,attr,0);
		return mb;
	}


	public static MessageBean getLoad(UserBean ub) {
		MessageBean mb=null;
		// User type carMulti logs in with its 4-byte user ID and the zero phone number. Every other
		// type logs in as its current car with an empty body.
		if(ub.getUserType()==UserBean.UserType.carMulti){
			MessageBodyAtt attr=MessageBeanFactory.getMessageBodyAttInstance(false, (short)4); 
			mb=MessageBeanFactory.getMessageBean(TcpConstants.ID_USER,"00000000000", IntUtils.getByteByInt(ub.getUserID()),attr,0);
		}else{
			String terminalPhoneNum=ub.getCurrentCarBean().getTerminalID();
			MessageBodyAtt attr=MessageBeanFactory.getMessageBodyAttInstance(false, (short)0); 
			mb=MessageBeanFactory.getMessageBean(TcpConstants.ID_CAR,terminalPhoneNum,
					null,attr,0);
		}
		return mb;
	}

	public static MessageBean getLocation(String terminalPhoneNum) {
		MessageBodyAtt attr=MessageBeanFactory.getMessageBodyAttInstance(false, (short)0); 
		MessageBean mb=MessageBeanFactory.getMessageBean(TcpConstants.ID_LOCATION_FIND,terminalPhoneNum,
				null,attr,0);
		return mb;
	}

	private static MessageBean getMessageBean(
			final short message_id, final  String phone_num,
			final byte[] message_body, MessageBodyAtt attr, int messagePackageItem) {
		// The first call constructs the shared bean from the attribute's packed short; later calls
		// reset each field on the same object, so beans returned earlier change too.
		if(mb==null){
			mb=new MessageBean(message_id, phone_num, message_body, attr.getMessage_body_att(), (short)messagePackageItem);
		}else {
			mb.setMessage_id(message_id);
			mb.setMessage_body(message_body);
			mb.setMessagebodyAtt(attr);
			mb.setMessagePackageItem(new MessagePackageItem(messagePackageItem));
			mb.setPhonenum(phone_num);
		}
		// Stamped after the other fields from the post-incremented counter: the first bean gets 0,
		// the next 1.
		mb.setMessageBeanNo((short) (messageSerialNo++));
		return mb;
	}

	private static MessageBodyAtt getMessageBodyAttInstance(boolean islong, short lenght) {
		// Same create-once-then-overwrite pattern as getMessageBean; every caller here passes
		// islong false.
		if(attr==null){
			attr=new MessageBodyAtt(islong, lenght);
		}else{
			attr.setLongMessage(islong);
			attr.setMessageBodyLength(lenght);
		}
		return attr;
	}

	public static MessageBean getSetTerminalParamLocationGetRate(
			String terminalPhoneNum,
			final  int interval) {

		// A one-item parameter list: count 1, the upload-interval item id, length byte 4 and the
		// 4-byte interval, 10 bytes in all. This is the id, length, value item layout that
		// MessageBeanTerminalParamGB reads back.
		ByteBuffer buffer=ByteBuffer.allocate(1024);
		buffer.put((byte) 1);//1参数项数目
		buffer.putInt(MessageBeanTerminalParamGB.TerminalParamItemIds.terminalUploadInterVal);//4 参数类型
		buffer.put((byte) 4);//1
		buffer.putInt(interval);

		int position=buffer.position();
		MessageBodyAtt attr=MessageBeanFactory.getMessageBodyAttInstance(false, (short)position); 
		MessageBean mb=MessageBeanFactory.getMessageBean(TcpConstants.ID_Set_Device_Param,terminalPhoneNum,
				ByteUtils.copyOfRange(buffer.array(), 0, position),attr,0);
		return mb;
	}

	public static MessageBean getTextRequest(
			String terminalPhoneNum,
			final boolean emergency,
			final boolean inScrean,
			final boolean outScrean,
			final boolean tts,
			final String t) {
		// Body: the flag byte then the GBK text with no length prefix, so its length is 1 + text
		// bytes.
		ByteBuffer bf =ByteBuffer.allocate(1024);
		bf.put( MessageBeanFactory.BodyUtils.getTextAskRequestType(emergency, inScrean, outScrean, tts));
		putBuffer(t,bf);
		int bodyLength=bf.position();
		MessageBodyAtt attr=MessageBeanFactory.getMessageBodyAttInstance(false, (short)bodyLength); 
		MessageBean mb=MessageBeanFactory.getMessageBean(TcpConstants.ID_TEXT_REQUEST,terminalPhoneNum,
				ByteUtils.copyOfRange(bf.array(), 0, bodyLength),attr,0);
		return mb;
	}

	private static void printLog(String string) {
		LogToastUtils.printLog(MessageBeanFactory.class.getSimpleName(), string);
	}

	private static ByteBuffer putBuffer(String text ,ByteBuffer buffer){
		// Null and empty strings write nothing. Otherwise the GBK bytes are logged as hex and
		// appended. The same buffer is returned so callers can chain the separator put.
		if(text!=null&&text.length()>=1){
			byte[]buf=ByteUtils.getGBKByteByString(text);
			printLog("gbkBytes:"+StringUtils.getHexString(buf));
			buffer=buffer.put(buf);
		}
		return buffer;
	}

	private static ByteBuffer putBufferShort(int s ,ByteBuffer buffer){
		// Writes the low 16 bits in big-endian order.
		buffer.putShort((short) s);
		return buffer;
	}

	private static ByteBuffer putBufferShort(String text ,ByteBuffer buffer){
		// Any parse failure, null included, is swallowed and writes nothing, so the caller's body
		// just gets shorter.
		try{
			short st=Short.parseShort(text);
			buffer.putShort(st);
		}catch(Exception e){

		}
		return buffer;
	}

	/**
	 * Fixed-layout body builders used by the factory methods above.
	 */
	private static class BodyUtils {

		private static ByteBuffer getAlarmBindBody(
				final byte clientType, final String imei,final  byte operateType) {
			// Layout: client type, operation type, then imei.length() bytes of the GBK encoding,
			// with zeros up to 62. An IMEI of more than 60 characters does not fit and throws.
			ByteBuffer bf = ByteBuffer.allocate( 62);
			bf.put(clientType);
			bf.put(operateType);
			bf.put(ByteUtils.getGBKByteByString(imei),0,imei.length());
			return bf;
		}

		private static ByteBuffer getCamera(
				final int cameraParm,
				final byte compressRate, 
				final int size) {
			// Twelve bytes: camera byte, short 1, short 0, a zero byte, size and compression rate
			// (each cast to byte), and a fixed 4-byte int.
			ByteBuffer bytebuffer=ByteBuffer.allocate(12);
			bytebuffer.put((byte)cameraParm);
			bytebuffer.putShort((short)1);
			bytebuffer.putShort((short)0);
			bytebuffer.put((byte)0);
			bytebuffer.put((byte)size);//size 图片大小
			bytebuffer.put(compressRate);//compress 压缩比
			bytebuffer.putInt(-2009588360);
			return bytebuffer;
		}
		private static ByteBuffer getComopensationPackage(
				final short id,final short count) {
			// The count goes before the index, so index 3 of 10 is written as 00 0A 00 03.
			ByteBuffer bytebuffer=ByteBuffer.allocate(4);
			bytebuffer.putShort(count);
			bytebuffer.putShort(id);
			return bytebuffer;
		}

		private static ByteBuffer getControlBody(
				final byte control0) {
			// The control byte followed by three zero bytes.
			ByteBuffer bf = ByteBuffer.allocate( 4);

			bf.put(control0);

			bf.put((byte) 0x00);
			bf.put((byte) 0x00);
			bf.put((byte) 0x00);
			return bf;
		}

		private static void getQuestionItem(final String text, final int i,ByteBuffer bf) {
			// Each item is its 1-based number, a 2-byte GBK length and the bytes; "ok" at index 0
			// becomes 01 00 02 6F 6B.
			bf.put((byte)(i+1));
			byte[]t=ByteUtils.getGBKByteByString(text);
			bf.putShort((short) t.length);
			bf.put(t);
		}

		/**
		 * 返回问题消息Item集合的方法
		 * @param text 文字内容
		 */
		private static byte[] getQuestionItems(final String[]text) {
			// All items share one 1024-byte buffer, which is trimmed to the bytes written.
			ByteBuffer bf =ByteBuffer.allocate(1024);
			for(int i=0;i<text.length;i++){
				getQuestionItem(text[i],i,bf);
			}
			int position=bf.position();
			return ByteUtils.copyOfRange(bf.array(), 0, position);
		}

		private static byte getTextAskRequestType(
				final boolean emergency,
				final boolean inScrean,
				final boolean outScrean, 
				final boolean tts
				) {
			// Flags are OR-ed bits: emergency 0x01, in-screen 0x04, tts 0x08, out-screen 0x10;
			// emergency with tts gives 0x09.
			byte r=0x00;
			if (emergency)
				r |= (byte) 0x01;
			if (inScrean)
				r |= (byte) 0x04;
			if (outScrean)
				r |= (byte) 0x10;
			if (tts)
				r |= (byte) 0x08;
			return r;
		}
	}
}
