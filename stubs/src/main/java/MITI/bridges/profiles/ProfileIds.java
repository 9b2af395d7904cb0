// Stand-in for the host bridge framework: profile ids of metadata origins.
package MITI.bridges.profiles;

public class ProfileIds
{
	public static final String SAP_BUSINESSOBJECTS__REPOSITORY = "Repository";
	public static final String SAP_BUSINESSOBJECTS__UNIVERSE = "Universe";
}
