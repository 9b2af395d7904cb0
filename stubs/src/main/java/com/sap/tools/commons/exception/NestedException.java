// Stand-in for the semantic layer SDK: the unchecked error of the SDK's tool layer.
package com.sap.tools.commons.exception;

public class NestedException extends RuntimeException
{
	private static final long serialVersionUID = 1L;
}
