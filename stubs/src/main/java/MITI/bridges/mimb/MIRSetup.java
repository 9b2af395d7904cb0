// Stand-in for the host bridge framework: the host's setup.
package MITI.bridges.mimb;

import java.io.File;

public class MIRSetup
{
	private static final MIRSetup DEFAULT = new MIRSetup();

	public static MIRSetup getDefault()
	{
		return DEFAULT;
	}

	/** The folder in java.io.tmpdir. */
	public File getTempDirectory()
	{
		return new File(System.getProperty("java.io.tmpdir"));
	}
}
