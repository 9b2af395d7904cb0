// Stand-in for the host bridge framework: a bridge parameter, by id, with its default value.
package MITI.util.text;

public class MIRParameterLiteral
{
	private final String parameterId;
	private final String defaultValue;

	public MIRParameterLiteral(String parameterId, String defaultValue)
	{
		this.parameterId = parameterId;
		this.defaultValue = defaultValue;
	}

	public String getParameterId()
	{
		return parameterId;
	}

	public String getDefaultValue()
	{
		return defaultValue;
	}
}
