// Stand-in for the host bridge framework: the console logger behind every message literal.
package MITI.util.log;

public class MIRLogger
{
	public static final int ERROR = 1;
	public static final int WARNING = 2;
	public static final int INFO = 3;
	public static final int DEBUG = 6;

	private static final MIRLogger logger = new MIRLogger();
	private static final String[] prefixes = { "", "ERROR", "WARNING", "INFO", "INFO", "INFO", "DEBUG" };

	public static MIRLogger getLogger()
	{
		return logger;
	}

	/**
	 * Level from system property mir.log.level, default 5; debug messages show from 6.
	 */
	public int getLevel()
	{
		return Integer.getInteger("mir.log.level", 5);
	}

	public void log(int severity, String text)
	{
		if (severity <= getLevel())
			System.err.println(prefixes[Math.min(severity, DEBUG)] + ": " + text);
	}
}
