// Stand-in for the semantic layer SDK: a join given by an SQL condition.
package com.sap.sl.sdk.authoring.datafoundation;

public class SQLJoin extends Join
{
	private String expression = "";
	/** Table names as written in the file. */
	String leftTable;
	String rightTable;
	transient Table left;
	transient Table right;
	private Cardinality cardinality = Cardinality.CUNKNOWN;
	private OuterType outerType = OuterType.OUTER_NONE;
	private boolean shortcut;

	SQLJoin()
	{
	}

	SQLJoin(String expression, Table left, Table right)
	{
		this.expression = expression;
		this.left = left;
		this.right = right;
		leftTable = left == null ? null : left.name;
		rightTable = right == null ? null : right.name;
	}

	public String getExpression()
	{
		return expression;
	}

	public Table getLeftTable()
	{
		return left;
	}

	public Table getRightTable()
	{
		return right;
	}

	public Cardinality getCardinality()
	{
		return cardinality;
	}

	public void setCardinality(Cardinality cardinality)
	{
		this.cardinality = cardinality;
	}

	public OuterType getOuterType()
	{
		return outerType;
	}

	public void setOuterType(OuterType outerType)
	{
		this.outerType = outerType;
	}

	public boolean isShortcut()
	{
		return shortcut;
	}
}
