// Stand-in for the semantic layer SDK: the connection test service (compile-only).
package com.sap.sl.sdk.authoring.connection;

import com.sap.sl.sdk.framework.IStatus;

public interface ConnectionService
{
	IStatus testConnection(Connection connection, boolean full);
}
