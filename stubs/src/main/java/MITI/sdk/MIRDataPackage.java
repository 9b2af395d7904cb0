// Stand-in for the host bridge framework: a data package.
package MITI.sdk;

public class MIRDataPackage extends MIRPackage
{
}
