// Stand-in for the enterprise platform SDK: a repository object, read from its SI_ property map.
package com.crystaldecisions.sdk.occa.infostore;

import java.util.Map;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.properties.IProperties;

public class IInfoObject
{
	private final Map<String, Object> props;

	public IInfoObject(Map<String, Object> props)
	{
		this.props = props;
	}

	public int getID()
	{
		return (Integer) props.get("SI_ID");
	}

	public int getParentID()
	{
		return (Integer) props.get("SI_PARENTID");
	}

	public String getTitle()
	{
		return (String) props.get("SI_NAME");
	}

	public String getDescription()
	{
		return (String) props.get("SI_DESCRIPTION");
	}

	public String getCUID() throws SDKException
	{
		return (String) props.get("SI_CUID");
	}

	public IProperties properties()
	{
		return new IProperties(props);
	}
}
