// Stand-in for the host bridge framework: the mapping (lineage) of a feature.
package MITI.sdk;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** One destination feature computed by the operation text from ordered source features. */
public class MIRFeatureMap extends MIRModelObject
{
	private String operation = "";
	private MIRFeature destination;
	private final List<MIRFeature> sources = new ArrayList<>();

	public String getOperation()
	{
		return operation;
	}

	public void setOperation(String operation)
	{
		this.operation = nn(operation);
	}

	public MIRFeature getDestinationFeature()
	{
		return destination;
	}

	/** Makes it the feature's destination map. */
	public void setDestinationFeature(MIRFeature f)
	{
		destination = f;
		f.map = this;
	}

	/** The sources (the list itself). */
	public List<MIRFeature> getSourceFeatures()
	{
		return sources;
	}

	public Iterator<MIRFeature> getSourceFeatureIterator()
	{
		return sources.iterator();
	}

	public int getSourceFeatureCount()
	{
		return sources.size();
	}
}
