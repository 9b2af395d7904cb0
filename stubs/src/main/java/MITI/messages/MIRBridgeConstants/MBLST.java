// Stand-in for the host bridge framework: the host's list of bridge specifications.
package MITI.messages.MIRBridgeConstants;

import MITI.util.text.BridgeSpecificationLiteral;

public class MBLST
{
	public static final BridgeSpecificationLiteral BRIDGE_SPEC_MICROSTRATEGY_IMPORT = new BridgeSpecificationLiteral("MicroStrategy", "MicroStrategy");
}
