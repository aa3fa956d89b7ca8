/*
 * Single-character predicates for scanners: digits are ASCII only, while name checks take any
 * Unicode letter through Character, plus underscore, with digits allowed only after the first
 * character.
 */
package org.wellenix.util;

/**
 * 
 * @注释： 字符判断
 */
public class CharUtil {

	/**
	 * 空格、制表符、回车或换行
	 */
	public static boolean isBlank(char c) {
		return (c == ' ') || (c == '\t') || (c == '\r') || (c == '\n');
	}

	/**
	 * c是否是chars中的一个，chars为null时返回false
	 */
	public static boolean isInIt(char c, char[] chars) {
		if (chars == null) {
			return false;
		}
		for (int i = 0; i < chars.length; i++) {
			if (c == chars[i]) {
				return true;
			}
		}
		return false;
	}

	public static boolean isNum(char c) {
		return (c >= '0') && (c <= '9');
	}

	/**
	 * 名称的开始字符：字母或者_
	 */
	public static boolean isNameStartChar(char c) {
		return Character.isLetter(c) || (c == '_');
	}

	/**
	 * 名称字符：字母、数字或者_
	 */
	public static boolean isNameChar(char c) {
		return Character.isLetterOrDigit(c) || (c == '_');
	}
}
