// Stand-in for the enterprise platform SDK: logon against the repository folder named by system property cms.repository.
package com.crystaldecisions.sdk.framework;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.Set;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.security.IEnterpriseLogonInformation;

public class ISessionMgr
{
	private static final Set<String> AUTH_TYPES = Set.of("secEnterprise", "secLDAP", "secWinAD");

	public IEnterpriseLogonInformation createLogonInfo()
	{
		return new IEnterpriseLogonInformation();
	}

	public IEnterpriseSession logon(String user, String password, String server, String authType) throws SDKException
	{
		return logonEx(user, password, server, authType, null);
	}

	/**
	 * Checks the user against users.properties (user=password or user=password,expiryDays).
	 */
	public IEnterpriseSession logonEx(String user, String password, String server, String authType, IEnterpriseLogonInformation info) throws SDKException
	{
		if (!AUTH_TYPES.contains(authType))
			throw new SDKException("Unknown authentication type: " + authType);
		// Users come from users.properties in the folder named by cms.repository. Here server only
		// appears in messages and info is ignored, whereas the real manager authenticates at that
		// server.
		String dir = System.getProperty("cms.repository");
		if (dir == null)
			throw new SDKException("No repository server configured (system property cms.repository)");
		Properties users = new Properties();
		try (InputStream in = new FileInputStream(new File(dir, "users.properties")))
		{
			users.load(in);
		}
		catch (IOException ex)
		{
			throw new SDKException("Repository server " + server + " cannot be reached: " + ex.getMessage());
		}
		String entry = user == null ? null : users.getProperty(user);
		// the last ",number" is the password expiry
		String[] parts = entry == null ? null : entry.split(",(?=\\s*-?\\d+\\s*$)");
		if (parts == null || !parts[0].equals(password))
			throw new SDKException("Logon failed: wrong user name or password for '" + user + "'");
		int expiry = parts.length > 1 ? Integer.parseInt(parts[1].trim()) : -1;
		return new IEnterpriseSession(new File(dir), server, user, expiry);
	}
}
