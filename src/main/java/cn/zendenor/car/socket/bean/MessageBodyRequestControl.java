/*
 * Models the one-byte body of a control request as eight boolean flags. The byte constructor reads
 * them out of the array from ByteUtils.getBitArrayByByte, and getControlByte packs them back into
 * a byte. Both string forms list the flags in the same order, from remote_findcar down to
 * oil_close, which matches bit 7 down to bit 0 of getControlByte.
 */
package cn.zendenor.car.socket.bean;

import cn.zendenor.car.socket.utils.ByteUtils;

import java.io.Serializable;

public class MessageBodyRequestControl implements Serializable {
	private static final long serialVersionUID = 5432538178138800532L;
	MessageBodyControlByte0 messageBodyControl;

	public static class MessageBodyControlByte0 implements Serializable {
		private static final long serialVersionUID = -729931623104071413L;
		/**
		 * 是否断开油路
		 */
		private boolean oil_close = false;
		/**
		 * 是否恢复油路
		 */
		private boolean oil_open = false;
		/**
		 * 是否断开电路
		 */
		private boolean elec_close = false;
		/**
		 * 是否恢复电路
		 */
		private boolean elec_open = false;
		/**
		 * 是否远程关门
		 */
		private boolean door_close = false;
		/**
		 * 是否远程开门
		 */
		private boolean door_open = false;
		/**
		 * 是否远程启动
		 */
		private boolean remote_start = false;
		/**
		 * 是否远程寻找车辆
		 */
		private boolean remote_findcar = false;

		// 各位的掩码，从最高位到最低位
		public final byte[] STATE =  {	(byte) 0x80, // BIT7
		(byte) 0x40, // BIT6
		(byte) 0x20, // BIT5
		(byte) 0x10, // BIT4
		(byte) 0x08, // BIT3
		(byte) 0x04, // BIT2
		(byte) 0x02, // BIT1
		(byte) 0x01, // BIT0
		};
		public final byte[] STATEASC =  {	(byte) 0x01,
				(byte) 0x02,
				(byte) 0x01,
				(byte) 0x02,
				(byte) 0x10,
				(byte) 0x20,
				(byte) 0x40,
				(byte) 0x80,
				};
		

		public MessageBodyControlByte0(){
			
		}
		/**
		 * re[0] feeds remote_findcar and re[7] feeds oil_close, while getControlByte puts
		 * remote_findcar in bit 7 and oil_close in bit 0. The round trip keeps every flag only if
		 * getBitArrayByByte lists bits from bit 7 down. Any element other than 1 reads as false.
		 */
		public MessageBodyControlByte0(byte b) {
			super();
			
			byte[] re = ByteUtils.getBitArrayByByte(b);
			
			this.setRemote_findcar(re[0] == 1);
			this.setRemote_start(re[1] == 1);
			this.setDoor_close(re[2] == 1);
			this.setDoor_open(re[3] == 1);
			this.setElec_open(re[4] == 1);
			this.setElec_close(re[5] == 1);
			this.setOil_open(re[6] == 1);
			this.setOil_close(re[7] == 1);
			
		}

		/**
		 * The parameter order (oil first) differs from the bit order used by getControlByte, so
		 * callers must pass flags by this signature and not by bit position.
		 */
		public MessageBodyControlByte0(boolean oil_close, boolean oil_open,
				boolean elec_close, boolean elec_open, boolean door_close,
				boolean door_open, boolean remote_start, boolean remote_findcar) {
			super();
			this.oil_close = oil_close;
			this.oil_open = oil_open;
			this.elec_close = elec_close;
			this.elec_open = elec_open;
			this.door_close = door_close;
			this.door_open = door_open;
			this.remote_start = remote_start;
			this.remote_findcar = remote_findcar;
		}

		/**
		 * Each set flag ORs in one bit, e.g. oil_close plus door_open gives 0x01 | 0x10 = 0x11.
		 * The compound |= narrows implicitly, so remote_findcar alone yields (byte)0x80, which is
		 * -128.
		 */
		public byte getControlByte() {
			byte control = 0;
			if (oil_close) {
				control |= (1 << 0);
			}
			if (oil_open) {
				control |= (1 << 1);
			}
			if (elec_close) {
				control |= (1 << 2);
			}
			if (elec_open) {
				control |= (1 << 3);
			}
			if (door_open) {
				control |= (1 << 4);
			}
			if (door_close) {
				control |= (1 << 5);
			}
			if (remote_start) {
				control |= (1 << 6);
			}
			if (remote_findcar) {
				control |= (1 << 7);
			}

			return control;
		}

		public boolean isDoor_close() {
			return door_close;
		}

		public boolean isDoor_open() {
			return door_open;
		}

		public boolean isElec_close() {
			return elec_close;
		}

		public boolean isElec_open() {
			return elec_open;
		}

		public boolean isOil_close() {
			return oil_close;
		}

		public boolean isOil_open() {
			return oil_open;
		}

		public boolean isRemote_findcar() {
			return remote_findcar;
		}

		public boolean isRemote_start() {
			return remote_start;
		}

		public void setDoor_close(boolean door_close) {
			this.door_close = door_close;
		}

		public void setDoor_open(boolean door_open) {
			this.door_open = door_open;
		}

		public void setElec_close(boolean elec_close) {
			this.elec_close = elec_close;
		}

		public void setElec_open(boolean elec_open) {
			this.elec_open = elec_open;
		}

		public void setOil_close(boolean oil_close) {
			this.oil_close = oil_close;
		}

		public void setOil_open(boolean oil_open) {
			this.oil_open = oil_open;
		}

		public void setRemote_findcar(boolean remote_findcar) {
			this.remote_findcar = remote_findcar;
		}

		public void setRemote_start(boolean remote_start) {
			this.remote_start = remote_start;
		}

		
		@Override
		public String toString() {
			// Writes one digit per flag from bit 7 to bit 0, e.g. only oil_close set gives
			// "00000001".
			StringBuffer sb = new StringBuffer();
			sb.append(remote_findcar ? "1" : "0");
			sb.append(remote_start ? "1" : "0");
			sb.append(door_close ? "1" : "0");
			sb.append(door_open ? "1" : "0");
			sb.append(elec_open ? "1" : "0");
			sb.append(elec_close ? "1" : "0");
			sb.append(oil_open ? "1" : "0");
			sb.append(oil_close ? "1" : "0");

			return sb.toString();
		}

		public String toStringName() {
			StringBuffer sb = new StringBuffer();
			sb.append(remote_findcar ? "远程寻车," : "");
			sb.append(remote_start ? "远程启动," : "");
			sb.append(door_close ? "远程关门," : "");
			sb.append(door_open ? "远程开门," : "");
			sb.append(elec_open ? "电路恢复," : "");
			sb.append(elec_close ? "电路断开," : "");
			sb.append(oil_open ? "油路恢复," : "");
			sb.append(oil_close ? "油路断开," : "");
			// Drops the trailing comma left by the last label. With no flag set the buffer is
			// empty and stays empty, and any set flag adds a five-character label, so the length
			// test only skips the empty case.
			if (sb.length() > 2) {
				sb.deleteCharAt(sb.length() - 1);
			}

			return sb.toString();
		}

	}

}
