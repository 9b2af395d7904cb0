// Stand-in for the semantic layer SDK: a data foundation on several connections.
package com.sap.sl.sdk.authoring.datafoundation;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class MultiSourceDataFoundation extends DataFoundation
{
	private List<DataFederatorSourceInfo> sourceInfos = new ArrayList<>();

	public List<DataFederatorSourceInfo> getSourceInfos()
	{
		return sourceInfos;
	}

	@Override
	public void resolve(Path dir)
	{
		super.resolve(dir);
		for (DataFederatorSourceInfo info : sourceInfos)
			info.connectionPath = absolute(dir, info.connectionPath);
	}
}
