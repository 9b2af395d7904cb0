// Stand-in for the semantic layer SDK: a data foundation on one connection.
package com.sap.sl.sdk.authoring.datafoundation;

import java.nio.file.Path;

public class MonoSourceDataFoundation extends DataFoundation
{
	private String connectionPath;

	MonoSourceDataFoundation()
	{
	}

	MonoSourceDataFoundation(String name, String connectionPath)
	{
		this.name = name;
		this.connectionPath = connectionPath;
	}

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
