// Stand-in for the semantic layer SDK: a table defined by an SQL query.
package com.sap.sl.sdk.authoring.datafoundation;

public class DerivedTable extends Table
{
	private String expression = "";
	private String sourceShortName;

	public String getExpression()
	{
		return expression;
	}

	/**
	 * Multi-source: short name of the source the query runs on.
	 */
	public String getSourceShortName()
	{
		return sourceShortName;
	}
}
