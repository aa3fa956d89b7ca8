/*
 * Exception thrown by the XML scanners on malformed input; its message usually quotes the
 * offending text.
 */
package org.wellenix.nxml.ex;

import org.wellenix.common.Open4jException;

/**
 * description:</br>
 * 						异常发生时，一般会输出当前的原始字符串的截取信息，用以观察异常情况。
 */
public class XmlSyntaxException extends Open4jException {
	
	public XmlSyntaxException(String msg){
		super(msg);
	}
}
