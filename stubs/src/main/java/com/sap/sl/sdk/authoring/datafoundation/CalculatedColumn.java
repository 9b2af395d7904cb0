// Stand-in for the semantic layer SDK: a column computed by an SQL expression.
package com.sap.sl.sdk.authoring.datafoundation;

public class CalculatedColumn extends Column
{
	private String expression = "";

	public String getExpression()
	{
		return expression;
	}
}
