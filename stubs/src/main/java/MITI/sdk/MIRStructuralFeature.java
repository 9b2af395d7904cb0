// Stand-in for the host bridge framework: a structural feature.
package MITI.sdk;

public abstract class MIRStructuralFeature extends MIRFeature
{
	/** Not kept: nothing reads it. */
	public void setOptional(boolean optional)
	{
	}
}
