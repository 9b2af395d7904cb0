// Stand-in for the semantic layer SDK: a business layer resource.
package com.sap.sl.sdk.authoring.businesslayer;

import java.nio.file.Path;

import com.sap.sl.sdk.authoring.commons.SlResource;

public abstract class BusinessLayer extends SlResource
{
	RootFolder rootFolder = new RootFolder();

	public RootFolder getRootFolder()
	{
		return rootFolder;
	}

	@Override
	public void resolve(Path dir)
	{
		rootFolder.businessLayer = this;
	}
}
