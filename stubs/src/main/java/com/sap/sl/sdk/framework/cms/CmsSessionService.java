// Stand-in for the semantic layer SDK: attaches a repository server session to the context.
package com.sap.sl.sdk.framework.cms;

public class CmsSessionService
{
	/**
	 * The stand-in repository is a folder, so the session is not kept.
	 */
	public void setSession(Object session)
	{
	}
}
