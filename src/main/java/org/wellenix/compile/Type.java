package org.wellenix.compile;

/**
 * 
 * @注释： 文字分析中Entry的类型
 */
public class Type {

	/**
	 * 字符串 - 双引号或者是单引号包装的字符串
	 */
	public final static int STRING = 1;
	/**
	 * 空格
	 */
	public final static int BLANK = 2;
	/**
	 * 单词
	 */
	public final static int WORD = 3;
	/**
	 * 注释:<br>
	 * 1.一般的注释 -/&#42; &#42;/ 或者是<code>//\n|\r\n|\r</code> <br>
	 * 2.xml注释 -<code><!----></code><br>
	 * 3.html注释 -<code><!--  --></code>
	 */
	public final static int COMMENT = 4;
	/**
	 * The number kinds sit at 100 and up, apart from the small token kinds.
	 */
	public final static int NUMBER = 100;
	public final static int NUMBER_INT = 101;
	public final static int NUMBER_FLOAT = 102;
	/**
	 * 独立字符串. 需要一个独立的char c属性存储它
	 */
	public final static int SIGN = 5;

	public final static int TRUE = 6;

	public final static int FALSE = 7;

	public final static int NULL = 8;

}
