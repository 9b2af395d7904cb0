// Stand-in for the host bridge framework: a user defined property.
package MITI.sdk;

/** A property that objects of one element type can hold. */
public class MIRPropertyType extends MIRModelObject
{
	private short objectType;

	/** The element type code of the objects it applies to. */
	public short getObjectType()
	{
		return objectType;
	}

	public void setObjectType(short objectType)
	{
		this.objectType = objectType;
	}
}
