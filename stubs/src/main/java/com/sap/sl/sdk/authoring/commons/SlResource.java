// Stand-in for the semantic layer SDK: a resource (business layer, data foundation, connection).
package com.sap.sl.sdk.authoring.commons;

import java.nio.file.Path;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * Resources are JSON files; the "type" property names the class.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
public abstract class SlResource
{
	protected String name = "";
	protected String description = "";

	public String getName()
	{
		return name;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	/**
	 * Called after loading from a file in folder dir: makes paths absolute, links references.
	 */
	public void resolve(Path dir)
	{
	}

	/**
	 * A path relative to dir made absolute; null and "" stay as they are.
	 */
	protected static String absolute(Path dir, String path)
	{
		return path == null || path.isEmpty() ? path : dir.resolve(path).toAbsolutePath().normalize().toString();
	}
}
