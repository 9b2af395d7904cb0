// Stand-in for the semantic layer SDK: the context that hands out services.
package com.sap.sl.sdk.framework;

import java.util.HashMap;
import java.util.Map;

public class SlContext
{
	private final Map<Class<?>, Object> services = new HashMap<>();

	private SlContext()
	{
	}

	public static SlContext create()
	{
		return new SlContext();
	}

	/**
	 * One instance per service class, made on first request.
	 */
	public <T> T getService(Class<T> type)
	{
		return type.cast(services.computeIfAbsent(type, c ->
		{
			try
			{
				return c.getDeclaredConstructor().newInstance();
			}
			catch (ReflectiveOperationException ex)
			{
				throw new SlException("No service " + c.getSimpleName(), ex);
			}
		}));
	}

	public void close()
	{
		services.clear();
	}
}
