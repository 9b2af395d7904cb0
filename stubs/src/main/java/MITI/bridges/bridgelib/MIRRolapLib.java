// Stand-in for the host bridge framework: dimensional (ROLAP) detection. A plain stand-in: the work belongs to the host and is not rebuilt; it changes nothing.
package MITI.bridges.bridgelib;

import MITI.MIRException;
import MITI.sdk.MIRStoreModel;
import MITI.util.log.MIRLogger;

public class MIRRolapLib
{
	/** Changes nothing. */
	public void forwardEngineerROLAPObjects(MIRStoreModel model, boolean a, boolean b, boolean autodetect, String factTables, boolean dimensionTables, boolean c, boolean d, boolean verbose, MIRLogger log) throws MIRException
	{
	}
}
