// Stand-in for the host bridge framework: a folder tree (browse result).
package MITI.sdk;

import java.util.ArrayList;
import java.util.List;

public class MIRDirectoryStructureModel extends MIRModel
{
	private final List<MIRStoreContent> contents = new ArrayList<>();

	/** Not kept: nothing reads it. */
	public void setType(byte type)
	{
	}

	public void addFolderContent(MIRStoreContent content)
	{
		contents.add(content);
	}

	/** The top level contents (the list itself). */
	public List<MIRStoreContent> getFolderContents()
	{
		return contents;
	}

	@Override
	List<MIRStoreContent> owned()
	{
		return contents;
	}
}
