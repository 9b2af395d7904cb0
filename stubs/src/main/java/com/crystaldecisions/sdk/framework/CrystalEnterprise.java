// Stand-in for the enterprise platform SDK: the entry point that hands out the session manager.
package com.crystaldecisions.sdk.framework;

public class CrystalEnterprise
{
	/**
	 * Declares no SDKException here, unlike the platform SDK, where this call can throw it.
	 */
	public static ISessionMgr getSessionMgr()
	{
		return new ISessionMgr();
	}
}
