package org.wellenix.xml.ex;

/**
 * 解析XML时出错
 *
 */
public class ParseXmlException extends RuntimeException {

	private static final long serialVersionUID = 13836789120000003L;

	/**
	 * @param msg 消息
	 */
	public ParseXmlException(final String msg) {
		super(msg);
	}

	/**
	 * @param ex 异常
	 */
	public ParseXmlException(final Throwable ex) {
		// Keeps the original as the cause; the message becomes the cause's toString, or null.
		super(ex);
	}
}
