/*
 * Plain mutable record filled by TextAnalyzer scan methods. Callers read type, c and numType as
 * public fields and bg and ed through the getters, as the tests do. numType starts as NUMBER_INT.
 */
package org.wellenix.compile;

/**
 * 
 * @注释： 文字分析的结果，bg和ed是source中的开始和结束下标(包含)，未设置时为-1
 */
public class Entry {
	public int type;
	public int bg = -1;
	public int ed = -1;
	/**
	 * Type.SIGN 的字符
	 */
	public char c;
	/**
	 * Type.NUMBER 的数字类型：Type.NUMBER_INT 或者 Type.NUMBER_FLOAT
	 */
	public int numType = Type.NUMBER_INT;

	public Entry() {
	}

	public Entry(int type) {
		this.type = type;
	}

	public int getBg() {
		return bg;
	}

	public void setBg(int bg) {
		this.bg = bg;
	}

	public int getEd() {
		return ed;
	}

	public void setEd(int ed) {
		this.ed = ed;
	}

	public void setType(int type) {
		this.type = type;
	}
}
