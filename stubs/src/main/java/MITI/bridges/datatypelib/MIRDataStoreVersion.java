// Stand-in for the host bridge framework: a data store type and its version.
package MITI.bridges.datatypelib;

/** A data store type; the version numbers are accepted but not kept. */
public class MIRDataStoreVersion
{
	private final String dataStoreType;

	public MIRDataStoreVersion(String dataStoreType, int major, int minor, int release)
	{
		this.dataStoreType = dataStoreType;
	}

	public String getDataStoreType()
	{
		return dataStoreType;
	}
}
