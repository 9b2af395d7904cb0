// Stand-in for the host bridge framework: an attribute (a column).
package MITI.sdk;

public class MIRAttribute extends MIRStructuralFeature
{
}
