// Stand-in for the host bridge framework: a design package.
package MITI.sdk;

public class MIRDesignPackage extends MIRPackage
{
}
