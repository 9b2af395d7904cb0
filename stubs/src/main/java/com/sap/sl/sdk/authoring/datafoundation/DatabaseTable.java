// Stand-in for the semantic layer SDK: a table of the database.
package com.sap.sl.sdk.authoring.datafoundation;

public class DatabaseTable extends Table
{
	/** Schema (multi-source: "catalog.schema" token). */
	String owner = "";
	/** Catalog (multi-source: the source's short name). */
	private String qualifier = "";

	DatabaseTable()
	{
	}

	DatabaseTable(String name, String owner, String qualifier)
	{
		this.name = name;
		this.owner = owner;
		this.qualifier = qualifier;
	}

	public String getOwner()
	{
		return owner;
	}

	public String getQualifier()
	{
		return qualifier;
	}
}
