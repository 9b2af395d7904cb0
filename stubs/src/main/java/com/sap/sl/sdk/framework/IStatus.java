// Stand-in for the semantic layer SDK: the status a connection test returns (compile-only).
package com.sap.sl.sdk.framework;

public interface IStatus
{
	Object getSeverity();

	int getCode();

	String getMessage();

	boolean hasChildren();

	IStatus[] getChildren();
}
