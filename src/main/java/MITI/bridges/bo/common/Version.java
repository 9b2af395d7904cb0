package MITI.bridges.bo.common;

/**
 * A client SDK version such as "14.3.2.1234", compared part by part. An empty version is the lowest.
 */
public class Version implements Comparable<Version>
{
	public static final Version V1430 = new Version("14.3.0");
	public static final Version V1432 = new Version("14.3.2");

	private final int[] parts;

	public Version(String version)
	{
		// A blank version has no parts; split drops trailing empty parts, so "14.3." has two.
		String[] tokens = version.trim().isEmpty() ? new String[0] : version.trim().split("\\.");
		parts = new int[tokens.length];
		for (int i = 0; i < tokens.length; i++)
		{
			// Only the leading digits of a part count, e.g. "2b" is 2
			String digits = tokens[i].replaceAll("^(\\d*).*$", "$1");
			// A part without leading digits, e.g. "b2", counts as 0.
			parts[i] = digits.isEmpty() ? 0 : Integer.parseInt(digits);
		}
	}

	public int compareTo(Version other)
	{
		for (int i = 0; i < Math.max(parts.length, other.parts.length); i++)
		{
			// A missing part is lower than any given one, so "" < "0" and "14.3" < "14.3.0"
			int a = i < parts.length ? parts[i] : -1;
			int b = i < other.parts.length ? other.parts[i] : -1;
			// Numbers, not text, are compared: "14.10" is above "14.3".
			if (a != b)
				return Integer.compare(a, b);
		}
		return 0;
	}
}
