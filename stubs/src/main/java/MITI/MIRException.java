// Stand-in for the host bridge framework: the exception every bridge call may throw.
package MITI;

public class MIRException extends Exception
{
	private static final long serialVersionUID = 1L;

	public MIRException(String message)
	{
		super(message);
	}

	public MIRException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
