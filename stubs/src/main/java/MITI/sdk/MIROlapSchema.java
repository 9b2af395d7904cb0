// Stand-in for the host bridge framework: an OLAP schema.
package MITI.sdk;

public class MIROlapSchema extends MIRDataPackage
{
}
