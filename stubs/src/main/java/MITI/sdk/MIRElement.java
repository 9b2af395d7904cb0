// Stand-in for the host bridge framework: a named model element.
package MITI.sdk;

import java.util.List;

/** A named element; a null string is stored as "". */
public abstract class MIRElement extends MIRObject
{
	private String name = "", description = "", nativeId = "", nativeType = "";

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = nn(name);
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = nn(description);
	}

	public String getNativeId()
	{
		return nativeId;
	}

	public void setNativeId(String nativeId)
	{
		this.nativeId = nn(nativeId);
	}

	public String getNativeType()
	{
		return nativeType;
	}

	public void setNativeType(String nativeType)
	{
		this.nativeType = nn(nativeType);
	}

	static String nn(String s)
	{
		return s == null ? "" : s;
	}

	/** The first element of that name, or null. */
	static <T extends MIRElement> T find(List<T> list, String name)
	{
		for (T e : list)
		{
			if (e.getName().equals(nn(name)))
			{
				return e;
			}
		}
		return null;
	}

	/** Adds the element, first appending 1, 2, ... to its name (if any) while the name is taken. */
	static <T extends MIRElement> void addUnique(List<T> list, T e)
	{
		String base = e.getName();
		for (int i = 1; !base.isEmpty() && find(list, e.getName()) != null; i++)
		{
			e.setName(base + i);
		}
		list.add(e);
	}
}
