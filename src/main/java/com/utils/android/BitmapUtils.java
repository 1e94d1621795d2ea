package com.utils.android;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

	/**
	 * 保存图片到 SD 卡
	 * 
	 * @param bm
	 *            图片
	 * @param dir
	 *            SD 卡根目录下的文件夹, 不存在时创建
	 * @param name
	 *            文件名, 以 .png 结尾时存为 PNG, 否则存为 JPEG (质量 100)
	 * @param cover
	 *            文件已存在时是否覆盖; 不覆盖时已有的文件算保存成功
	 * @return 是否保存成功
	 */
	public static boolean bitmapSave(Bitmap bm, String dir, String name, boolean cover) {
		File path = new File(PhoneInfoUtils.getRootPath(), dir);
		if (!path.exists() && !path.mkdirs()) {
			LogToastUtils.printLog(BitmapUtils.class, "mkdirs failed:" + path);
			return false;
		}
		File file = new File(path, name);
		if (file.exists() && !cover) {
			return true;
		}
		Bitmap.CompressFormat format = name.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			boolean ok = bm.compress(format, 100, fos);
			fos.flush();
			return ok;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
