// Stand-in for the semantic layer SDK: a link to a connection kept on the repository server.
package com.sap.sl.sdk.authoring.connection;

public class ConnectionShortcut extends Connection
{
	private String path;

	/**
	 * The connection's path in the repository.
	 */
	public String getPath()
	{
		return path;
	}
}
