// Stand-in for the host bridge framework: data store helpers.
package MITI.bridges.datatypelib;

import MITI.sdk.MIRModelObject;

public class MIRDataTypeLib
{
	/** Records the data store type on the object. */
	public static void setDataStore(MIRModelObject o, MIRDataStoreVersion v)
	{
		o.setDataStoreType(v.getDataStoreType());
	}
}
