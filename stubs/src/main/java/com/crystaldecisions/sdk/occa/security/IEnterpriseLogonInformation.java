// Stand-in for the enterprise platform SDK: extra logon settings (only stored).
package com.crystaldecisions.sdk.occa.security;

public class IEnterpriseLogonInformation
{
	private String clientType;

	public void setClientType(String clientType)
	{
		this.clientType = clientType;
	}
}
