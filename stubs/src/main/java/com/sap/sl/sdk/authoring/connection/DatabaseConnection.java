// Stand-in for the semantic layer SDK: a database connection with its parameters.
package com.sap.sl.sdk.authoring.connection;

import java.util.ArrayList;
import java.util.List;

public class DatabaseConnection extends Connection
{
	private List<ConnectionParameter> parameters = new ArrayList<>();

	/**
	 * DBMS, NETWORK_LAYER, DATASOURCE, URL, USER, PASSWORD.
	 */
	public List<ConnectionParameter> getParameters()
	{
		return parameters;
	}
}
