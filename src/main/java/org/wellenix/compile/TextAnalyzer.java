/*
 * Scans text for single tokens and converts string literals to and from their quoted form. Each
 * get* method starts at bg, usually skips leading blanks, and returns an Entry whose type and
 * inclusive bg/ed positions mark the token in source. It returns null when no token of that kind
 * starts there and throws TextSyntaxException when the token is malformed. stringValue reverses a
 * string token into its plain value, while makeString and makeXmlString go the other way, quoting
 * text. The instance holds no state, so the one shared instance returned by New serves every
 * caller.
 */
package org.wellenix.compile;

import org.wellenix.compile.ex.TextSyntaxException;
import org.wellenix.util.CharUtil;
import org.wellenix.util.StringUtil;

/**
 * 
 * @注释： 文字分析 - 一般用于编译程序，特别是源数据文件
 */
public class TextAnalyzer {
	private TextAnalyzer() {
	}

	private static TextAnalyzer singleton = new TextAnalyzer();

	public static TextAnalyzer New() {
		return singleton;
	}

	/**
	 * Wraps str in double quotes, escaping quotes, tabs and line breaks; a backslash pair is
	 * copied unchanged so existing escapes pass through, e.g. a"b becomes "a\"b".
	 */
	public String makeString(String str) {
		if (str == null) {
			return null;
		}
		StringBuilder bf = new StringBuilder();
		bf.append('"');

		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c == '\\') {
				// A lone trailing backslash has no partner, so it is doubled to keep the closing
				// quote from being escaped.
				if (i == str.length() - 1) {
					bf.append("\\\\");
				} else {
					char c2 = str.charAt(i + 1);
					// A backslash before a single quote is dropped, since a single quote needs no
					// escape inside double quotes: \' becomes '.
					if (c2 == '\'') {
						bf.append('\'');
						i++;
					} else {
						bf.append('\\').append(c2);
						i++;
					}
				}
			} else if (c == '"') {
				bf.append("\\\"");
			} else if (c == '\t') {
				bf.append("\\t");
			} else if (c == '\r') {
				bf.append("\\r");
			} else if (c == '\n') {
				bf.append("\\n");
			} else {
				bf.append(c);
			}
		}
		bf.append('"');
		return bf.toString();
	}

	/**
	 * Wraps str in double quotes and turns each inner double quote into a single quote instead of
	 * escaping it, e.g. say "hi" becomes "say 'hi'".
	 */
	public String makeXmlString(String str) {
		if (str == null) {
			return null;
		}
		StringBuilder bf = new StringBuilder();
		bf.append("\"");

		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c == '"') {
				bf.append('\'');
			} else {
				bf.append(c);
			}
		}
		bf.append("\"");
		return bf.toString();
	}

	/**
	 * 
	 * @注释：取出 true、false 或 null
	 * @param source
	 * @param bg
	 * @return
	 */
	public Entry getBooleanAndNull(String source, int bg) {
		// The placeholder '0' matches none of the three literals, so an all-blank remainder
		// returns null.
		char c = '0';
		int realBg = bg;
		for (int i = bg; i < source.length(); i++) {
			char tem = source.charAt(i);
			if (!CharUtil.isBlank(tem)) {
				c = tem;
				realBg = i;
				break;
			}
		}
		if (c == 't' && StringUtil.isString(source, "true", realBg)) {
			Entry en = new Entry(Type.TRUE);
			en.bg = realBg;
			// ed is inclusive: "true" starting at 4 gives bg 4 and ed 7.
			en.ed = realBg + 3;
			return en;
		}
		if (c == 'f' && StringUtil.isString(source, "false", realBg)) {
			Entry en = new Entry(Type.FALSE);
			en.bg = realBg;
			en.ed = realBg + 4;
			return en;
		}
		if (c == 'n' && StringUtil.isString(source, "null", realBg)) {
			Entry en = new Entry(Type.NULL);
			en.bg = realBg;
			en.ed = realBg + 3;
			return en;
		}
		return null;
	}

	/**
	 * 
	 * @注释：字符 - 独立字符 - 例如各种运算符
	 * @param source
	 * @param bg
	 * @return
	 */
	public Entry getNextChar(String source, int bg) {

		// Returns the first non-blank character as a one-character SIGN entry whose bg and ed are
		// equal.
		for (int i = bg; i < source.length(); i++) {
			char c = source.charAt(i);
			if (!CharUtil.isBlank(c)) {
				Entry en = new Entry();
				en.setBg(i);
				en.setEd(i);
				en.setType(Type.SIGN);
				en.c = c;
				return en;
			}
		}
		return null;

	}

	/**
	 * 
	 * @注释：取出一个节点，用空格间隔，可以返回多个空格，但是bg是第一个空格，ed是最后一个空格
	 * @param source
	 * @param bg
	 * @return
	 */
	public Entry getBlank(String source, int bg) {
		int ed = source.length();
		for (int i = bg; i < source.length(); i++) {
			char c = source.charAt(i);
			if (!CharUtil.isBlank(c)) {
				ed = i;
				break;
			}
		}
		// ed equals bg when source[bg] is not blank, so there is no run to return; a run reaching
		// the end of source leaves ed at length. Example: "  x" from 0 gives bg 0, ed 1.
		if (ed <= bg) {
			return null;
		}
		Entry e = new Entry();
		e.setType(Type.BLANK);
		e.setBg(bg);
		e.setEd(ed - 1);
		return e;
	}

	/**
	 * 
	 * @注释：只能取出一个字符串
	 * @param source
	 * @param bg
	 * @param borderChars
	 *            边界字符串 - 散列判断 - 字符串的开始字符和结束字符必须是分布字符中的某一个
	 * @param escapeChars
	 *            转义字符串 - 散列判断 - 如果遇到转义字符，那么下个字符当作普通字符
	 * @param isLineBreakOk
	 *            字符串中是否允许换行
	 * @return
	 */
	public Entry getString(String source, int bg, char[] borderChars, char[] escapeChars, boolean isLineBreakOk) {
		boolean isStart = false;
		Entry entry = null;
		char useBorder = '"';
		for (int i = bg; i < source.length(); i++) {
			char c = source.charAt(i);
			if (!isStart) {
				if (!CharUtil.isBlank(c)) {
					// The first non-blank character must be a border character, and that same
					// character must later close the string.
					if (!CharUtil.isInIt(c, borderChars)) {
						return null;
					}
					isStart = true;
					useBorder = c;
					entry = new Entry();
					entry.setType(Type.STRING);
					entry.setBg(i);
				}
			} else {
				// When the border is also an escape character, as with SQL quotes, a doubled
				// border is a literal quote: in 'it''s' the pair '' is skipped and the last '
				// closes.
				if (c == useBorder) {
					if (i == source.length() - 1) {
						entry.setEd(i);
						break;
					} else if (CharUtil.isInIt(
							c, escapeChars)) {
						if (source.charAt(i + 1) != c) {
							entry.setEd(i);
							break;
						}
						i++;
						continue;
					} else {
						entry.setEd(i);
						break;
					}
				} else if (CharUtil.isInIt(c,
						escapeChars)) {
					i++;
				} else if (((c == '\r') || (c == '\n')) && (!isLineBreakOk)) {
					throw new TextSyntaxException(new StringBuilder("字符串不能换行[\\r\\n]\r\n[")
							.append(source.substring(bg, i)).append("\r\n^^^^^^^^^^^^^^^^^^^^^^^^^^\r\n")
							.append(source.substring(i)).append("]").toString());
				}
			}
		}
		if (entry == null) {
			return null;
		}
		// An ed of -1 means no closing border was found before the end of source.
		if (entry.getEd() == -1) {
			throw new TextSyntaxException(new StringBuilder("字符串没有正常的结束[\\r\\n]\r\n[")
					.append(source.substring(entry.getBg())).append("]").toString());
		}
		return entry;
	}

	/**
	 * 
	 * @注释：只能取一个字符串
	 * @param source
	 * @param bg
	 * @return
	 */
	public Entry getCommonString(String source, int bg) {
		// Double quotes only, backslash escapes, no line breaks.
		return getString(source, bg, new char[] { '"' }, new char[] { '\\' }, false);
	}

	/**
	 * 
	 * @注释：只能取一个字符串
	 * @param source
	 * @param bg
	 * @return
	 */
	public Entry getJsString(String source, int bg) {
		// Single or double quotes, backslash escapes, no line breaks.
		return getString(source, bg, new char[] { '\'', '"' }, new char[] { '\\' }, false);
	}

	/**
	 * 
	 * @注释：只能取一个字符串
	 * @param source
	 * @param bg
	 * @return
	 */
	public Entry getXmlString(String source, int bg) {
		// Either quote, no escapes, line breaks allowed.
		return getString(source, bg, new char[] { '"', '\'' }, null, true);
	}

	/**
	 * 
	 * @注释：只能取一个字符串
	 * @param source
	 * @param bg
	 * @return
	 */
	public Entry getSqlString(String source, int bg) {
		// Single quotes only; both backslash and a doubled quote escape.
		return getString(source, bg, new char[] { '\'' }, new char[] { '\\', '\'' }, false);
	}

	/**
	 * 
	 * @注释：全数字的都可以算数字
	 * @param source
	 * @param bg
	 *            - 开始
	 * @param endChars
	 *            - 结束的标志
	 * @return
	 */
	public Entry getNumber(String source, int bg, char[] endChars) {
		boolean isStart = false;
		boolean hasPoint = false;
		Entry en = null;
		for (int i = bg; i < source.length(); i++) {
			char c = source.charAt(i);
			if (!isStart) {
				// Leading blanks are skipped, but any other leading character, including a sign,
				// throws.
				if (CharUtil.isNum(c)) {
					isStart = true;
					en = new Entry();
					en.setType(Type.NUMBER);
					en.setBg(i);
				} else if (!CharUtil.isBlank(c)) {
					throw new TextSyntaxException(new StringBuilder("数字中不能以[").append(c).append("]开始\r\n[")
							.append(source.substring(bg, i)).append("\r\n^^^^^^^^^^^^^^^^^^^^^^^^^^\r\n")
							.append(source.substring(i)).append("]").toString());
				}
			} else if (CharUtil.isBlank(c) || CharUtil.isInIt(c, endChars)) {
				// A blank or an end character stops the number and is not part of it: "3.14;" with
				// ';' gives bg 0, ed 3.
				en.setEd(i - 1);
				break;
			} else if (!CharUtil.isNum(c)) {
				boolean flag = false;
				// Exactly one '.' is accepted and marks the entry as a float; a second '.' or any
				// other character throws.
				if ((!hasPoint) && (c == '.')) {
					flag = true;
					hasPoint = true;
					en.numType = Type.NUMBER_FLOAT;
				}
				if (!flag) {
					throw new TextSyntaxException(new StringBuilder("数字中不能含有字符[").append(c).append("].\r\n[")
							.append(source.substring(bg, i)).append("\r\n^^^^^^^^^^^^^^^^^^^^^^^^^^\r\n")
							.append(source.substring(i)).append("]").toString());
				}

			}
		}
		if (en == null) {
			return null;
		}
		// A number running to the end of source ends at its last character.
		if (en.getEd() == -1) {
			en.setEd(source.length() - 1);
		}
		return en;
	}

	/**
	 * 
	 * @注释：只能取一个名称
	 * @param source
	 * @param bg
	 * @return
	 */
	public Entry getName(String source, int bg, char[] wordChars, char[] endChars) {
		boolean isStart = false;
		Entry entry = new Entry();
		entry.setType(Type.WORD);
		for (int i = bg; i < source.length(); i++) {
			char c = source.charAt(i);
			if (!isStart) {
				if (!CharUtil.isBlank(c)) {
					// A non-blank character that cannot start a name returns null instead of
					// throwing, so callers can try another token kind.
					if (!CharUtil.isNameStartChar(c)) {
						return null;
					}
					isStart = true;
					entry.setBg(i);
					continue;
				}
			} else {
				// wordChars extend the allowed name characters; a blank or an end character ends
				// the name, and anything else throws.
				if ((CharUtil.isNameChar(c)) || (CharUtil.isInIt(c, wordChars))) {
					continue;
				}
				if ((CharUtil.isBlank(c)) || (CharUtil.isInIt(c, endChars))) {
					entry.setEd(i - 1);
					break;
				} else {
					throw new TextSyntaxException(new StringBuilder("元素名称，不能含有字符[").append(c).append("]\r\n[")
							.append(source.substring(0, i)).append("\r\n^^^^^^^^^^^^^^^^^^^^^^^^^^\r\n")
							.append(source.substring(i)).append("]").toString());
				}

			}
		}
		// A bg of -1 means only blanks followed bg.
		if (entry.getBg() == -1) {
			return null;
		}
		if (entry.getEd() == -1) {
			entry.setEd(source.length() - 1);
		}
		return entry;
	}

	/**
	 * 
	 * @注释：判断是否是注释，注释不能嵌套
	 * @param source
	 * @param bg
	 * @return
	 */
	public Entry getComment(String source, int bg, String bgStr, String endStr) {
		boolean isStart = false;
		Entry entry = new Entry();
		entry.setType(Type.COMMENT);
		for (int i = bg; i < source.length(); i++) {
			if (!isStart) {
				// Unlike the other scanners, this looks for bgStr at every position, not just the
				// first non-blank one, so it finds the first opener anywhere after bg.
				if (StringUtil.isString(source, bgStr, i)) {
					isStart = true;
					entry.setBg(i);
					i += bgStr.length() - 1;
					continue;
				}
			} else if (StringUtil.isString(source, endStr, i)) {
				// The first endStr closes the comment, so comments do not nest; ed is the last
				// character of endStr.
				entry.setEd(i + endStr.length() - 1);
				break;
			}

		}
		if (entry.getBg() == -1) {
			return null;
		}
		if (entry.getEd() == -1) {
			throw new TextSyntaxException(new StringBuilder("Comment元素没有结尾\r\n[")
					.append(source.substring(entry.getBg())).append("]").toString());
		}
		return entry;
	}

	/**
	 * 
	 * @注释：取得字符串Entry去掉边界字符并转义后的值
	 * @param source
	 * @param en
	 * @return
	 */
	public String stringValue(String source, Entry en) {
		// Uses backslash as the only escape character.
		return stringValue(source, en, new char[] { '\\' });
	}

	/**
	 * 
	 * @注释：取得字符串Entry去掉边界字符并转义后的值
	 * @param source
	 * @param en
	 * @return
	 */
	public String stringValue(String source, Entry en, char[] escapes) {
		StringBuilder bf = new StringBuilder();

		// Starts after the opening border and stops before the closing one. An escape takes the
		// next character mapped through getEscapedChar: SQL 'it''s' with escapes \ and ' yields
		// it's.
		for (int i = en.getBg() + 1; i < en.getEd(); i++) {
			char c = source.charAt(i);
			if (!CharUtil.isInIt(c, escapes)) {
				bf.append(c);
			} else {
				char c2 = source.charAt(i + 1);
				bf.append(getEscapedChar(c2));
				i++;
			}
		}
		return bf.toString();
	}

	/**
	 * 
	 * @注释：常见的需要转义的字符的映射
	 * @param c
	 * @return
	 */
	private char getEscapedChar(char c) {
		// Only t, r and n are translated; any other character is returned as-is, so \" gives " and
		// \\ gives \.
		if (c == 't') {
			return '\t';
		}
		if (c == 'r') {
			return '\r';
		}
		if (c == 'n') {
			return '\n';
		}
		return c;
	}
}
