// Stand-in for the host bridge framework: a candidate key.
package MITI.sdk;

/** Keys are not modelled by the stand-in: a key has no attributes. */
public class MIRCandidateKey extends MIRModelObject
{
	public int getAttributeCount()
	{
		return 0;
	}
}
