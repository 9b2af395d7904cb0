// Stand-in for the semantic layer SDK: a data foundation resource (tables and joins).
package com.sap.sl.sdk.authoring.datafoundation;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.sap.sl.sdk.authoring.commons.SlResource;

public abstract class DataFoundation extends SlResource
{
	List<Table> tables = new ArrayList<>();
	List<Join> joins = new ArrayList<>();

	public List<Table> getTables()
	{
		return tables;
	}

	public List<Join> getJoins()
	{
		return joins;
	}

	/**
	 * Links alias targets and join tables, written as table names, to the tables.
	 */
	@Override
	public void resolve(Path dir)
	{
		for (Table table : tables)
		{
			if (table instanceof AliasTable)
				((AliasTable) table).target = find(((AliasTable) table).aliasedTable, null);
		}
		for (Join join : joins)
		{
			if (join instanceof SQLJoin)
			{
				SQLJoin sqlJoin = (SQLJoin) join;
				sqlJoin.left = find(sqlJoin.leftTable, null);
				sqlJoin.right = find(sqlJoin.rightTable, null);
			}
		}
	}

	/**
	 * The table of that name (and owner unless null), case ignored; else null.
	 */
	Table find(String name, String owner)
	{
		for (Table table : tables)
		{
			if (table.name.equalsIgnoreCase(name) && (owner == null || !(table instanceof DatabaseTable) || owner.equalsIgnoreCase(((DatabaseTable) table).owner)))
				return table;
		}
		return null;
	}
}
