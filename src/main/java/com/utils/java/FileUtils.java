/*
 * Cleans a directory down to a set of reserved file names and reads a file or stream fully into a
 * String. Deletion relies on the lookup in ArrayUtils, and diagnostic output goes to standard
 * output with a "FileUtils:" prefix.
 */
package com.utils.java;

import cn.zendenor.car.utils.java.ArrayUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class FileUtils {

	/**
	 * 删除不包括名称的文件
	 * 
	 * @param root
	 *            根目录
	 * @param servedreservedFileName
	 *            删除不包括这些名称的文件
	 * @return 始终为 false
	 */
	public static boolean deleteNoIncludeFile(File root,
			String[] servedreservedFileName) {
		// A missing root does nothing. Because subFileName has the static type CharSequence, the
		// Object[] overload of getIndexByArrayValue is chosen, so a file survives only if its full
		// name equals a reserved entry. Delete results are ignored, so a non-empty subdirectory
		// stays.
		if (root.exists()) {
			printLog(Arrays.toString(servedreservedFileName));
			File[] fs = root.listFiles();
			for (File file : fs) {
				CharSequence subFileName = file.getName();
				printLog(subFileName);
				int index = ArrayUtils.getIndexByArrayValue(
						servedreservedFileName, subFileName);
				printLog(index);
				if (index == -1) {
					file.delete();
				}
			}
		}
		return false;
	}

	public static String getStringFromFile(File f) throws IOException {
		// The stream is closed by getStringFromStream.
		InputStream is = new FileInputStream(f);
		return getStringFromStream(is);
	}

	public static String getStringFromStream(InputStream is) throws IOException {

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] b = new byte[1024];
		int readsize = 0;
		try {
			while (true) {
				readsize = is.read(b);
				if (-1 == readsize)
					break;
				bos.write(b, 0, readsize);
			}
		} finally {
			// Closes the caller's stream, also when a read fails. Decodes with the platform default charset.
			is.close();
		}
		return bos.toString();
	}

	private static void printLog(Object string) {
		System.out.println("FileUtils:" + string.toString());
	}
}
