// Stand-in for the semantic layer SDK: one source of a multi-source data foundation.
package com.sap.sl.sdk.authoring.datafoundation;

public class DataFederatorSourceInfo
{
	private String shortName;
	String connectionPath;

	public String getShortName()
	{
		return shortName;
	}

	public String getConnectionPath()
	{
		return connectionPath;
	}
}
