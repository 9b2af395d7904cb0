// Stand-in for the host bridge framework: a schema of a store connection.
package MITI.sdk;

public class MIRConnectionPackage extends MIRDataPackage
{
	MIRStoreConnection storeConnection;

	public MIRStoreConnection getStoreConnection()
	{
		return storeConnection;
	}
}
