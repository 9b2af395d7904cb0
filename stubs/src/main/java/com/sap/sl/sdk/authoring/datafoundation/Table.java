// Stand-in for the semantic layer SDK: a table of a data foundation.
package com.sap.sl.sdk.authoring.datafoundation;

import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
public abstract class Table
{
	String name = "";
	private String description = "";
	List<Column> columns = new ArrayList<>();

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

	public List<Column> getColumns()
	{
		return columns;
	}
}
