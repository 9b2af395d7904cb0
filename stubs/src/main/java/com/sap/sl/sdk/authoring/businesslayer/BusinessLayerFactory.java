// Stand-in for the semantic layer SDK: creates business layers and their items.
package com.sap.sl.sdk.authoring.businesslayer;

import java.util.List;

import com.sap.sl.sdk.framework.SlException;

public class BusinessLayerFactory
{
	public RelationalBusinessLayer createRelationalBusinessLayer(String name, String dataFoundationPath)
	{
		return new RelationalBusinessLayer(name, dataFoundationPath);
	}

	/**
	 * Adds a new item to parent: state ACTIVE, identifier = parent's identifier + "." + position
	 * (unique as items are only added), a RelationalBinding for business objects.
	 */
	public <T extends BlItem> T createBlItem(Class<T> type, String name, BlContainer parent)
	{
		T item;
		try
		{
			item = type.getDeclaredConstructor().newInstance();
		}
		catch (ReflectiveOperationException ex)
		{
			throw new SlException("Cannot create " + type.getSimpleName(), ex);
		}
		List<BlItem> children = parent.getChildren();
		children.add(item);
		String parentId = ((BlItem) parent).identifier;
		item.name = name;
		item.identifier = (parentId.isEmpty() ? "" : parentId + ".") + children.size();
		if (item instanceof BusinessObject)
			((BusinessObject) item).binding = new RelationalBinding();
		return item;
	}
}
