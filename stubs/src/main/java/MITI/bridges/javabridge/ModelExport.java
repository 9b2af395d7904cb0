// Stand-in for the host bridge framework: a bridge that exports a model.
package MITI.bridges.javabridge;

import MITI.MIRException;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.mix.MIRMixManager;

public interface ModelExport
{
	void run(MIRStoreModel model, BridgeOptions options, MIRMixManager mixManager) throws MIRException;
}
