// Stand-in for the host bridge framework: join post-processing of an imported model. A plain stand-in: the work belongs to the host and is not rebuilt; it changes nothing.
package MITI.BiBridgeLib;

import MITI.sdk.MIRStoreModel;

public class JoinProcessor
{
	public JoinProcessor(MIRStoreModel model)
	{
	}

	/** Changes nothing. */
	public void run()
	{
	}
}
