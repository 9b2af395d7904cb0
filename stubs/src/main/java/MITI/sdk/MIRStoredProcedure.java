// Stand-in for the host bridge framework: a stored procedure.
package MITI.sdk;

public class MIRStoredProcedure extends MIROperation
{
	public void addResultDataSet(MIRDataSet set)
	{
		result = set;
	}

	public void addParametersDataSet(MIRDataSet set)
	{
		parameters = set;
	}
}
