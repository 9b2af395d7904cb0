// Stand-in for the host bridge framework: a feature of an alias classifier.
package MITI.sdk;

public class MIRAliasFeature extends MIRStructuralFeature
{
}
