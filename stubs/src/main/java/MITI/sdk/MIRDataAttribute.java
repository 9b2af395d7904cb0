// Stand-in for the host bridge framework: an attribute of a data set.
package MITI.sdk;

public class MIRDataAttribute extends MIRStructuralFeature
{
}
