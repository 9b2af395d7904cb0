// Stand-in for the host bridge framework: a bridge that imports a model.
package MITI.bridges.javabridge;

import MITI.MIRException;
import MITI.sdk.MIRStoreModel;

public interface ModelImport
{
	MIRStoreModel run(BridgeOptions options) throws MIRException;
}
