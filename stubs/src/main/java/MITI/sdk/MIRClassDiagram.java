// Stand-in for the host bridge framework: a class diagram.
package MITI.sdk;

public class MIRClassDiagram extends MIRNamespaceElement
{
}
