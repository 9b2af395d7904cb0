// Stand-in for the semantic layer SDK: a business layer directly on an OLAP connection.
package com.sap.sl.sdk.authoring.businesslayer;

import java.nio.file.Path;

public class OlapBusinessLayer extends BusinessLayer
{
	private String connectionPath;

	public String getConnectionPath()
	{
		return connectionPath;
	}

	@Override
	public void resolve(Path dir)
	{
		super.resolve(dir);
		connectionPath = absolute(dir, connectionPath);
	}
}
