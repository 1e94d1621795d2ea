/*
 * Decides whether a server version string is newer than the installed app's versionName by
 * comparing their dot-separated numeric parts from left to right.
 */
package cn.zendenor.car.app.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.zendenor.car.utils.android.PackageAdmin;

/**
 * 更新检测，原理：服务器和客户端都是测试版本号，x.x.x
 */
public class CheckNewVersion {
	public static boolean hasNewVersion(Context mContext,String netVersionStr) throws PackageManager.NameNotFoundException{
		boolean result = true;
		
		PackageInfo packInfo = PackageAdmin.getPcakgeInfo(mContext);
		
		String[] version = packInfo.versionName.split("\\.");
		String[] netVersion = netVersionStr.split("\\.");
		
		// Only the shared prefix is compared, and the first part that differs decides. For
		// example, net 1.3.0 against local 1.2.9 returns true at the second part.
		int length = Math.min(version.length, netVersion.length);
		for(int i = 0;i<length;i++){
			// Integer.parseInt throws NumberFormatException on a non-numeric part, and this method
			// does not catch it.
			if(Integer.parseInt(netVersion[i])>Integer.parseInt(version[i])){
				return result;
			}
			if(Integer.parseInt(netVersion[i])<Integer.parseInt(version[i])){
				result = false;
				return result;
			}
		}
		//最后都相等时
		if(netVersion.length>version.length){
			// When the prefix ties, the longer net string wins: 1.2.1 against 1.2 gives true, and
			// equal strings give false.
			result = true;
		
		}else{
			result =false;
		}
		return result;
	}
}
