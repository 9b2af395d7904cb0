// Stand-in for the host bridge framework: the base data types.
package MITI.sdk;

import java.util.List;
import java.util.Locale;

/** Base data type names ("STRING") and their logical names ("string"); unknown is undefined. */
public class MIRBaseTypeList
{
	private static final List<String> NAMES = List.of("string", "number", "integer", "date", "timestamp", "boolean", "binary", "undefined");

	public static String getLogicalName(String dataTypeName)
	{
		String n = MIRElement.nn(dataTypeName).toLowerCase(Locale.ROOT);
		return NAMES.contains(n) ? n : "undefined";
	}

	public static String getDataTypeName(String logicalName)
	{
		return getLogicalName(logicalName).toUpperCase(Locale.ROOT);
	}
}
