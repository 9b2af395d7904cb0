// Stand-in for the host bridge framework: a classifier (table, dimension, join, ...).
package MITI.sdk;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/** Owns its features in order. */
public abstract class MIRClassifier extends MIRNamespaceElement
{
	private final List<MIRFeature> features = new ArrayList<>();
	private byte designLevel;
	MIRClassifierMap map;

	public void addFeature(MIRFeature f)
	{
		f.classifier = this;
		features.add(f);
	}

	public void addFeatureUniqueName(MIRFeature f)
	{
		f.classifier = this;
		addUnique(features, f);
	}

	public List<MIRFeature> getFeatures()
	{
		return features;
	}

	public Iterator<MIRFeature> getFeatureIterator()
	{
		return features.iterator();
	}

	/** The features sorted by position. */
	public List<MIRFeature> getFeatureByPosition()
	{
		List<MIRFeature> sorted = new ArrayList<>(features);
		sorted.sort(Comparator.comparingInt(MIRFeature::getPosition));
		return sorted;
	}

	public MIRFeature getFeature(String name)
	{
		return find(features, name);
	}

	public int getFeatureCount()
	{
		return features.size();
	}

	/** The data package that owns or imports it, or null. */
	public MIRDataPackage getDataPackage()
	{
		if (namespace instanceof MIRDataPackage p)
		{
			return p;
		}
		for (MIRPackage p : importers)
		{
			if (p instanceof MIRDataPackage d)
			{
				return d;
			}
		}
		return null;
	}

	/** The map whose destination it is, or null. */
	public MIRClassifierMap getDestinationOfClassifierMap()
	{
		return map;
	}

	public byte getDesignLevel()
	{
		return designLevel;
	}

	public void setDesignLevel(byte designLevel)
	{
		this.designLevel = designLevel;
	}

	@Override
	List<MIRFeature> owned()
	{
		return features;
	}
}
