// Stand-in for the enterprise platform SDK: a logged-on session with the repository server.
package com.crystaldecisions.sdk.framework;

import java.io.File;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.occa.security.IUserInfo;

public class IEnterpriseSession
{
	private final File repository;
	private final String server;
	private final String user;
	private final int passwordExpiry;

	IEnterpriseSession(File repository, String server, String user, int passwordExpiry)
	{
		this.repository = repository;
		this.server = server;
		this.user = user;
		this.passwordExpiry = passwordExpiry;
	}

	public IUserInfo getUserInfo() throws SDKException
	{
		return new IUserInfo(passwordExpiry);
	}

	/**
	 * Only the "InfoStore" service exists.
	 */
	public Object getService(String name) throws SDKException
	{
		if (!"InfoStore".equals(name))
			throw new SDKException("Unknown service: " + name);
		return new IInfoStore(repository);
	}

	public Object getEnterpriseVersionEx() throws SDKException
	{
		// This is a fixed value, whereas the real session reports the version of the connected
		// server.
		return "14.3.0";
	}

	public String getSessionCUID()
	{
		return user + "@" + server;
	}

	public String getClusterName()
	{
		return "@" + server;
	}

	public void logoff()
	{
		// nothing is held open
	}
}
