// Stand-in for the host bridge framework: a bridge that can list the models of its source.
package MITI.bridges.javabridge;

import MITI.MIRException;
import MITI.sdk.MIRDirectoryStructureModel;

public interface Browse
{
	MIRDirectoryStructureModel browse(String filter, BridgeOptions options) throws MIRException;
}
