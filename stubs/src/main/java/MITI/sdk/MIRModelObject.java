// Stand-in for the host bridge framework: a model object with physical name, notes and properties.
package MITI.sdk;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** An element with physical name, flags, notes, data store type and property values. */
public abstract class MIRModelObject extends MIRElement
{
	private String physicalName = "", dataStoreType = "";
	private boolean userDefined, hide;
	private final List<MIRNote> notes = new ArrayList<>();
	private final Map<MIRPropertyType, String> values = new LinkedHashMap<>();

	public String getPhysicalName()
	{
		return physicalName;
	}

	public void setPhysicalName(String physicalName)
	{
		this.physicalName = nn(physicalName);
	}

	public boolean getUserDefined()
	{
		return userDefined;
	}

	public void setUserDefined(boolean userDefined)
	{
		this.userDefined = userDefined;
	}

	public boolean getHide()
	{
		return hide;
	}

	public void setHide(boolean hide)
	{
		this.hide = hide;
	}

	/** Lineage hints are for the host's lineage engine; not kept. */
	public void setLineageOption(int option)
	{
	}

	/** The notes in order (the list itself). */
	public List<MIRNote> getNoteByPosition()
	{
		return notes;
	}

	public String getDataStoreType()
	{
		return dataStoreType;
	}

	public void setDataStoreType(String dataStoreType)
	{
		this.dataStoreType = nn(dataStoreType);
	}

	/** Property values in the order they were first set. */
	public Map<MIRPropertyType, String> getPropertyValues()
	{
		return values;
	}

	public void setPropertyValue(MIRPropertyType type, String value)
	{
		values.put(type, nn(value));
	}
}
