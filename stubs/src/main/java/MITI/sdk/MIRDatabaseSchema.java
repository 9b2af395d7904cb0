// Stand-in for the host bridge framework: a database schema.
package MITI.sdk;

public class MIRDatabaseSchema extends MIRDataPackage
{
}
