// Stand-in for the enterprise platform SDK: the properties of a repository object by name (SI_...).
package com.crystaldecisions.sdk.properties;

import java.util.Map;

public class IProperties
{
	private final Map<String, Object> values;

	public IProperties(Map<String, Object> values)
	{
		this.values = values;
	}

	/**
	 * The property, or null when the object has none of that name.
	 */
	public IProperty getProperty(Object key)
	{
		Object value = values.get(key);
		return value == null ? null : () -> value;
	}
}
