// Stand-in for the host bridge framework: an alias of a classifier.
package MITI.sdk;

public class MIRAliasClassifier extends MIRClassifier
{
}
