// Stand-in for the host bridge framework: one value of an enumerated bridge parameter.
package MITI.util.text;

public class MIREnumLiteral
{
	private final String id;

	public MIREnumLiteral(String id)
	{
		this.id = id;
	}

	public String getId()
	{
		return id;
	}
}
