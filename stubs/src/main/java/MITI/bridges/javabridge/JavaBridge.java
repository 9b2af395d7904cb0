// Stand-in for the host bridge framework: the base class of every bridge.
package MITI.bridges.javabridge;

import MITI.sdk.MIRMetadataOrigin;

public abstract class JavaBridge
{
	/** A new metadata origin naming this bridge. */
	protected MIRMetadataOrigin generateMetadataOrigin()
	{
		MIRMetadataOrigin origin = new MIRMetadataOrigin();
		origin.setVendorName("");
		origin.setToolName(getClass().getSimpleName());
		return origin;
	}
}
