// Stand-in for the host bridge framework: a data type.
package MITI.sdk;

public abstract class MIRType extends MIRModelObject
{
	private String dataType = "";

	/** The base data type name (see {@link MIRBaseTypeList}). */
	public String getDataType()
	{
		return dataType;
	}

	public void setDataType(String dataType)
	{
		this.dataType = nn(dataType);
	}
}
