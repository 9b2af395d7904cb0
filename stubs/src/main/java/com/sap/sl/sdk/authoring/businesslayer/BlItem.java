// Stand-in for the semantic layer SDK: an item of a business layer (folder or business object).
package com.sap.sl.sdk.authoring.businesslayer;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
public abstract class BlItem
{
	String name = "";
	String description = "";
	String identifier = "";
	ItemState state = ItemState.ACTIVE;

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

	public String getIdentifier()
	{
		return identifier;
	}

	public ItemState getState()
	{
		return state;
	}

	public void setState(ItemState state)
	{
		this.state = state;
	}
}
