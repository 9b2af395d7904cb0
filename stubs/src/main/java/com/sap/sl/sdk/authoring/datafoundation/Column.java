// Stand-in for the semantic layer SDK: a column of a data foundation table.
package com.sap.sl.sdk.authoring.datafoundation;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
public abstract class Column
{
	String name = "";
	private String description = "";
	SQLDataType dataType = SQLDataType.UNKNOWN;

	public String getName()
	{
		return name;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public SQLDataType getDataType()
	{
		return dataType;
	}
}
