// Stand-in for the host bridge framework: a note attached to a model object.
package MITI.sdk;

public class MIRNote extends MIRObject
{
	private String value = "";

	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		this.value = MIRElement.nn(value);
	}
}
