// Stand-in for the host bridge framework: a package.
package MITI.sdk;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Owns some namespace elements and only references (imports) others. */
public abstract class MIRPackage extends MIRNamespaceElement
{
	private final List<MIRNamespaceElement> elements = new ArrayList<>(), imported = new ArrayList<>();

	public void addNamespaceElement(MIRNamespaceElement e)
	{
		e.namespace = this;
		elements.add(e);
	}

	public void addNamespaceElementUniqueName(MIRNamespaceElement e)
	{
		e.namespace = this;
		addUnique(elements, e);
	}

	public void addImportedNamespaceElementUniqueName(MIRNamespaceElement e)
	{
		e.importers.add(this);
		addUnique(imported, e);
	}

	/** The owned element of that name, or null. */
	public MIRNamespaceElement getNamespaceElement(String name)
	{
		return find(elements, name);
	}

	/** The owned elements. */
	public List<MIRNamespaceElement> getNamespaceElements()
	{
		return elements;
	}

	public List<MIRNamespaceElement> getImportedNamespaceElements()
	{
		return imported;
	}

	/** Owned, then imported elements. */
	public Iterator<MIRNamespaceElement> getAllNamespaceElementIterator()
	{
		List<MIRNamespaceElement> all = new ArrayList<>(elements);
		all.addAll(imported);
		return all.iterator();
	}

	@Override
	List<MIRNamespaceElement> owned()
	{
		return elements;
	}
}
