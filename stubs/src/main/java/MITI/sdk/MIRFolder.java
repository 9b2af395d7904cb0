// Stand-in for the host bridge framework: a folder of a folder tree.
package MITI.sdk;

import java.util.ArrayList;
import java.util.List;

public class MIRFolder extends MIRStoreContent
{
	private final List<MIRStoreContent> contents = new ArrayList<>();

	public void addFolderContentUniqueName(MIRStoreContent content)
	{
		content.folder = this;
		addUnique(contents, content);
	}

	/** The contents (the list itself). */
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
