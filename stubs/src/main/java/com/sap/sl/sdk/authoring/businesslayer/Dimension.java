// Stand-in for the semantic layer SDK: a dimension; it may hold attributes.
package com.sap.sl.sdk.authoring.businesslayer;

import java.util.ArrayList;
import java.util.List;

public class Dimension extends BusinessObject implements BlContainer
{
	private List<BlItem> children = new ArrayList<>();

	@Override
	public List<BlItem> getChildren()
	{
		return children;
	}
}
