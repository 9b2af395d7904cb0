// Stand-in for the semantic layer SDK: another name for a table of the same data foundation.
package com.sap.sl.sdk.authoring.datafoundation;

public class AliasTable extends Table
{
	/** Name of the aliased table as written in the file. */
	String aliasedTable;
	transient Table target;

	/**
	 * The aliased table, null when no table has that name.
	 */
	public Table getAliasedTable()
	{
		return target;
	}
}
