// Stand-in for the host bridge framework: user defined property helpers.
package MITI.bridges.bridgelib;

import MITI.sdk.MIRModel;
import MITI.sdk.MIRModelObject;
import MITI.sdk.MIRPropertyType;

public class MIRUdpLib
{
	/** As below with an empty default value. */
	public static MIRPropertyType fetchPropertyType(MIRModel model, short elementType, String name, byte kind, String group, String label, String dataType, boolean flag)
	{
		return fetchPropertyType(model, elementType, name, kind, group, label, dataType, flag, "");
	}

	/**
	 * The model's property type of that name for that element type, created and kept on the model
	 * when missing. Only the element type and the name are kept.
	 */
	public static MIRPropertyType fetchPropertyType(MIRModel model, short elementType, String name, byte kind, String group, String label, String dataType, boolean flag, String defaultValue)
	{
		for (MIRPropertyType t : model.getPropertyTypes())
		{
			if (t.getObjectType() == elementType && t.getName().equals(name))
			{
				return t;
			}
		}
		MIRPropertyType t = new MIRPropertyType();
		t.setName(name);
		t.setObjectType(elementType);
		model.getPropertyTypes().add(t);
		return t;
	}

	public static void setPropertyValue(MIRPropertyType type, String value, MIRModelObject o)
	{
		o.setPropertyValue(type, value);
	}
}
