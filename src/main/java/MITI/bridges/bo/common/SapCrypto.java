package MITI.bridges.bo.common;

import java.security.Security;

/**
 * The newer client SDKs need the unlimited crypto policy before logon.
 */
public class SapCrypto
{
	/**
	 * Read and set only inside the synchronized init, so concurrent first calls set the property
	 * once.
	 */
	private static boolean initialized = false;

	/**
	 * Once per JVM: set the security property crypto.policy to unlimited.
	 */
	public static synchronized void init()
	{
		if (!initialized)
		{
			Security.setProperty("crypto.policy", "unlimited");
			initialized = true;
		}
	}
}
