// Stand-in for the host bridge framework: a feature of a classifier.
package MITI.sdk;

public abstract class MIRFeature extends MIRModelObject
{
	MIRClassifier classifier;
	MIRFeatureMap map;
	private MIRType type;
	private short position;

	/** The owning classifier, or null. */
	public MIRClassifier getClassifier()
	{
		return classifier;
	}

	public void addType(MIRType type)
	{
		this.type = type;
	}

	public MIRType getType()
	{
		return type;
	}

	public short getPosition()
	{
		return position;
	}

	public void setPosition(short position)
	{
		this.position = position;
	}

	/** The map whose destination it is, or null. */
	public MIRFeatureMap getDestinationOfFeatureMap()
	{
		return map;
	}
}
