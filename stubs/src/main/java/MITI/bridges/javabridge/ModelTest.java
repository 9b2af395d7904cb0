// Stand-in for the host bridge framework: a bridge that can test its options.
package MITI.bridges.javabridge;

import MITI.MIRException;

public interface ModelTest
{
	boolean test(BridgeOptions options) throws MIRException;
}
