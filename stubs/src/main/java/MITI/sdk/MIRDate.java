// Stand-in for the host bridge framework: a date.
package MITI.sdk;

import java.util.Date;

public class MIRDate
{
	private final Date date;

	public MIRDate(Date date)
	{
		this.date = date;
	}

	public static MIRDate getCurrentDate()
	{
		return new MIRDate(new Date());
	}

	/** ISO-8601 in UTC. */
	@Override
	public String toString()
	{
		return date.toInstant().toString();
	}
}
