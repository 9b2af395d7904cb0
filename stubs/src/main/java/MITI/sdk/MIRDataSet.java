// Stand-in for the host bridge framework: a data set (result or parameters of an operation).
package MITI.sdk;

public class MIRDataSet extends MIRClassifier
{
}
