/*
 * Mutable record of one scanned XML item: type selects tag, text, comment, CDATA or DTD, tagType
 * separates start, end and self-closing tags, and bgIndex and endIndex bound the item in the
 * source string. toString prints every field on its own line for debugging.
 */
package org.wellenix.nxml.parse;

import java.util.Map;

public class Element {
	
	public static final int TAG = 0;
	public static final int TEXT = 1;
	public static final int COMMENT = 2;
	public static final int CDATA = 3;
	public static final int DTD = 4;

	/**
	 * tagType codes; T_NODE marks a self-closing tag such as "<a/>".
	 */
	public static final int T_START = 1;
	public static final int T_END = 2;
	public static final int T_NODE = 3;
	
	public int indexInTheList = -1;
	
	public int type = -1;
	public String tagName;
	/**
	 * Stays null when a start tag has no attributes.
	 */
	public Map<String, String> attrs;
	public int bgIndex = -1;
	/**当前下标，靠近结束符的位置处。</br>
	 *  可能是'>'或者-->等结束符的最后一个字符*/
	public int endIndex = -1;
	
	/**
	 * Body of a comment or CDATA section, without its markers.
	 */
	public String text;
	
	/**
	 * Left at -1 for comments, CDATA and DTD items.
	 */
	public int tagType = -1;
	
	@Override
	public String toString(){
		StringBuilder builder = new StringBuilder();
		builder.append("[[\r\n")
		.append("  type:").append(type).append("\r\n")
		.append("  tagName:").append(tagName).append("@\r\n")
		.append("  text:").append(text).append("@\r\n")
		.append("  bg:").append(bgIndex).append("\r\n")
		.append("  end:").append(endIndex).append("\r\n")
		.append("  tagType:").append(tagType).append("\r\n")
		.append("  map:").append(attrs).append("\r\n")
		.append("]]");
		return builder.toString();
	}

}
