// Stand-in for the host bridge framework: the host's model mix manager, handed to exports.
package MITI.sdk.mix;

public class MIRMixManager
{
}
