package cn.zendenor.car.utils.java;

import java.io.UnsupportedEncodingException;
import java.util.regex.Pattern;

public class StringUtils {
	
	/**半角转全角
     * @param QJstr 半角字符串
     * @return outStr 全角字符串
     */
	public static final String BQchange(String QJstr) {
	      String outStr = "";
	      String Tstr = "";
	      byte[] b = null;
	      for (int i = 0; i < QJstr.length(); i++) {
	          try {
	        	  Tstr = QJstr.substring(i, i + 1);
	              // The "unicode" encoding puts a two-byte byte-order mark first, so b[2] and b[3]
	              // are the bytes of the character itself, high byte first (big-endian): "A"
	              // (U+0041) is 00 41 and its full-width form (U+FF21) is FF 21.
	              b = Tstr.getBytes("unicode");
	          } catch (UnsupportedEncodingException e) {
	              e.printStackTrace();
	          }
	          if (b[2] != (byte) 255) {
	              b[3] = (byte) (b[3] - 32);
	              b[2] = (byte) 255;
	              try {
	                  outStr = outStr + new String(b, "unicode");
	              } catch (UnsupportedEncodingException e) {
	                  e.printStackTrace();
	              }
	          }
	          else{
	             outStr = outStr + Tstr;
	          }
	      }
	      return outStr;
	}
	
	/**格式化正则输入时的字符串，使得特殊字符都类似成可输入的内容。
	 * 例如，“.”变成“\\.”
	 * @param str 需格式化的字符串
	 * @return 格式化话后的字符串
	 */
	public static String FormatRegString(String str){
		// Each listed special character is prefixed with a backslash, so "a.b" becomes "a\.b".
		StringBuffer tar = new StringBuffer(str);
		FormatRegString(tar);
		return tar.toString();
	}
	
	/**格式化正则输入时的字符串，使得特殊字符都类似成可输入的内容。
	 * @param tar 需格式化的字符串变量
	 */
	public static void FormatRegString(StringBuffer tar){
		// Characters outside this set, such as "-", "_", "/" and the backslash itself, are left
		// unescaped.
		String specialChar = "[`~!@#$%^&*()+=|{}':;'\\[\\]:;'<>?,.\"]";
		Pattern ps = Pattern.compile(specialChar);
		System.out.println(tar.length());
		for(int i=0;i<tar.length();i++){
			StringBuffer sb = new StringBuffer();
			String temp = sb.append(tar.charAt(i)).toString();
			if(ps.matcher(temp).matches())
			{
				tar.insert(i, "\\");
				// This steps past the inserted backslash so the same character is not escaped
				// again. The loop bound rereads the growing length on each pass.
				i++;
				System.out.println("tar-->"+tar);
				continue;
			}
		}
	}
	
	/**全角转半角
	 * @param QJstr 全角字符串
	 * @return outStr 半角字符串
	 */
	public static final String QBchange(String QJstr) {
	      String outStr = "";
	      String Tstr = "";
	      byte[] b = null;
	      for (int i = 0; i < QJstr.length(); i++) {
	          try {
	        	  Tstr = QJstr.substring(i, i + 1);
	              // As in BQchange, b[2] and b[3] follow the two-byte byte-order mark.
	              b = Tstr.getBytes("unicode");
	          } catch (UnsupportedEncodingException e) {
	              e.printStackTrace();
	          }
	          if (b[2] == (byte) 255) {
	              b[3] = (byte) (b[3] + 32);
	              b[2] = (byte) 0;
	              try {
	                  outStr = outStr + new String(b, "unicode");
	              } catch (UnsupportedEncodingException e) {
	                  e.printStackTrace();
	              }
	          }
	          else{
	             outStr = outStr + Tstr;
	          }
	      }
	      return outStr;
	}
	
	/**移除字符串中的空格和换行字符 
	 *  @param  addrStr 需处理的字符串
	 */
	public static String removeSpaceFromString(String addrStr) {
		// Only plain spaces and "\n" are removed, so tabs and "\r" remain. Null gives an empty
		// string.
		addrStr=(addrStr!=null)?addrStr.replaceAll(" |\n",""):"";
		return addrStr;
	}
}
