/*
 * Installs one shared handler as the process-wide default for uncaught exceptions and remembers
 * the handler that was there before. When a thread dies, it writes a report with the label, a
 * timestamp, the thread name and the stack trace to a timestamped file under the phone root path.
 * Then it passes the exception to the earlier handler, so the normal crash handling still runs.
 */
package cn.zendenor.car.app.exception;

import android.content.Context;

import cn.zendenor.car.utils.android.LogToastUtils;
import cn.zendenor.car.utils.android.PhoneInfo;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 全局未捕获异常处理：把带标签的崩溃报告保存到 fht/crash 目录，再交给系统默认处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler instance;
	private Thread.UncaughtExceptionHandler defaultHandler;
	private String label;

	private CrashHandler() {
	}

	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	/**
	 * @param context 应用
	 * @param label   写在每份报告开头的标签
	 */
	public void init(Context context, String label) {
		this.label = label;
		// The identity check stops a second init from storing this handler as its own predecessor,
		// which would make uncaughtException call itself without end.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		saveReport(thread, ex);
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	/**
	 * 保存报告到 fht/crash, 失败时只记日志
	 */
	private void saveReport(Thread thread, Throwable ex) {
		String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
		File dir = new File(PhoneInfo.getRootPath(), "fht/crash");
		File file = new File(dir, "crash_" + time + ".txt");
		try {
			dir.mkdirs();
			PrintWriter pw = new PrintWriter(new FileWriter(file));
			pw.println(label);
			pw.println(time + " " + thread.getName());
			ex.printStackTrace(pw);
			pw.close();
		} catch (Exception e) {
			LogToastUtils.printLog("CrashHandler", "save report failed: " + e);
		}
	}
}
