/*
 * Marks every text syntax failure with error code 605.
 */
package org.wellenix.compile.ex;

import org.wellenix.common.Open4jException;

public class TextSyntaxException extends Open4jException {
	public TextSyntaxException(String msg) {
		super(msg);
		this.setErrorCode(605);
	}
}
