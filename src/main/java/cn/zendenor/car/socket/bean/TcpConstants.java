/*
 * Collects the framing constants, message IDs and camera image sizes shared by the socket encoder,
 * decoder and message beans. IDs above 0x7FFF are cast to short and therefore hold negative
 * values, so comparisons must be made against shorts and not ints. Every field here is public
 * static and, apart from ID_Device_Control, not final, so any code can reassign or mutate them at
 * run time.
 */
package cn.zendenor.car.socket.bean;

/**
 * 与TCPIP协议有关的常量
 *
 */
public class TcpConstants {

	/*
	 * 标识位
	 */
	public static byte LOGO = 0x7E;
	
	/*
	 * 字节转义  所有字节为转义号加上常量
	 */
	public static byte[] REPEAT_LOGO = new byte[] { 0x7D, 0x02 };
	/**
	 * These arrays are mutable, so writing to an element changes the escape sequence for every
	 * user of the constant.
	 */
	public static byte[] REPEAT_BODY = new byte[] { 0x7D, 0x01 };

	
	/*
	 * 多媒体数据包数据包分包服务中 远程拍照相关图片的大小
	 * 
	 */
	public static int[] CameraImageSize =new int[] {320, 640, 800, 1024};
	
	/*
	 * 终端通用应答
	 */
	public static short ID_UNIVERSAL = 0x0001;
	/*
	 * 车辆位置拍报
	 */
	public static short ID_LOCATION_REPORT = 0x0200;
	/*
	 * 车辆位置查询消息回复
	 */
	public static short ID_LOCATION_FIND_ANSWER = 0x0201;

	/**
	 * 车辆位置查询消息
	 */
	public static short ID_LOCATION_FIND = (short)0x8201;
	/*
	 * 车辆绑定
	 */
	public static short ID_CAR = (short)0x8FE2;
	
	/*
	 * 解除绑定
	 */
	public static short ID_ALARM_BIND = (short)0x8FE5;
	
	/*
	 * 手机用户绑定/注销 
	 */
	public static short ID_USER = (short)0x8FE1;
	
	/*
	 * 心跳包
	 */
	public static short ID_HEART = (short)0x8FE3;
	
	public static short ID_CARISONLINE = (short)0x8FE6;
	
	/**
	 * 多媒体接收包
	 */
	public static short ID_MEDIA_RECEIVER = 0x0801;
	/**
	 * 外设控制请求
	 */
	public static short ID_ControlGB_Request = (short)0x8500; 
	/**
	 * 外设控制回复
	 */
	public static short ID_ControlGB_Response = 0x0500;
	/**
	 * 外设控制请求
	 */
	public static short ID_CONTROL_Request = (short)0x8F01;
	/**
	 *外设控制回复
	 */
	public static short ID_CONTROL_Response = 0x0F01;

	/**
	 *多媒体补偿包
	 */
	public static short ID_MEDIA_COMPENSATION_PACKAGE =(short)0x8FE7; 

	
	
	/**
	 *终端问题提的请求
	 */
	public static short ID_ASK_REQUEST = (short)0x8302; 
	/**
	 *终端提问的回复
	 */
	public static short ID_ASK_RESPONSE =(short)0x0302;
	/*
	 * 电子拦截设备相关参数获取
	 */
	public static short ID_Find_Device_Param_Request = (short)0x8F0A;
	
	/*
	 * 电子拦截设备相关参数获回复
	 */
	public static short ID_Find_Device_Param_Response = 0x0F0A;

	/*
	 * 电子拦截设备相关参数设置
	 */
	public static short ID_Set_Device_Param = (short)0x8103;
	
	
	/*
	 * 读取电子拦截设备参数
	 */
	public static short ID_Find_Device_Param_RequestGB = (short)0x8106;
	
	/*
	 *电子拦截设备相关参数设置
	 */
	public static short ID_Device_Phone = (short)0x8400;
	/*
	 *电子拦截设备控制参数设置
	 */
	public static final short ID_Device_Control = (short)0x8105;
	/*
	 * 读取电子拦截设备所有参数
	 */
	public static short ID_Find_Device_AllParam_RequestGB = (short)0x8104;

	/*
	 * 电子拦截设备相关参数回复
	 */
	public static short ID_Find_Device_Param_ResponseGB = (short) (0x0100+4);
	/*
	 * 文本信息
	 */
	public static short ID_TEXT_REQUEST=(short) 0x8300;
	
	/*
	 *  远程拍照
	 */
	public static short ID_CAMERA_REQUEST=(short) 0x8801;
	public static short ID_MEDIAFAIL = 0x0F03;

	/**
	 * Built once at class initialization from the values the ID fields hold at that moment, so
	 * later reassignment of an ID field does not update this array.
	 * ID_Find_Device_Param_ResponseGB contributes 0x0100 + 4 = 0x0104.
	 */
	public static short[] IDS = new short[] {
			TcpConstants.ID_USER, TcpConstants.ID_CAR,
			TcpConstants.ID_LOCATION_REPORT, TcpConstants.ID_LOCATION_FIND_ANSWER,
			TcpConstants.ID_ALARM_BIND, TcpConstants.ID_CARISONLINE,
			TcpConstants.ID_MEDIA_RECEIVER, TcpConstants.ID_MEDIAFAIL,
			TcpConstants.ID_UNIVERSAL, TcpConstants.ID_CONTROL_Request,
			TcpConstants.ID_ASK_RESPONSE, TcpConstants.ID_ControlGB_Response,
			TcpConstants.ID_CONTROL_Response,
			TcpConstants.ID_Find_Device_Param_ResponseGB,
			TcpConstants.ID_Find_Device_Param_Response
	};
}
