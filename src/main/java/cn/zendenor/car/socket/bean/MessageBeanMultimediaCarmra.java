/*
 * Parses an incoming multimedia message and then gathers its remaining packages. The constructor
 * reads a 4-byte id and four single-byte codes, then hands a 28-byte location block to
 * MessageBeanCarLocation. The rest of the body is stored as package 0, and later packages arrive
 * through addMultimediaContent. SimpleBean mirrors that array as 0/1 receipt flags so progress and
 * completion can be checked without touching the content.
 */
package cn.zendenor.car.socket.bean;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.Arrays;

import org.apache.mina.core.buffer.IoBuffer;

public class MessageBeanMultimediaCarmra extends MessageBean implements Serializable{

	private static final long serialVersionUID = 1229124817783225229L;
	/*28字节*/
	MessageBeanCarLocation mbl;

	private int multimediaID;
	private byte multimediaType;
	private byte multimediaCode;
	private byte multimediaEventCode;
	private byte deviceCameraID;
	private SimpleBean simpleBean;
	private IoBuffer[] multimediaContent;


	public MessageBeanMultimediaCarmra(short message_id, String phone_num,
			byte[] message_body, short message_body_att, int item) {
		super(message_id, phone_num, message_body, message_body_att, item);
		// The body must hold at least 36 bytes (4 + 4 + 28) or these reads throw
		// BufferUnderflowException.
		ByteBuffer buffer=ByteBuffer.wrap(message_body);
		multimediaID=buffer.getInt();
		multimediaType=buffer.get();
		multimediaCode=buffer.get();
		multimediaEventCode=buffer.get();
		deviceCameraID=buffer.get();

		byte[]mblB=new byte[28];//fill mbl
		buffer.get(mblB);
		// A failure while parsing the location is only printed, leaving mbl null.
		try{
			mbl=new MessageBeanCarLocation(TcpConstants.ID_LOCATION_REPORT, phone_num, mblB, message_body_att, item);
		}catch(Exception e){
			e.printStackTrace();
		}
		// The package count comes from the header's package item; values below 1 become 1, so an
		// unsplit message gets a single slot.
		short packageCount=getMessagePackageItem().getPackgeCount();
		if(packageCount<1){
			packageCount=1;
		}
		multimediaContent=new IoBuffer[packageCount];
		byte[]remain=new byte[buffer.remaining()];
		buffer.get(remain);
		multimediaContent[0]=IoBuffer.wrap(remain);
		// Slot 0 is marked received because the constructor always stores the first body there.
		simpleBean=new SimpleBean(multimediaID, packageCount);
		simpleBean.setReciver(0);
	}

	public void addMultimediaContent(int index, IoBuffer ib) {
		// Out-of-range indexes are ignored and a filled slot is never replaced, so a duplicate
		// package keeps the first copy and leaves the flags unchanged.
		if(index<0||index>=multimediaContent.length){
			return;
		}
		if(multimediaContent[index]==null){
			multimediaContent[index]=ib;
			simpleBean.setReciver(index);
		}
	}

	public byte getDeviceCameraID() {
		return deviceCameraID;
	}

	public MessageBeanCarLocation getMbl() {
		return mbl;
	}

	public byte getMultimediaCode() {
		return multimediaCode;
	}

	public IoBuffer[] getMultimediaContent() {
		return multimediaContent;
	}

	public int getMultimediaID() {
		return multimediaID;
	}

	public byte getMultimediaType() {
		return multimediaType;
	}

	public SimpleBean getSimpleBean() {
		return simpleBean;
	}

	public String multimediaContentToString() {
		StringBuilder sb=new StringBuilder();
		// A 512-byte slot followed by an empty one gives "multimediaContent size:2 [512,0]".
		sb.append("multimediaContent size:"+multimediaContent.length+" [");
		for(int i=0;i<multimediaContent.length;i++){
			if(multimediaContent[i]!=null){
				sb.append(multimediaContent[i].limit()+",");
			}else sb.append(0);
		}
		sb.append("]");
		return sb.toString();
	}

	@Override
	public String toString() {
		return "MessageBodyCameraImageBean [multimediaID="
				+ Integer.toHexString(multimediaID) + ", multimediaType="
				+ multimediaType + ", multimediaCode=" + multimediaCode
				+ ", multimediaEventCode=" + multimediaEventCode
				+ ", deviceCameraID=" + deviceCameraID + ", mbl=" + mbl
				+ "," + multimediaContentToString()
				+ "]MessageBean []"+super.toString();
	}



	/**
	 * Receipt tracker: one int per package, set to 1 once that package has arrived and 0
	 * otherwise.
	 */
	public static class SimpleBean implements Serializable{
		private static final long serialVersionUID = -7778133723785569476L;
		private int multimediaID;
		private short packageCount;
		private int[] receiverMultimedia;

		public SimpleBean(int multimediaID, short packageCount) {
			super();
			this.multimediaID = multimediaID;
			this.packageCount = packageCount;
			// A negative count yields an empty flag array.
			receiverMultimedia=new int[Math.max(packageCount, 0)];
		}
		public boolean checkOver(){
			// True only when every flag is 1; an empty array counts as complete.
			boolean r=true;
			for(int i=0;i<receiverMultimedia.length;i++){
				if(receiverMultimedia[i]!=1){
					r=false;break;
				}
			}
			return r;
		}

		public int getMultimediaID() {
			return multimediaID;
		}

		public short getPackageCount() {
			return packageCount;
		}
		public int getProgerss() {
			// Integer percentage rounded down: 3 of 8 packages gives 300 / 8 = 37. The constructor
			// above always passes a count of at least 1.
			int progress=getReceiverNum()*100/getPackageCount();
			return progress;
		}

		public String getProgress() {
			// Text form of the same figures, e.g. "3/8 37%".
			return new StringBuilder().append(getReceiverNum()).append("/").append(getPackageCount()).append(" ").toString()
					+new StringBuilder().append( getReceiverNum()*100/getPackageCount()).append("%").toString();
		}

		public int[] getReceiverMultimedia() {
			return receiverMultimedia;
		}
		public int  getReceiverNum(){
			int result=0;
			for(int i=0;i<receiverMultimedia.length;i++){
				if(receiverMultimedia[i]==1){
					result++;
				}
			}
			return result;
		}

		public void setReciver(int index){
			// Out-of-range indexes are ignored; marking a package twice leaves it at 1.
			if(index<0||index>=receiverMultimedia.length){
				return;
			}
			receiverMultimedia[index]=1;
		}

		@Override
		public String toString() {
			return "MessageBodyMultimediaSimpleBean [receiverMultimedia="
					+ Arrays.toString(receiverMultimedia)
					+ ", multimediaID="
					+ multimediaID
					+ ", packageCount="
					+ packageCount
					+ "]";
		}
	}
}
