// Stand-in for the host bridge framework: a connection to a data store.
package MITI.sdk;

import java.util.ArrayList;
import java.util.List;

/** Owns its schemas (connection packages); store type 0 is relational. */
public class MIRStoreConnection extends MIRModelObject
{
	private String connection = "";
	private byte storeType;
	private final List<MIRConnectionPackage> packages = new ArrayList<>();

	public String getConnection()
	{
		return connection;
	}

	public void setConnection(String connection)
	{
		this.connection = nn(connection);
	}

	public byte getStoreType()
	{
		return storeType;
	}

	public void setStoreType(byte storeType)
	{
		this.storeType = storeType;
	}

	/** The connection package of that name, or null. */
	public MIRConnectionPackage getConnectionPackage(String name)
	{
		return find(packages, name);
	}

	public void addConnectionPackage(MIRConnectionPackage p)
	{
		p.storeConnection = this;
		packages.add(p);
	}

	public List<MIRConnectionPackage> getConnectionPackages()
	{
		return packages;
	}

	@Override
	List<MIRConnectionPackage> owned()
	{
		return packages;
	}
}
