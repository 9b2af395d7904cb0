// Stand-in for the host bridge framework: one side of a join.
package MITI.sdk;

public class MIRJoinRole extends MIRModelObject
{
	private boolean left;
	private MIRClassifier classifier;
	private String multiplicity = "";

	public boolean isLeft()
	{
		return left;
	}

	public void setLeft(boolean left)
	{
		this.left = left;
	}

	public MIRClassifier getClassifier()
	{
		return classifier;
	}

	public void addClassifier(MIRClassifier classifier)
	{
		this.classifier = classifier;
	}

	/** "min..max", max "*" for many. */
	public String getMultiplicity()
	{
		return multiplicity;
	}

	public void setMultiplicity(String multiplicity)
	{
		this.multiplicity = nn(multiplicity);
	}
}
