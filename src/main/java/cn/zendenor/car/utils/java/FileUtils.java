/*
 * Deletes the entries of a directory whose names are not on a keep list, reads a whole file into a
 * string, and logs each step to standard output with a FileUtils: prefix.
 */
package cn.zendenor.car.utils.java;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class FileUtils {
	
	public static boolean deleteNoIncludeFile(File root,String[] reservedFileNames) {
		boolean isDelete = false;
		File[] fs;
		if(root.exists()){
			printLog(Arrays.toString(reservedFileNames));
			fs = root.listFiles();
			for(File file:fs){
				CharSequence subFileName = file.getName();
				printLog(subFileName);
				int index = ArrayUtils.getIndexByArrayValue(reservedFileNames, subFileName);
				printLog(index);
				// Entries whose name ArrayUtils.getIndexByArrayValue reports as -1 are deleted;
				// only direct children of root are visited.
				if(index==-1){
					file.delete();
				}
			}
		}
		// Stays false whatever was deleted.
		return isDelete;
	}
	
	public static String getStringFromFile(File f) throws IOException {
        InputStream is = new FileInputStream(f);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] b = new byte[1024];
        while (true) {
            int i = is.read(b);
            if (-1 == i)
                break;
            bos.write(b, 0, i);
        }
        is.close();
        // Bytes are decoded with the platform default charset, both for the log line and for the
        // returned text.
        System.out.println(bos.toString());
        return bos.toString();
    }
	
	private static void printLog(Object string) {
		System.out.println("FileUtils:"+string.toString());
	}
}
