/*
 * Unchecked exception built from either a message or a wrapped exception as its cause.
 */
package org.wellenix.xml.ex;

public class SspTagNotFoundException extends RuntimeException {

	private static final long serialVersionUID = 13836789120000002L;

	/**
	 * The cause must be an Exception, not any Throwable.
	 */
	public SspTagNotFoundException(final Exception ex) {
		super(ex);
	}

	public SspTagNotFoundException(final String msg) {
		super(msg);
	}
}
