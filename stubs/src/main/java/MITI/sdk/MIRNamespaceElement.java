// Stand-in for the host bridge framework: an element that a package can own or import.
package MITI.sdk;

import java.util.ArrayList;
import java.util.List;

public abstract class MIRNamespaceElement extends MIRModelObject
{
	MIRPackage namespace;
	/** The packages that import it. */
	final List<MIRPackage> importers = new ArrayList<>();

	/** The owning package, or null. */
	public MIRPackage getNamespace()
	{
		return namespace;
	}
}
