// Stand-in for the host bridge framework: an entry of a folder tree.
package MITI.sdk;

public class MIRStoreContent extends MIRModelObject
{
	MIRFolder folder;
	private MIRDate lastModificationTime;

	public MIRDate getLastModificationTime()
	{
		return lastModificationTime;
	}

	public void setLastModificationTime(MIRDate time)
	{
		lastModificationTime = time;
	}

	/** The parent folder, or null. */
	public MIRFolder getFolder()
	{
		return folder;
	}
}
