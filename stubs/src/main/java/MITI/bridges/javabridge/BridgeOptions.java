// Stand-in for the host bridge framework: the options a host hands to a bridge.
package MITI.bridges.javabridge;

import MITI.MIRException;
import MITI.util.text.MIRParameterLiteral;

import java.util.HashMap;
import java.util.Map;

/** Option values by parameter id. */
public class BridgeOptions
{
	private final Map<String, String> values = new HashMap<>();

	public void setValue(String parameterId, String value)
	{
		values.put(parameterId, value == null ? "" : value);
	}

	/** The given value, else the parameter's default, else "". */
	public String getValue(MIRParameterLiteral p)
	{
		String v = values.get(p.getParameterId());
		if (v == null)
			v = p.getDefaultValue();
		return v == null ? "" : v;
	}

	/** As getValue(p); a required value that is missing or empty throws. */
	public String getValue(MIRParameterLiteral p, boolean required)
		throws MIRException
	{
		String v = getValue(p);
		if (required && v.isEmpty())
			throw new MIRException("Missing required option " + p.getParameterId());
		return v;
	}

	public boolean getBooleanValue(MIRParameterLiteral p)
	{
		return getValue(p).equalsIgnoreCase("true");
	}

	/** True when the option was given, even empty. */
	public boolean hasOption(MIRParameterLiteral p)
	{
		return values.containsKey(p.getParameterId());
	}
}
