// Stand-in for the host bridge framework: a join of two classifiers.
package MITI.sdk;

import java.util.ArrayList;
import java.util.List;

/** A join: its roles, its type (0 inner, 1 full, 2 left, 3 right outer) and its condition feature. */
public class MIRJoin extends MIRClassifier
{
	private final List<MIRJoinRole> roles = new ArrayList<>();
	private byte type;

	public void addJoinRole(MIRJoinRole role)
	{
		roles.add(role);
	}

	public List<MIRJoinRole> getJoinRoles()
	{
		return roles;
	}

	public byte getType()
	{
		return type;
	}

	public void setType(byte type)
	{
		this.type = type;
	}
}
