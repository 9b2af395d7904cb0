// Stand-in for the semantic layer SDK: a business layer folder.
package com.sap.sl.sdk.authoring.businesslayer;

import java.util.ArrayList;
import java.util.List;

public class Folder extends BlItem implements BlContainer
{
	private List<BlItem> children = new ArrayList<>();

	@Override
	public List<BlItem> getChildren()
	{
		return children;
	}
}
