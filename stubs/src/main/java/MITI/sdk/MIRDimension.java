// Stand-in for the host bridge framework: a dimension (type 3: a derived table).
package MITI.sdk;

public class MIRDimension extends MIRClassifier
{
	private byte type;

	public byte getType()
	{
		return type;
	}

	public void setType(byte type)
	{
		this.type = type;
	}
}
