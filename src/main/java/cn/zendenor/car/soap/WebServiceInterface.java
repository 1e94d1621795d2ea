package cn.zendenor.car.soap;

import cn.zendenor.car.bean.CarStaticBean;
import cn.zendenor.car.bean.GpsBean;
import cn.zendenor.car.bean.MediaBean;
import cn.zendenor.car.bean.MediaBeanList;
import cn.zendenor.car.bean.MileageFuelBean;
import cn.zendenor.car.bean.StopBean;
import cn.zendenor.car.bean.UserBean;

import com.alibaba.fastjson.JSONException;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.xmlpull.v1.XmlPullParserException;

public abstract class WebServiceInterface {

	/**
	 * 通过服务获里程和油量
	 * 
	 * @param TerminalID
	 * @param strDate
	 * @param endDate
	 * @param ServerHost
	 * @param ele
	 * @param speed
	 * @return
	 * @throws IOException
	 * @throws XmlPullParserException
	 * @throws Exception
	 */
	public List<MileageFuelBean> getFuelamountAndMileage(final String TerminalID, final String strDate, final String endDate, final String ServerHost, final String ele, final String speed) throws IOException, XmlPullParserException, Exception {
		return null;
	}

	/**
	 * 获取GPS最后坐标
	 * 
	 * @param imp_tId
	 * @param serverHost
	 * @return
	 * @throws IOException
	 * @throws XmlPullParserException
	 * @throws Exception
	 */
	public abstract GpsBean getLastGps(final String imp_tId, final String serverHost) throws IOException, XmlPullParserException, Exception;

	/**
	 * 获取对应的多媒体信息
	 * 
	 * @param TerminalID
	 *            22-02222
	 * @param ServerHost
	 * @param MMID
	 * @param GpsDate
	 * @return
	 */
	public MediaBean getMultiMedia(final String TerminalID, final String ServerHost, final String MMID, final String GpsDate) throws Exception {
		return null;
	}

	/**
	 * 获取对应的多媒体列表
	 * 
	 * @param TerminalID
	 *            22-02222
	 * @param strDate
	 * @param endDate
	 * @param ServerHost
	 * @return
	 */
	public List<MediaBeanList> getMultiMediaList(final String TerminalID, final String strDate, final String endDate, final String ServerHost) throws IOException, XmlPullParserException, SocketTimeoutException, Exception {
		return null;
	}

	/**
	 * 得到时间断范围内 是否有数据
	 * 
	 * @param imp_tId
	 *            设备ID
	 * @param strDate
	 *            开始日期
	 * @param endDate
	 *            结束日期
	 * @return 按日期的每天结果
	 * @throws ParseException
	 * @throws IOException
	 * @throws XmlPullParserException
	 * @throws SocketTimeoutException
	 * @throws ExecutionException
	 * @throws InterruptedException
	 * @throws Exception
	 */
	public abstract Map<String, Integer> getRange(final Object imp_tId, final String serverHost, final String strDate, final String endDate) throws SocketTimeoutException, IOException, XmlPullParserException, ParseException, InterruptedException, ExecutionException, Exception;

	/**
	 * 得到时间断范围内 要查询的天数
	 * 
	 * @param imp_tId
	 *            设备ID
	 * @param strDate
	 *            开始日期
	 * @param endDate
	 *            结束日期
	 * @return 天数
	 * @throws IOException
	 * @throws XmlPullParserException
	 * @throws SocketTimeoutException
	 * @throws Exception
	 */
	public abstract int getRangeDay(final Object imp_tId, final String serverHost, final String strDate, final String endDate) throws SocketTimeoutException, IOException, XmlPullParserException, Exception;

	/**
	 * 获取车的信息
	 * 
	 * @param TerminalID
	 * @return
	 * @throws IOException
	 * @throws XmlPullParserException
	 * @throws SocketTimeoutException
	 * @throws Exception
	 */
	public CarStaticBean getVehicleInfo(String TerminalID) throws IOException, XmlPullParserException, SocketTimeoutException, Exception {
		return null;
	}

	/**
	 * 获得停车
	 * 
	 * @param imp_tId
	 * @param serverHost
	 * @param strDate
	 * @param endDate
	 * @return
	 * @throws SocketTimeoutException
	 * @throws IOException
	 * @throws XmlPullParserException
	 * @throws Exception
	 */
	public abstract ArrayList<StopBean> getStop(final String imp_tId, final String serverHost, final String strDate, final String endDate) throws SocketTimeoutException, IOException, XmlPullParserException, Exception;

	/**
	 * 得到Gps列表
	 * 
	 * @param imp_tId
	 *            设备ID
	 * @param strDate
	 *            开始日期
	 * @param endDate
	 *            结束日期
	 * @param isZero
	 *            0标准 1纠偏
	 * @return 历史坐标列表
	 * @throws IOException
	 * @throws XmlPullParserException
	 * @throws SocketTimeoutException
	 * @throws Exception
	 */
	public abstract ArrayList<GpsBean> getListGps(final String imp_tId, final String serverHost, final String strDate, final String endDate, final int isZero) throws IOException, XmlPullParserException, SocketTimeoutException, Exception;

	/**
	 * 修改通知ID
	 * 
	 * @param Cid
	 *            实际设备ID
	 * @param pwd
	 * @param newPid
	 *            推送ID
	 * @throws IOException
	 * @throws XmlPullParserException
	 * @throws Exception
	 */
	public abstract boolean UpdateCarAdPID(String Cid, String pwd, String newPid) throws IOException, XmlPullParserException, Exception;

	/**
	 * 修改密码
	 * 
	 * @param carID
	 *            实际设备ID
	 * @param oldPwd
	 *            旧密码
	 * @param newPwd
	 *            新密码
	 * @throws IOException
	 * @throws XmlPullParserException
	 * @throws Exception
	 */
	public abstract boolean UpdateCarPwd(String carID, String oldPwd, String newPwd) throws IOException, XmlPullParserException, Exception;

	/**
	 * 通过webservice 验证汽车账号
	 * 
	 * @param carno
	 *            车牌号
	 * @param pwd
	 *            口令
	 * @return 用户对象userBean
	 * @throws Exception
	 */
	public abstract UserBean getLoginCar(String carno, String pwd) throws Exception;

	/**
	 * 通过webservice 验证用户账号
	 * 
	 * @param username
	 *            用户名
	 * @param pwd
	 *            口令
	 * @return 用户对象userBean
	 * @throws XmlPullParserException
	 * @throws SocketTimeoutException
	 * @throws IOException
	 * @throws JSONException
	 * @throws UserLoadException
	 * @throws Exception
	 */
	public abstract UserBean getLoginUser(String username, String pwd) throws IOException, XmlPullParserException, SocketTimeoutException, UserLoadException, JSONException, Exception;

	/**
	 * 获得报警
	 * 
	 * @param imp_tId
	 * @param serverHost
	 * @param strDate
	 * @param endDate
	 * @param WarnType
	 * @return
	 * @throws SocketTimeoutException
	 * @throws IOException
	 * @throws XmlPullParserException
	 * @throws OutOfMemoryError
	 * @throws Exception
	 */
	public abstract Object getWarn(final Object imp_tId, final String serverHost, final String strDate, final String endDate, final String WarnType) throws SocketTimeoutException, IOException, XmlPullParserException, OutOfMemoryError, Exception;
}
