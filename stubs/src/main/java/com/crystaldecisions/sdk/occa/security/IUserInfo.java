// Stand-in for the enterprise platform SDK: the logged-on user's account data.
package com.crystaldecisions.sdk.occa.security;

public class IUserInfo
{
	private final int passwordExpiry;

	public IUserInfo(int passwordExpiry)
	{
		this.passwordExpiry = passwordExpiry;
	}

	/**
	 * Days until the password expires; 0 = expired, -1 = never.
	 */
	public int getPasswordExpiry()
	{
		return passwordExpiry;
	}
}
