// Stand-in for the semantic layer SDK: the unchecked error of every resource call.
package com.sap.sl.sdk.framework;

public class SlException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	public SlException(String message)
	{
		super(message);
	}

	public SlException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
