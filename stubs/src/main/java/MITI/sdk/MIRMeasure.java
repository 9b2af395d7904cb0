// Stand-in for the host bridge framework: a measure.
package MITI.sdk;

/** A measure; default aggregation 0 sum, 1 avg, 2 count, 3 min, 4 max, 6 variance. */
public class MIRMeasure extends MIRStructuralFeature
{
	private byte defaultAggregation;

	public byte getDefaultAggregation()
	{
		return defaultAggregation;
	}

	public void setDefaultAggregation(byte defaultAggregation)
	{
		this.defaultAggregation = defaultAggregation;
	}
}
