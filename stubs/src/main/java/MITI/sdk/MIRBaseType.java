// Stand-in for the host bridge framework: a base data type.
package MITI.sdk;

public class MIRBaseType extends MIRType
{
}
