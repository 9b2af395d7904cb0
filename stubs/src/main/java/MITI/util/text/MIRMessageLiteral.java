// Stand-in for the host bridge framework: a message of a catalog, with severity and text.
package MITI.util.text;

import MITI.util.log.MIRLogger;

import java.text.MessageFormat;

public class MIRMessageLiteral
{
	private final int severity;
	private final String text;

	public MIRMessageLiteral(int severity, String text)
	{
		this.severity = severity;
		this.text = text;
	}

	/**
	 * The text with {0}, {1}... replaced by the arguments.
	 */
	public String getMessage(Object... args)
	{
		return MessageFormat.format(text.replace("'", "''"), args);
	}

	public void log(Object... args)
	{
		MIRLogger.getLogger().log(severity, getMessage(args));
	}

	public void log(Throwable t, Object... args)
	{
		log(args);
		if (MIRLogger.getLogger().getLevel() >= MIRLogger.DEBUG)
			t.printStackTrace();
	}
}
