// Stand-in for the semantic layer SDK: the top folder of a business layer.
package com.sap.sl.sdk.authoring.businesslayer;

public class RootFolder extends Folder
{
	/** Set on load and on creation, not written. */
	transient BusinessLayer businessLayer;

	public BusinessLayer getBusinessLayer()
	{
		return businessLayer;
	}
}
