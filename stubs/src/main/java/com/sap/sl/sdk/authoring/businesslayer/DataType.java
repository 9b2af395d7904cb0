// Stand-in for the semantic layer SDK: the data type of a business object.
package com.sap.sl.sdk.authoring.businesslayer;

public enum DataType
{
	STRING, NUMERIC, DATE, DATETIME, BOOLEAN, BLOB, UNKNOWN;

	public String getName()
	{
		return name();
	}

	/**
	 * The type of that name (case ignored), else UNKNOWN.
	 */
	public static DataType getByName(String name)
	{
		for (DataType type : values())
		{
			if (type.name().equalsIgnoreCase(name))
				return type;
		}
		return UNKNOWN;
	}
}
