package MITI.bridges.bo.InformationDesignTool.Import;

import java.util.Map;
import java.util.TreeMap;

/**
 * The connection definitions of a data foundation: one default definition (single source), or
 * one definition per short name (multi-source). Lookups never return null: where no connection
 * could be opened the import goes on with an empty definition.
 */
public class ConnectionManager
{
	private final boolean multisource;
	/**
	 * Starts as an empty definition, so getDefault and get never return null.
	 */
	private ConnectionDefinition defaultDefinition = new ConnectionDefinition();
	/**
	 * Short names ignore case: "Sales" and "SALES" are one key, and the later add replaces the
	 * earlier.
	 */
	private final Map<String, ConnectionDefinition> definitions = new TreeMap<String, ConnectionDefinition>(String.CASE_INSENSITIVE_ORDER);

	public ConnectionManager(boolean multisource)
	{
		this.multisource = multisource;
	}

	public boolean isMultisource()
	{
		return multisource;
	}

	public void setDefault(ConnectionDefinition definition)
	{
		// A null definition keeps the current default.
		if (definition != null)
			defaultDefinition = definition;
	}

	public ConnectionDefinition getDefault()
	{
		return defaultDefinition;
	}

	public void add(String shortName, ConnectionDefinition definition)
	{
		if ((shortName != null) && (definition != null))
			definitions.put(shortName, definition);
	}

	/**
	 * The definition of a short name (case ignored), else the default one
	 */
	public ConnectionDefinition get(String name)
	{
		// multisource is not consulted: with no adds every name gives the default.
		ConnectionDefinition definition = (name == null) ? null : definitions.get(name);
		return (definition == null) ? defaultDefinition : definition;
	}
}
