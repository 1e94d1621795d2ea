/*
 * Reads a character stream line by line into a StringBuffer, and main prints a fixed file's text
 * through it.
 */
package cn.zendenor.car.utils.java;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class FileReaderUtils {
	
	/**由输入流获取字符串
	 * @param is 输入流
	 * @return StringBuffer 从文件中获取的字符。
	 */
	public static StringBuffer getStringFromFile(InputStream is){
		StringBuffer sb = new StringBuffer();
		// Decodes with the platform default charset.
		Reader reader = new InputStreamReader(is);
		BufferedReader br = new BufferedReader(reader);
		try {
			while(true){
				String str = br.readLine();
				if(str==null){
					break;
				}
				// Every line break comes back as a single \n, and a final \n is added even when
				// the input has none.
				sb.append(str+"\n");
			}
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
			try {
				is.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			// On a read error the stream is closed and null is returned instead of partial text.
			sb = null;
		}
		return sb;
	}
	
	public static void main(String[] args) {
		File file = new File("D:\\Project\\sampleapp\\assets\\text.txt");
		StringBuffer sb=new StringBuffer();
		try {
			sb = getStringFromFile(new FileInputStream(file));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		System.out.println(sb);
	}

}
