// Stand-in for the semantic layer SDK: a business layer on a data foundation.
package com.sap.sl.sdk.authoring.businesslayer;

import java.nio.file.Path;

public class RelationalBusinessLayer extends BusinessLayer
{
	private String dataFoundationPath;

	RelationalBusinessLayer()
	{
	}

	RelationalBusinessLayer(String name, String dataFoundationPath)
	{
		this.name = name;
		this.dataFoundationPath = dataFoundationPath;
		rootFolder.name = name;
		rootFolder.businessLayer = this;
	}

	public String getDataFoundationPath()
	{
		return dataFoundationPath;
	}

	@Override
	public void resolve(Path dir)
	{
		super.resolve(dir);
		dataFoundationPath = absolute(dir, dataFoundationPath);
	}
}
