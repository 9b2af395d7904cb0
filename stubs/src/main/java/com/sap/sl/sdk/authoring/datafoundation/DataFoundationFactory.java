// Stand-in for the semantic layer SDK: creates data foundations, tables read from the database, and joins.
package com.sap.sl.sdk.authoring.datafoundation;

import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sap.sl.sdk.authoring.commons.SlResource;
import com.sap.sl.sdk.authoring.connection.ConnectionParameter;
import com.sap.sl.sdk.authoring.connection.DatabaseConnection;
import com.sap.sl.sdk.authoring.local.LocalResourceService;
import com.sap.sl.sdk.framework.SlException;

public class DataFoundationFactory
{
	private static final String NAME = "(?:\"([^\"]*)\"|([\\p{L}_][\\p{L}\\p{N}_$#]*))";
	private static final Pattern PART = Pattern.compile(NAME);
	private static final Pattern REFERENCE = Pattern.compile(NAME + "(?:\\s*\\.\\s*" + NAME + ")+");

	public MonoSourceDataFoundation createMonoSourceDataFoundation(String name, String connectionPath)
	{
		return new MonoSourceDataFoundation(name, connectionPath);
	}

	/**
	 * Adds the table with the columns the connection's database reports (JDBC parameters URL,
	 * USER, PASSWORD); empty catalog or schema match any. Names are tried as given, then in upper case.
	 */
	public DatabaseTable createDatabaseTable(String catalog, String schema, String table, MonoSourceDataFoundation dataFoundation)
	{
		SlResource resource = new LocalResourceService().load(dataFoundation.getConnectionPath());
		if (!(resource instanceof DatabaseConnection))
			throw new SlException("Not a database connection: " + dataFoundation.getConnectionPath());
		Properties parameters = new Properties();
		for (ConnectionParameter parameter : ((DatabaseConnection) resource).getParameters())
			parameters.setProperty(parameter.getName(), parameter.getValue());
		// The stub opens a plain JDBC connection from the URL, USER and PASSWORD parameters, so a
		// driver for that URL must be on the class path; the real factory reads the table through
		// the connection's own middleware.
		try (java.sql.Connection connection = DriverManager.getConnection(parameters.getProperty("URL"), parameters.getProperty("USER"), parameters.getProperty("PASSWORD")))
		{
			DatabaseMetaData metaData = connection.getMetaData();
			for (int pass = 0; pass < 2; pass++)
			{
				String schemaPattern = isEmpty(schema) ? null : pass == 0 ? schema : schema.toUpperCase();
				try (ResultSet rs = metaData.getColumns(isEmpty(catalog) ? null : catalog, schemaPattern, pass == 0 ? table : table.toUpperCase(), "%"))
				{
					DatabaseTable result = null;
					while (rs.next())
					{
						String tableName = rs.getString("TABLE_NAME");
						String owner = rs.getString("TABLE_SCHEM");
						if (result == null)
							result = new DatabaseTable(tableName, owner == null ? "" : owner, catalog == null ? "" : catalog);
						else if (!result.name.equals(tableName) || !result.owner.equals(owner == null ? "" : owner))
							continue;
						DatabaseColumn column = new DatabaseColumn();
						column.name = rs.getString("COLUMN_NAME");
						column.dataType = type(rs.getInt("DATA_TYPE"));
						result.columns.add(column);
					}
					if (result != null)
					{
						dataFoundation.tables.add(result);
						return result;
					}
				}
			}
		}
		catch (SQLException ex)
		{
			throw new SlException("Cannot read table " + table + ": " + ex.getMessage(), ex);
		}
		throw new SlException("Table not found: " + (isEmpty(schema) ? "" : schema + ".") + table);
	}

	/**
	 * Adds a join whose left and right tables are the first two distinct tables named by the
	 * expression's column references [SCHEMA.]TABLE.COLUMN (quotes stripped, case ignored);
	 * null where not found.
	 */
	public SQLJoin createSqlJoin(String expression, DataFoundation dataFoundation)
	{
		List<Table> found = new ArrayList<>();
		Matcher reference = REFERENCE.matcher(expression.replaceAll("'[^']*'", "''"));
		while (found.size() < 2 && reference.find())
		{
			List<String> parts = new ArrayList<>();
			for (Matcher part = PART.matcher(reference.group()); part.find();)
				parts.add(part.group(1) != null ? part.group(1) : part.group(2));
			int n = parts.size();
			Table table = dataFoundation.find(parts.get(n - 2), n > 2 ? parts.get(n - 3) : null);
			if (table != null && !found.contains(table))
				found.add(table);
		}
		SQLJoin join = new SQLJoin(expression, found.isEmpty() ? null : found.get(0), found.size() < 2 ? null : found.get(1));
		dataFoundation.joins.add(join);
		return join;
	}

	private static boolean isEmpty(String s)
	{
		return s == null || s.isEmpty();
	}

	private static SQLDataType type(int jdbcType)
	{
		switch (jdbcType)
		{
			case Types.CHAR, Types.VARCHAR, Types.LONGVARCHAR, Types.NCHAR, Types.NVARCHAR, Types.LONGNVARCHAR, Types.CLOB, Types.NCLOB:
				return SQLDataType.STRING;
			case Types.TINYINT, Types.SMALLINT, Types.INTEGER, Types.BIGINT, Types.REAL, Types.FLOAT, Types.DOUBLE, Types.NUMERIC, Types.DECIMAL:
				return SQLDataType.NUMERIC;
			case Types.DATE:
				return SQLDataType.DATE;
			case Types.TIME, Types.TIME_WITH_TIMEZONE, Types.TIMESTAMP, Types.TIMESTAMP_WITH_TIMEZONE:
				return SQLDataType.DATETIME;
			case Types.BIT, Types.BOOLEAN:
				return SQLDataType.BOOLEAN;
			case Types.BINARY, Types.VARBINARY, Types.LONGVARBINARY, Types.BLOB:
				return SQLDataType.BINARY;
			default:
				return SQLDataType.UNKNOWN;
		}
	}
}
