// Stand-in for the semantic layer SDK: one name/value parameter of a database connection.
package com.sap.sl.sdk.authoring.connection;

public class ConnectionParameter
{
	private String name;
	private String value;

	public String getName()
	{
		return name;
	}

	public String getValue()
	{
		return value;
	}
}
