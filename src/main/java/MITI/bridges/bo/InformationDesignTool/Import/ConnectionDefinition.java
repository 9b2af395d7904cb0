package MITI.bridges.bo.InformationDesignTool.Import;

import MITI.bridges.bo.common.DatabaseMapping;

import com.sap.sl.sdk.authoring.connection.Connection;
import com.sap.sl.sdk.authoring.connection.ConnectionParameter;
import com.sap.sl.sdk.authoring.connection.DatabaseConnection;

/**
 * The connection of a data foundation: a database connection, or a shortcut that could not be
 * resolved. An empty definition (no connection) has no name, no mapping and store type 0.
 */
public class ConnectionDefinition
{
	/**
	 * null until setConnection; every getter then falls back to "" or null.
	 */
	private Connection connection = null;

	public void setConnection(Connection connection)
	{
		this.connection = connection;
	}

	public String getName()
	{
		return (connection == null) ? "" : text(connection.getName());
	}

	public String getDescription()
	{
		return (connection == null) ? "" : text(connection.getDescription());
	}

	/**
	 * The DATASOURCE parameter, "" if none
	 */
	public String getDatasource()
	{
		return getParameter("DATASOURCE");
	}

	/**
	 * The database mapping whose type is the DBMS parameter (case ignored), else null
	 */
	public DatabaseMapping getDatabaseMapping()
	{
		String dbms = getParameter("DBMS");
		// The first mapping in array order wins; a shortcut's "" DBMS matches no boType, so it
		// gets null.
		for (DatabaseMapping mapping : DatabaseMapping.targetDatabaseArray)
		{
			if (mapping.boType.equalsIgnoreCase(dbms))
				return mapping;
		}
		return null;
	}

	/**
	 * 0: relational
	 */
	public byte getStoreType()
	{
		// Always 0, whatever the connection.
		return 0;
	}

	/**
	 * A parameter of a database connection (name case ignored); "" for a shortcut or a missing one
	 */
	private String getParameter(String name)
	{
		// instanceof is false for null, so an empty definition also gives "".
		if (connection instanceof DatabaseConnection)
		{
			for (ConnectionParameter parameter : ((DatabaseConnection) connection).getParameters())
			{
				// The first parameter of that name wins.
				if (name.equalsIgnoreCase(parameter.getName()))
					return text(parameter.getValue());
			}
		}
		return "";
	}

	private static String text(String s)
	{
		return (s == null) ? "" : s;
	}
}
