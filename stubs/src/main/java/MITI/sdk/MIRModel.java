// Stand-in for the host bridge framework: a model.
package MITI.sdk;

import java.util.ArrayList;
import java.util.List;

/** A model: metadata origins, data types and property types. */
public abstract class MIRModel extends MIRModelObject
{
	private final List<MIRMetadataOrigin> origins = new ArrayList<>();
	private final List<MIRType> types = new ArrayList<>();
	private final List<MIRPropertyType> propertyTypes = new ArrayList<>();

	public void addMetadataOrigin(MIRMetadataOrigin origin)
	{
		origins.add(origin);
	}

	/** The first metadata origin, or null. */
	public MIRMetadataOrigin getMetadataOrigin()
	{
		return origins.isEmpty() ? null : origins.get(0);
	}

	/** Not kept: nothing reads it. */
	public void setImportDate(MIRDate date)
	{
	}

	public void addType(MIRType type)
	{
		types.add(type);
	}

	/** The types (the list itself). */
	public List<MIRType> getTypes()
	{
		return types;
	}

	/** The property types (the list itself). */
	public List<MIRPropertyType> getPropertyTypes()
	{
		return propertyTypes;
	}
}
