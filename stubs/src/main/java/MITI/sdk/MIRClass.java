// Stand-in for the host bridge framework: a class (a table).
package MITI.sdk;

public class MIRClass extends MIRClassifier
{
	private boolean cppPersistent;

	/** Not kept: nothing reads it. */
	public void setCppClassType(byte type)
	{
	}

	public boolean getCppPersistent()
	{
		return cppPersistent;
	}

	public void setCppPersistent(boolean cppPersistent)
	{
		this.cppPersistent = cppPersistent;
	}

	/** Keys are not modelled: always null. */
	public MIRCandidateKey getPrimaryCandidateKey()
	{
		return null;
	}
}
