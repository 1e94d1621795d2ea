/*
 * Holds process-wide state: a static self reference for getInstance, a static user, the activities
 * registered through addActivity, package info and a fixed build date. onCreate loads the package
 * info before setting up the crash handler, because the crash handler's label uses the version
 * name. exit finishes every registered activity and then kills the process.
 */
package cn.zendenor.car.components;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import cn.zendenor.car.app.exception.CrashHandler;
import cn.zendenor.car.bean.UserBean;
import cn.zendenor.car.utils.android.LogToastUtils;
import cn.zendenor.view.R;
import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 应用类，用于管理应用程序全局变量，如applicationContext
 */
public class FHTApplication extends Application {
	
	/**
	 * Null until onCreate runs.
	 */
	private static FHTApplication fht = null;
	
	public static UserBean user;
     
    /**
     * Filled by addActivity; shown code never removes entries.
     */
    private ArrayList<Activity> activitys = new ArrayList<Activity>();
    private String buildDate;
	
	public void addActivity(Activity a){
		activitys.add(a);
	}
	
	/**
	 * 返回全局的应用
	 * @return
	 */
	public static FHTApplication getInstance(){
		// Returns null if called before the application's onCreate.
		return fht;
	}
	
	public void exit(){
		printLog("exit");
		Iterator<Activity> it = activitys.iterator();
		while (it.hasNext()) {
			Activity a = it.next();
			a.finish();
		}
		// Kills the app's own process right after the finish() calls.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	public String getBuildDate(){
		return buildDate;
	}
	
	private PackageInfo packInfo= null;
	public PackageInfo getPackageInfo(){
		return packInfo;
	}
	
	private void initPackageInfo(){
		PackageManager packageManager = getPackageManager();
		try {
			// Flags 0 fill only the basic fields. If the lookup fails, packInfo stays null and
			// getPackageInfo returns null.
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	public void onConfigurationChanged(Configuration newConfig) {
		printLog("onConfigurationChanged");
		super.onConfigurationChanged(newConfig);
	}

	public void onCreate() {
		super.onCreate();
		printLog("onCreate");
		
		fht = this;
		initPackageInfo();
		buildDate = "20141103";
		CrashHandler crashHandler = CrashHandler.getInstance();
		// Label format: app name, a colon, the version name, then the release date text.
		crashHandler.init(this, this.getResources().getString(R.string.app_name) + ":" + packInfo.versionName + ",发布日期:" + buildDate);
		
		JPushInterface.setDebugMode(true); 	//设置开启日志,发布时请关闭日志
		JPushInterface.init(this);     		// 初始化 JPush
	}

	public void onLowMemory() {
		printLog("onLowMemory");
		super.onLowMemory();
	}

	public void onTerminate() {
		printLog("onTerminate");
		super.onTerminate();
	}

	private void printLog(String message) {
		LogToastUtils.printLog("FHTApplication", message);
	}

	public boolean stopService(Intent name) {
		printLog("stopService");
		return super.stopService(name);
	}

}
