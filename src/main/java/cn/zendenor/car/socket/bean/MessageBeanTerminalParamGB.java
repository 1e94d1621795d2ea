/*
 * Decodes a terminal parameter reply and keeps only the upload-interval item. After a 2-byte
 * serial and a 1-byte item count, the constructor walks items made of a 4-byte id, a 1-byte length
 * and a value. The loop runs until the body is used up, so the stored count byte does not bound
 * it.
 */
package cn.zendenor.car.socket.bean;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class MessageBeanTerminalParamGB extends MessageBean implements
		Serializable {
	private static final long serialVersionUID = -4665623490322625948L;
	
	private TerminalParamItemUploadInterVal itemUploadInterVal;
	short sendNo;
	byte paramLength;
	
	public MessageBeanTerminalParamGB(short message_id, String phone_num,
			byte[] message_body, short message_body_att
			, int messagePackageItem) {
		super(message_id, phone_num, message_body, message_body_att, messagePackageItem);
		ByteBuffer bodyBuffer=ByteBuffer.wrap(message_body);
		sendNo=bodyBuffer.getShort();
		paramLength=bodyBuffer.get();
		int itemId;
		byte length;
		// A trailing fragment of one to three bytes makes getInt throw BufferUnderflowException.
		while(bodyBuffer.remaining()>0){
			itemId=bodyBuffer.getInt();
			 // The interval item is read as a 4-byte int whatever its length byte says; if it
			 // appears twice, the last one wins.
			 if(itemId==TerminalParamItemIds.terminalUploadInterVal){
				 length=bodyBuffer.get();
				 int value=bodyBuffer.getInt();
				 itemUploadInterVal=new TerminalParamItemUploadInterVal(itemId, length, value);
			 }else{
				 length=bodyBuffer.get();
				 // Other items are skipped by their unsigned length (0xFF counts as 255); a length
				 // beyond the remaining bytes ends parsing.
				 int size=length&0xFF;
				 if(size>bodyBuffer.remaining()){
					 break;
				 }
				 byte[]paramValue=new byte[size];
				 bodyBuffer.get(paramValue);
			 }
		}
	}
	
	/**
	 * Null when the reply held no interval item; toString then appends "null".
	 */
	public TerminalParamItemUploadInterVal getItemUploadInterVal() {
		return itemUploadInterVal;
	}

	@Override
	public String toString() {
		return super.toString()+itemUploadInterVal;
	}

	public static class TerminalParamItemIds implements Serializable{
		private static final long serialVersionUID = 1L;
		/**
		 * The same id the factory writes in getSetTerminalParamLocationGetRate.
		 */
		public static final int terminalUploadInterVal=0x00000029;
	}
	
	public static class TerminalParamItemUploadInterVal implements Serializable{

		private static final long serialVersionUID = 8804647668515477451L;
		int id;
		byte paramLenght;
		int UploadInterVal;
		public TerminalParamItemUploadInterVal(int id, byte paramLenght,
				int UploadInterVal) {
			super();
			this.id = id;
			this.paramLenght = paramLenght;
			this.UploadInterVal = UploadInterVal;
		}
		public int getId() {
			return id;
		}
		public byte getParamLenght() {
			return paramLenght;
		}
		public int getUploadInterVal() {
			return UploadInterVal;
		}

		public void setUploadInterVal(int uploadInterVal) {
			UploadInterVal = uploadInterVal;
		}

		@Override
		public String toString() {
			return "TerminalParamItemFirmware [id=" + id + ", paramLenght="
					+ paramLenght + ", UploadInterVal=" + UploadInterVal + "]";
		}
		
		
	}
}
