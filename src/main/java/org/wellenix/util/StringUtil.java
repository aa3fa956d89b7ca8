/*
 * String checks: a match at an index, and null or blank-only text.
 */
package org.wellenix.util;

/**
 * 
 * @注释： 字符串判断
 */
public class StringUtil {

	/**
	 * source从index开始是否是str，超出source的结尾时返回false
	 */
	public static boolean isString(String source, String str, int index) {
		// startsWith returns false, not an exception, for a negative index or one too near the
		// end.
		return source.startsWith(str, index);
	}

	/**
	 * null或者只有空格时返回true
	 */
	public static boolean isEmpty(String str) {
		if (str == null) {
			return true;
		}
		for (int i = 0; i < str.length(); i++) {
			if (!CharUtil.isBlank(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}
}
