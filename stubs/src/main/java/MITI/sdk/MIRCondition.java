// Stand-in for the host bridge framework: a condition (of a join).
package MITI.sdk;

public class MIRCondition extends MIRFeature
{
}
