// Stand-in for the host bridge framework: a prompt answer (a query parameter).
package MITI.sdk;

public class MIRPromptAnswer extends MIRModelObject
{
}
