// Stand-in for the semantic layer SDK: a business object (dimension, attribute, measure).
package com.sap.sl.sdk.authoring.businesslayer;

public abstract class BusinessObject extends BlItem
{
	private DataType dataType;
	Binding binding;

	public DataType getDataType()
	{
		return dataType;
	}

	public void setDataType(DataType dataType)
	{
		this.dataType = dataType;
	}

	public Binding getBinding()
	{
		return binding;
	}
}
