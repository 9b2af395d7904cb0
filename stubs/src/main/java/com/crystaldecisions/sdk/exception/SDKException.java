// Stand-in for the enterprise platform SDK: the checked error of every repository server call.
package com.crystaldecisions.sdk.exception;

public class SDKException extends Exception
{
	private static final long serialVersionUID = 1L;

	public SDKException(String message)
	{
		super(message);
	}
}
