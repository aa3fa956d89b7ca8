package org.wellenix.common;

public class Open4jException extends RuntimeException {
	protected int errorCode = -1;
	protected String msg;

	/**
	 * @return the msg
	 */
	public String getMsg() {
		return msg;
	}

	/**
	 * @param msg
	 *            the msg to set
	 */
	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * @return the errorCode
	 */
	public int getErrorCode() {
		return errorCode;
	}

	/**
	 * @param errorCode
	 *            the errorCode to set
	 */
	public Open4jException setErrorCode(int errorCode) {
		this.errorCode = errorCode;
		return this;
	}

	/**
	 * The default message is fixed text; msg and errorCode stay unset (null and -1) unless the
	 * setters are called.
	 */
	public Open4jException() {
		super("没有写入任何错误信息.");
	}

	public Open4jException(String msg) {
		super(msg);
	}

	public Open4jException(Throwable ex) {
		super(ex);
	}

	public Open4jException(String msg, Throwable ex) {
		super(msg, ex);
	}
}
