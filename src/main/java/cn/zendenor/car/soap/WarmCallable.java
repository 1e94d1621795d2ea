/*
 * Fetches warnings from the web service as a background task and never throws from call.
 */
package cn.zendenor.car.soap;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.Callable;

import org.xmlpull.v1.XmlPullParserException;

public class WarmCallable implements Callable<Object> {
	Object imp_tId;
	String serverHost;
	String strDate;
	String endDate;
	private String warmType;
	public WarmCallable(Object imp_tId, String serverHost, String strDate, String endDate,String WarnType) {
		this.imp_tId = imp_tId;
		this.serverHost = serverHost;
		this.strDate = strDate;
		this.endDate = endDate;
		warmType=WarnType;
	}

	@Override
	public Object call() {
		try {
			return WebServiceUtils.getInstance().getWarn(imp_tId, serverHost, strDate, endDate,warmType);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			return "SocketTimeoutException";
		} catch (OutOfMemoryError e) {
			// OutOfMemoryError is an Error rather than an Exception, so it needs its own catch.
			e.printStackTrace();
			return "OutOfMemoryError";
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
