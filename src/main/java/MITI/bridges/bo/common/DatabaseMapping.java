package MITI.bridges.bo.common;

import MITI.bridges.datatypelib.MIRDataStoreVersion;
import MITI.expression.analyzer.MIRExpressionAnalyzer;

/**
 * A database type of a connection (its DBMS parameter) with the data store it stands for and the
 * expression language of that data store.
 */
public class DatabaseMapping extends MIRDataStoreVersion
{
	public final String boType;
	public final int exprLangType;

	/** The common database families and a generic JDBC entry. */
	public static final DatabaseMapping[] targetDatabaseArray = {
		new DatabaseMapping("Oracle", "ORACLE"),
		new DatabaseMapping("MS SQL Server", "MICROSOFT SQL SERVER"),
		new DatabaseMapping("IBM DB2", "IBM DB2"),
		new DatabaseMapping("Teradata", "TERADATA"),
		new DatabaseMapping("PostgreSQL", "POSTGRESQL"),
		new DatabaseMapping("MySQL", "MYSQL"),
		new DatabaseMapping("H2", "H2"),
		new DatabaseMapping("Generic JDBC", "JDBC")
	};

	public DatabaseMapping(String boType, String dataStoreType)
	{
		super(dataStoreType, 0, 0, 0);
		this.boType = boType;
		// Derived once per mapping from the data store type.
		this.exprLangType = MIRExpressionAnalyzer.getExpressionDatabaseType(dataStoreType);
	}
}
