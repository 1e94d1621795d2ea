/*
 * Returns the PackageInfo of the context's own package, looked up with flags 0, so no optional
 * sections are filled. A NameNotFoundException from the lookup passes to the caller.
 */
package cn.zendenor.car.utils.android;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageAdmin {

	/**
	 * 获取包信息
	 * 
	 * @param mContext
	 * @return
	 * @throws PackageManager.NameNotFoundException
	 */
	public static PackageInfo getPcakgeInfo(Context mContext)
			throws PackageManager.NameNotFoundException {
		PackageManager packageManager = null;
		PackageInfo packInfo = null;
		// 包管理操作管理类
		packageManager = mContext.getPackageManager();
		// 获取到包的中清单文件对应的类信息
		packInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
		return packInfo;
	}

}
