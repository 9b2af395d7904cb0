// Stand-in for the host bridge framework: a data type derived from a base type.
package MITI.sdk;

public class MIRDerivedType extends MIRType
{
	private MIRBaseType base;
	private String nativeDataType = "", nativeLogicalDataType = "";

	public void addDerivedFromConcreteType(MIRBaseType base)
	{
		this.base = base;
	}

	public MIRBaseType getDerivedFromConcreteType()
	{
		return base;
	}

	public String getNativeDataType()
	{
		return nativeDataType;
	}

	public void setNativeDataType(String nativeDataType)
	{
		this.nativeDataType = nn(nativeDataType);
	}

	public String getNativeLogicalDataType()
	{
		return nativeLogicalDataType;
	}

	public void setNativeLogicalDataType(String nativeLogicalDataType)
	{
		this.nativeLogicalDataType = nn(nativeLogicalDataType);
	}
}
