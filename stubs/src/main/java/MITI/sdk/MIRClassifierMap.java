// Stand-in for the host bridge framework: the mapping (lineage) of a classifier.
package MITI.sdk;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** One destination classifier built by the operation text (e.g. SQL) from ordered source classifiers. */
public class MIRClassifierMap extends MIRModelObject
{
	private String operation = "";
	private MIRClassifier destination;
	private final List<MIRClassifier> sources = new ArrayList<>();

	public String getOperation()
	{
		return operation;
	}

	public void setOperation(String operation)
	{
		this.operation = nn(operation);
	}

	public MIRClassifier getDestinationClassifier()
	{
		return destination;
	}

	/** Makes it the classifier's destination map. */
	public void setDestinationClassifier(MIRClassifier c)
	{
		destination = c;
		c.map = this;
	}

	/** The sources (the list itself). */
	public List<MIRClassifier> getSourceClassifiers()
	{
		return sources;
	}

	public Iterator<MIRClassifier> getSourceClassifierIterator()
	{
		return sources.iterator();
	}

	public int getSourceClassifierCount()
	{
		return sources.size();
	}

	public boolean containsSourceClassifier(MIRClassifier c)
	{
		return sources.contains(c);
	}
}
