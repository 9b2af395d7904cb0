package MITI.bridges.bo.InformationDesignTool.Import;

import MITI.sdk.MIRClassifier;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The tables of a data foundation by connection, qualifier and name, case ignored. A lookup part
 * left empty matches any value; a lookup that matches two tables is a conflict and finds none.
 */
public class TableRegistry
{
	private record Entry(String[] key, MIRClassifier table) {}

	private final Map<String, Entry> tables = new LinkedHashMap<String, Entry>();

	/**
	 * Register a table; the same three names again replace the earlier table.
	 */
	public void add(String connection, String qualifier, String name, MIRClassifier table)
	{
		String[] key = key(connection, qualifier, name);
		tables.put(String.join("\u0000", key), new Entry(key, table));
	}

	/**
	 * The one table whose names agree with the given (non-empty) parts, else null
	 */
	public MIRClassifier get(String connection, String qualifier, String name)
	{
		String[] key = key(connection, qualifier, name);
		MIRClassifier result = null;
		for (Entry entry : tables.values())
		{
			boolean match = true;
			for (int i = 0; i < 3; i++)
				match &= key[i].isEmpty() || key[i].equals(entry.key[i]);
			if (match)
			{
				// Conflict: two tables fit the lookup
				if (result != null)
					return null;
				result = entry.table;
			}
		}
		return result;
	}

	private static String[] key(String... parts)
	{
		for (int i = 0; i < parts.length; i++)
			parts[i] = (parts[i] == null) ? "" : parts[i].toLowerCase();
		return parts;
	}
}
