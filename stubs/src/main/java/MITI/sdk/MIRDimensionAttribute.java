// Stand-in for the host bridge framework: an attribute of a dimension.
package MITI.sdk;

import java.util.ArrayList;
import java.util.List;

/** A dimension attribute; details describing it are its descriptive attributes. */
public class MIRDimensionAttribute extends MIRStructuralFeature
{
	private final List<MIRDimensionAttribute> descriptive = new ArrayList<>();

	public void addDescriptiveDimensionAttribute(MIRDimensionAttribute a)
	{
		descriptive.add(a);
	}

	public List<MIRDimensionAttribute> getDescriptiveDimensionAttributes()
	{
		return descriptive;
	}
}
