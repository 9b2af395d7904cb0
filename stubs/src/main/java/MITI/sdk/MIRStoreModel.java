// Stand-in for the host bridge framework: the model of one data store.
package MITI.sdk;

import java.util.ArrayList;
import java.util.List;

/** Owns design packages, data packages and store connections. */
public class MIRStoreModel extends MIRModel
{
	private final List<MIRDesignPackage> designPackages = new ArrayList<>();
	private final List<MIRDataPackage> dataPackages = new ArrayList<>();
	private final List<MIRStoreConnection> connections = new ArrayList<>();

	/** Not kept: nothing reads it. */
	public void setStoreType(byte type)
	{
	}

	public void addDesignPackage(MIRDesignPackage p)
	{
		designPackages.add(p);
	}

	public void addDesignPackageUniqueName(MIRDesignPackage p)
	{
		addUnique(designPackages, p);
	}

	public List<MIRDesignPackage> getDesignPackages()
	{
		return designPackages;
	}

	public void addDataPackage(MIRDataPackage p)
	{
		dataPackages.add(p);
	}

	/** The data packages (the list itself). */
	public List<MIRDataPackage> getDataPackages()
	{
		return dataPackages;
	}

	/** The store connection of that name, or null. */
	public MIRStoreConnection getStoreConnection(String name)
	{
		return find(connections, name);
	}

	public void addStoreConnectionUniqueName(MIRStoreConnection c)
	{
		addUnique(connections, c);
	}

	public List<MIRStoreConnection> getStoreConnections()
	{
		return connections;
	}

	@Override
	List<MIRObject> owned()
	{
		return join(designPackages, dataPackages, connections);
	}
}
