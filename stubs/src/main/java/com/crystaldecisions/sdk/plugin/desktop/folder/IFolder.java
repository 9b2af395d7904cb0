// Stand-in for the enterprise platform SDK: a folder of the repository.
package com.crystaldecisions.sdk.plugin.desktop.folder;

import java.util.Map;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

public class IFolder extends IInfoObject
{
	public IFolder(Map<String, Object> props)
	{
		super(props);
	}
}
